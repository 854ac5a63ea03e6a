package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.INamedObject;

import org.w3c.dom.Element;

/**
 * This is the base implementation for a persistent object that has a name and a description.
 * Both are written as the "name" and "description" XML attributes and left out when null.
 */
abstract public class NamedObjectImpl extends AbstractPersistentObjectImpl implements INamedObject
{
    private String myName;
    private String myDescription;

    protected NamedObjectImpl(String theXmlElementName)
    {
        super(theXmlElementName);
    }

    public String getName()
    {
        return myName;
    }

    public void setName(String theName)
    {
        myName = theName;
    }

    public String getDescription()
    {
        return myDescription;
    }

    public void setDescription(String theDescription)
    {
        myDescription = theDescription;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(" Name: ");
        buf.append(getName());
        buf.append(" Description: ");
        buf.append(getDescription());
        return buf.toString();
    }

    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            theXmlElement = super.toXmlElement();
            addXmlAttribute(theXmlElement, XML_ATTR_NAME, getName());
            addXmlAttribute(theXmlElement, XML_ATTR_DESCRIPTION, getDescription());
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }
}
