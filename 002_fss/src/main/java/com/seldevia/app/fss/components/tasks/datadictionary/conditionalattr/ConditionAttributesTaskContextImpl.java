/*
 * Task context for the conditional-attribute task. It keeps the object type as a plain string
 * parameter, and the attribute name and attribute list as XML strings. Setters serialize with
 * toXmlString. Getters parse the stored XML through an XMLHandler created per instance and cast it
 * to the expected type.
 */
package com.seldevia.app.fss.components.tasks.datadictionary.conditionalattr;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.common.xmlhandler.XMLHandlingException;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

public class ConditionAttributesTaskContextImpl extends BaseFSSTaskContextImpl implements IConditionalAttributeTaskContext
{
    //XML Handler
    private XMLHandler myXmlHandler;

    public ConditionAttributesTaskContextImpl()
    {
        super();

        myXmlHandler = new XMLHandler();
    }

    public String getObjectType()
    {
        return getParameter(OBJECT_TYPE);
    }

    public void setObjectType(String theObjectType)
    {
        setParameter(OBJECT_TYPE, theObjectType);
    }

    public IAttributeName getAttributeName()
    {
        String theAttrNameXml = getParameter(ATTRIBUTE_NAME);
        IAttributeName theAttrName = null;
        try
        {
            // A parse failure is logged and null is returned instead of an exception; stored XML
            // of another object type fails the cast with ClassCastException.
            theAttrName = (IAttributeName)myXmlHandler.parse(theAttrNameXml);
        }
        catch (XMLHandlingException theError)
        {
            Log.logError(this, theError);
        }
        return theAttrName;
    }

    public void setAttributeName(IAttributeName theAttrName)
    {
        // A null attribute name throws NullPointerException here, since it is serialized at once.
        setParameter(ATTRIBUTE_NAME, theAttrName.toXmlString());
    }

    public AttributeList getAttributeList()
    {
        String theAttrNameXml = getParameter(ATTRIBUTE_LIST);
        AttributeList theAttrList = null;
        try
        {
            // As with the attribute name, a parse failure yields null, so callers must handle a
            // missing list.
            theAttrList = (AttributeList)myXmlHandler.parse(theAttrNameXml);
        }
        catch (XMLHandlingException theError)
        {
            Log.logError(this, theError);
        }
        return theAttrList;
    }

    public void setAttributeList(AttributeList theAttrList)
    {
        setParameter(ATTRIBUTE_LIST, theAttrList.toXmlString());
    }
}
