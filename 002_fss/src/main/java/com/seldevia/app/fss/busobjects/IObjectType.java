/*
 * Describes a named docbase object type with a default lifecycle, plus constants for its XML
 * element name and the default cabinet, folder and document type names.
 */
package com.seldevia.app.fss.busobjects;

/**
 * A docbase object type.
 */
public interface IObjectType extends INamedObject {

    public static final String XML_ELEMENT_OBJECT_TYPE = "ObjectType";
    public static final String DEFAULT_CABINET_TYPE = "dm_cabinet";
    public static final String DEFAULT_FOLDER_TYPE = "dm_folder";
    public static final String DEFAULT_DOCUMENT_TYPE = "dm_document";

    /**
     * Return this object's default lifecycle
     */
    ILifecycle getDefaultLifecycle();
}
