/*
 * Describes one named attribute that carries a single value or a ValidValueList, with an int type
 * code and flags for repeating, read-only and internal use, plus XML names for serializing it.
 */
package com.seldevia.app.fss.busobjects;

import com.seldevia.app.fss.busobjects.collections.ValidValueList;

/**
 * Attribute.
 */
public interface IAttribute extends IBusObject {

    public static String XML_ELEMENT_ATTRIBUTE = "Attribute";   // XML nodes in import requests
    public static String XML_ATTR_REPEATING = "repeating";
    public static String XML_ATTR_TYPE = "type";

    IAttributeName getName();

    // /DATA_TYPE: IntegerAttribute, StringAttribute, DateAttribute
    int getType();

    IValidValue getValue();

    ValidValueList getValues();

    void addValue(IValidValue theValue);

    void setValue(IValidValue theValue);

    void setValues(ValidValueList theValues);

    boolean isRepeating();

    boolean isReadOnly();

    boolean isInternal();
}
