/*
 * Collects IValidValue objects in insertion order and writes them as nested child elements of one
 * list element. A flag marking whether the list is complete is written with them as the fixed
 * attribute.
 */
package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IValidValue;

import org.w3c.dom.Element;

/**
 * This is a list of IValidValue objects with support for XML processing.
 *
 */
public class ValidValueList extends AbstractBusObjectList
{
    public static final String XML_ELEMENT_VALID_VALUE_LIST = "ValidValueList";
    public static final String XML_ATTR_FIXED = "fixed";
    
    /**
     * Defaults to false, so a new list is written with fixed="false" until setListComplete(true)
     * is called.
     */
    private boolean myListIsComplete;
    
    public ValidValueList()
    {
        super(XML_ELEMENT_VALID_VALUE_LIST);
    }
    
    public void add(IValidValue theValidValue)
    {
        myList.add(theValidValue);
    }
    
    public IValidValue get(int theIndex)
    {
        return (IValidValue)myList.get(theIndex);
    }
    
    public boolean isListComplete()
    {
        return myListIsComplete;
    }
    
    public void setListComplete(boolean theListIsComplete)
    {
        myListIsComplete = theListIsComplete;
    }
    
    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            theXmlElement = super.toXmlElement();
            addXmlAttribute(theXmlElement, XML_ATTR_FIXED, String.valueOf(isListComplete()));
            int theSize = getSize();
            // Each value supplies its own element through addXmlElement; an exception from any of
            // them stops the loop, and the partly built element is returned after logging.
            for (int i=0; i<theSize; i++)
                addXmlElement(theXmlElement, get(i));
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }
    
    public boolean contains(IValidValue theValidValue) {
    	return myList.contains(theValidValue);
    }

}
