package com.seldevia.app.fss.busobjects;

/**
 * This attribute can take many different forms. It can be
 * a user readable value which we call displayname, or a docbase
 * dependent value which we call actual. For example, the display value
 * might be ACTIVE and the actual value (for a Content Server)
 * would be "3".
 *
 */
public interface IValidValue
        extends IBusObject, IDisplayable {

    public static final String XML_ELEMENT_VALID_VALUE = "ValidValue";
    /**
     * These are the same strings as the IAttributeName constants for actual and display names.
     */
    public static final String XML_ATTR_ACTUAL_VALUE = "actual";
    public static final String XML_ATTR_DISPLAY_NANE = "displayname";

}
