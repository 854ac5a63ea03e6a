package com.seldevia.app.fss.busobjects;

/**
 * An IAttributeName represents the name and display name of
 * an Attribute. The AttributeName is the actual name used in the Docbase.
 * The displayname is the actual name seen by the fss user.
 * The displayname may be the same as the actual name.
 *
 */
public interface IAttributeName
        extends IBusObject, IDisplayable, Cloneable {

    /**
     * actual holds the docbase name and displayname the name shown to the user. These are the same
     * strings as in IValidValue.
     */
    public static final String XML_ELEMENT_ATTR_NAME = "AttributeName";
    public static final String XML_ATTR_ACTUAL_VALUE = "actual";
    public static final String XML_ATTR_DISPLAY_NANE = "displayname";

}
