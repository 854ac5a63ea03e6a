/*
 * Holds one attribute constraint, an expression paired with the message for when it is violated,
 * and writes both as the expression and violationmsg attributes of the element built by the base
 * class.
 */
package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeConstraint;

import org.w3c.dom.Element;

public class AttributeConstraintImpl extends AbstractBusObjectImpl implements IAttributeConstraint
{
    /**
     * Both strings stay null until set; toXmlElement passes them on as they are, null included.
     */
    private String myExpression;
    private String myViolationMessage;

    public AttributeConstraintImpl()
    {
        super("AttributeConstraint");
    }

    public String getExpression()
    {
        return myExpression;
    }

    public void setExpression(String theExpression)
    {
        myExpression = theExpression;
    }

    public String getViolationMessage()
    {
        return myViolationMessage;
    }

    public void setViolationMessage(String theViolationMessage)
    {
        myViolationMessage = theViolationMessage;
    }

    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            // If building the base element throws, the catch logs it and the method returns null.
            theXmlElement = super.toXmlElement();
            addXmlAttribute(theXmlElement, "expression", getExpression());
            addXmlAttribute(theXmlElement, "violationmsg", getViolationMessage());
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }
}
