/*
 * Keeps an ordered list of strings plus an optional description and turns it into a DOM element.
 * Callers fill it through the constructors or add, then call toXmlElement, which puts the
 * description in an attribute and each string in its own Item child, in list order.
 */
package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;

import java.util.Arrays;

import org.w3c.dom.Element;

/**
 * This is a list of java.lang.String objects with support for XML processing.
 * 
 */
public class StringList extends AbstractBusObjectList
{
    public static final String XML_ELEMENT_STRING_LIST = "StringList";
    public static final String XML_ELEMENT_ITEM = "Item";
    public static final String XML_ATTR_VALUE = "value";
    public static final String XML_ATTR_DESCRIPTION = "description";
    
    private String myListDescription;
    
    public StringList()
    {
        super(XML_ELEMENT_STRING_LIST);
    }
    
    public StringList(String theListDescription)
    {
        super(XML_ELEMENT_STRING_LIST);
        myListDescription = theListDescription;
    }
    
    /**
     * Copies each array element into the backing list in array order; the array itself is not
     * kept.
     */
    public StringList(String theListDescription, String[] theStrings)
    {
        super(XML_ELEMENT_STRING_LIST);
        myListDescription = theListDescription;
        myList.addAll(Arrays.asList(theStrings));
    }
    
    public void add(String theString)
    {
        myList.add(theString);
    }
    
    public String get(int theIndex)
    {
        return (String)myList.get(theIndex);
    }
    
    public String getListDescription()
    {
        return myListDescription;
    }
    
    public void setListDescription(String theListDescription)
    {
        myListDescription = theListDescription;
    }
    
    public boolean contains(String theString)
    {
    	return myList.contains(theString);
    }
    
    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            theXmlElement = super.toXmlElement();
            addXmlAttribute(theXmlElement, XML_ATTR_DESCRIPTION, getListDescription());
            int theSize = getSize();
            // For the strings red and blue this appends two Item children, value="red" then
            // value="blue"; if any step throws, the catch returns what was built so far, or null
            // if the base element failed.
            for (int i=0; i<theSize; i++)
            {
                Element theItemXmlElement = getXmlDocument().createElement(XML_ELEMENT_ITEM);
                addXmlAttribute(theItemXmlElement, XML_ATTR_VALUE, get(i));
                theXmlElement.appendChild(theItemXmlElement);
            }
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }
}
