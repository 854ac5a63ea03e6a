package com.seldevia.app.fss.busobjects;

/**
 * An object that has a name and a description.
 *
 */
public interface INamedObject extends IPersistentObject {

    /**
     * description is the same string as IFileSpec.XML_ATTR_DESCRIPTION.
     */
    public static String XML_ATTR_NAME = "name";
    public static String XML_ATTR_DESCRIPTION = "description";

    String getName();

    String getDescription();
}
