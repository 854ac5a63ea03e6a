package com.seldevia.app.fss.busobjects;

/**
 * Describes a piece of content and where it is located.
 */
public interface IContentInfo extends IBusObject {

    /**
     * copyToServer and deleteAfterImport back the two boolean getters. macType is written in
     * camelCase here.
     */
    public static String XML_ATTR_COPY_TO_SERVER = "copyToServer";
    public static String XML_ATTR_DELETE_AFTER_IMPORT = "deleteAfterImport";
    public static String XML_ATTR_MAC_TYPE = "macType";
    public static String XML_ATTR_FILE_MODIFICATION = "fileModificationDate";

    /**
     * Returns the Content location specification
     */
    IContentLocationSpec getContentLocationSpec();

    boolean isCopyToServer();

    String getMactype();

    boolean isDeleteAfterImport();

    IResourceFork getResourceFork();

    /**
     * The modification date is passed as a string, not as a date object.
     */
    String getFileModificationDate();

    void setResourceFork(IResourceFork theRf);
}
