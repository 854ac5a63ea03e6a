package com.seldevia.app.fss.busobjects;

/**
 * A type of document.
 *
 */
public interface IFormat extends INamedObject {

    public static final String XML_ELEMENT_FORMAT = "Format";
    /**
     * Names here use underscores, unlike the camelCase macType in IContentInfo, so they are not
     * interchangeable.
     */
    public static final String XML_ATTR_DOS_EXT = "dos_extension";
    public static final String XML_ATTR_MAC_TYPE = "mac_type";
    public static final String XML_ATTR_MAC_CREATOR = "mac_creator";
    public static final String XML_ATTR_MIME_TYPE = "mime_type";

    /**
     * The dosExtension of this Format.
     */
    String getDosExtension();

    /**
     * The macType of this Format.
     */
    String getMacType();

    /**
     * The macCreator of this Format.
     */
    String getMacCreator();

    /**
     * The mimeType of this Format.
     */
    String getMimeType();

}
