package com.seldevia.app.fss.busobjects;

/**
 * A rendition is a file representation of an object that renders
 * the same content as the original file, yet in a different format.
 *
 */
public interface IRendition extends IContentInfo {

    public static String XML_ELEMENT_RENDITION = "Rendition";

    /**
     * Format of this rendition. Location and content flags come from IContentInfo.
     */
    IFormat getFormat();
}
