package com.seldevia.app.fss.busobjects;

/**
 * Represents a condition to which an Attribute value must comply.
 * 
 */
public interface IAttributeConstraint extends IBusObject {

    /**
     * XML names that carry the constraint expression and the message shown when a value does not
     * match it.
     */
    public static String XML_ELEMENT_ATTR_CONSTRAINT = "AttributeConstraint";
    public static String XML_ATTR_EXPRESSION = "expression";
    public static String XML_ATTR_VIOLATION_MSG = "violationmsg";

    /**
     * Returns the condition to which the attribute value must comply.
     */
    String getExpression();

    /**
     * Returns the error message that should be displayed to the user when the
     * Attribute value does not match the attribute constraint expression.
     */
    String getViolationMessage();
}
