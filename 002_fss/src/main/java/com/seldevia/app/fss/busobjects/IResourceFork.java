package com.seldevia.app.fss.busobjects;

/**
 * The resource fork of a piece of content.
 */
public interface IResourceFork extends IContentInfo {

    public static String XML_ELEMENT_RESOURCE_FORK = "ResourceFork";
    /**
     * os backs getOs and setOs.
     */
    public static String XML_ATTR_OS = "os";

    /**
     * Convenience api for accessing the os of this object.
     */
    String getOs();

    void setOs(String theOs);
}
