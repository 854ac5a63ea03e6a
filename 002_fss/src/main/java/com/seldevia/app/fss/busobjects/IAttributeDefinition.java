package com.seldevia.app.fss.busobjects;

import com.seldevia.app.fss.busobjects.collections.AttributeNameList;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;

/**
 * Represents the properties of a particular Attribute.
 * 
 */
public interface IAttributeDefinition extends IPersistentObject {

    /**
     * XML names for an AttributeDefinition element. Each one corresponds to the getter of the same
     * meaning below.
     */
    public static final String XML_ELEMENT_ATTR_DEFN = "AttributeDefinition";
    public static final String XML_ATTR_DATA_TYPE = "datatype";
    /**
     * Same string as IAttribute.XML_ATTR_REPEATING.
     */
    public static final String XML_ATTR_REPEATING = "repeating";
    /**
     * isrequired and notnull are separate attributes, backing isRequired and isNotNull.
     */
    public static final String XML_ATTR_IS_REQUIRED = "isrequired";
    public static final String XML_ATTR_IS_NOT_NULL = "notnull";
    public static final String XML_ATTR_LENGTH = "length";
    public static final String XML_ATTR_READ_ONLY = "readonly";
    public static final String XML_ATTR_IS_HIDDEN = "ishidden";
    public static final String XML_ATTR_IGNORE_IMMUTABLE = "ignoreimmutable";
    public static final String XML_ATTR_INPUT_MASK = "inputmask";
    /**
     * Names of the parent and child lists of conditional attributes.
     */
    public static final String XML_ATTR_COND_ATTRS_LIST_PARENT_TYPE = "parent";
    public static final String XML_ATTR_COND_ATTRS_LIST_CHILD_TYPE = "child";
    /**
     * Default values travel as one attribute and are returned as a StringList.
     */
    public static final String XML_ATTR_DEF_VALUES_LIST = "defaultvalueslist";
    public static final String XML_ATTR_OBJECT_TYPE = "objecttype";
    public static final String XML_ATTR_CATEGORY = "category";
    /**
     * Values returned by getDatatype, numbered 0 to 6.
     */
    public static final int BOOLEAN = 0;
    public static final int INTEGER = 1;
    public static final int STRING = 2;
    public static final int ID = 3;
    public static final int DATE_TIME = 4;
    public static final int DOUBLE = 5;
    /**
     * Any type not covered by 0 to 5 is reported as UNDEFINED.
     */
    public static final int UNDEFINED = 6;

    /**
     * Returns the datatype of the Attribute.
     */
    int getDatatype();

    /**
     * Returns whether the Attribute is repeating.
     */
    boolean isRepeating();

    /**
     * Returns the name of the Attribute.
     */
    IAttributeName getName();

    /**
     * Returns whether the Attribute is required to be filled in.
     */
    boolean isRequired();

    /**
     * Returns whether a value of the Attribute is required.
     */
    boolean isNotNull();

    /**
     * Returns the maximum length of the Attribute.
     */
    int getLength();

    /**
     * Returns whether the Attribute is read only.
     */
    boolean isReadOnly();    //needed?

    /**
     * Returns whether the Attribute is hidden.
     */
    boolean isHidden();    //needed?

    /**
     * Returns the ignoreimmutable of the Attribute.
     */
    boolean isIgnoreImmutable();

    /**
     * Provides the ability to enforce the format and order of Attribute characters
     * when the user enters them into a control on the user interface.
     */
    String getInputMask();        //needed?

    /**
     * Returns whether the Attribute is mandatory.
     */
    boolean isMandatory();

    /**
     * Returns a list of the possible values of the Attribute. This allows the user
     * to choose an Attribute from a list instead of entering it.
     */
    ValidValueList getValidValues();

    /**
     * Returns the condition that limits the entries for this Attribute to those
     * that make sense for the value of some other Attribute.
     */
    IAttributeConstraint getAttributeConstraint();

    /**
     * Returns a list of the parent Attributes used to express a condition for this Attribute.
     */
    AttributeNameList getConditionalParentAttributes();

    /**
     * Returns the list of Children that have a condition expressed in terms of this Attribute.
     */
    AttributeNameList getConditionalChildrenAttributes();

    /**
     * Returns the default values of the AttributeDefiniton
     */
    StringList getDefaultValues();

    /**
     * Returns True if the AttributeDefinition's valid Value list is not empty
     * False if it is empty.
     */
    boolean hasValidValues();

    /**
     * Returns the object type this AttributeDefinition is associated with.
     */
    String getObjectType();

    /**
     * Returns the associated category
     */
    String getCategory();
}
