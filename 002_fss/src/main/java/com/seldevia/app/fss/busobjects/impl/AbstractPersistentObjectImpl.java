/*
 * Gives persistent business objects an id that is never null and bases identity on it: equals and
 * hashCode look only at the id, and toXmlElement adds it as the id attribute of the base element.
 */
package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IPersistentObject;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * This is the base implementation for a java.lang.Object used to represent persistent
 * Documentum objects.
 * 
 */
abstract public class AbstractPersistentObjectImpl extends AbstractBusObjectImpl implements IPersistentObject, Serializable
{
    private StringId myId = new StringId();
    
    protected AbstractPersistentObjectImpl(String theXmlElementName)
    {
        super(theXmlElementName);
    }
    
    public StringId getId()
    {
        return myId;
    }

    public void setId(StringId theId)
    {
        // A null argument is replaced by a fresh StringId, which keeps getId, hashCode and equals
        // from meeting a null id.
        if (theId == null)
            myId = new StringId();
        else
            myId = theId;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("ID: ");
        buf.append(getId());           
        return buf.toString();
    }
    
    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            theXmlElement = super.toXmlElement();
            if (getId() == null)
                setId(new StringId());
            addXmlAttribute(theXmlElement, "id", getId().toString());
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }

    /**
     * Must stay in step with equals, which also uses only the id.
     */
    public int hashCode()
    {
        return myId.hashCode();
    }

    public boolean equals(Object theOtherObject)
    {
        if (theOtherObject == this)
            return true;
        
        // The instanceof test accepts any subclass, so two objects of different concrete types are
        // equal when their ids are equal.
        if (!(theOtherObject instanceof AbstractPersistentObjectImpl))
            return false;
    
        AbstractPersistentObjectImpl thePersistentObject = (AbstractPersistentObjectImpl)theOtherObject;
        return myId.equals(thePersistentObject.myId);
    }
}
