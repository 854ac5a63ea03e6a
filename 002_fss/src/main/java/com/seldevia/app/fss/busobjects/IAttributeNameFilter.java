package com.seldevia.app.fss.busobjects;

import com.seldevia.app.fss.busobjects.collections.StringList;

/**
 * A List of Attribute names that should not be displayed to the user, 
 * based on Type.
 * 
 */
public interface IAttributeNameFilter extends IBusObject {

    public static final String XML_ELEMENT_ATTRIBUTE_NAME_FILER = "AttributeNameFilter";
    /**
     * These names are camelCase, unlike the lowercase objecttype in IAttributeDefinition, so the
     * two are not interchangeable.
     */
    public static final String XML_ATTR_OBJECT_TYPE = "objectType";
    public static final String XML_ATTR_ATTRIBUTE_NAMES_DESC = "attributeNames";

    /**
     * Get object type
     */
    String getObjectType();

    /**
     * Get the List of AttributeNames
     */
    StringList getAttributeNames();

    /**
     * Checks whether the given attribute name is in this filter.
     */
    boolean contains(String theAttributeName);
}
