package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttribute;

import org.w3c.dom.Element;

/**
 * A collection of bus object attributes.
 *  
 */
public class AttributeList extends AbstractBusObjectList
{
    /**
     * Adds an attribute to the list.
     * 
     * @param theAttribute
     *            the new attribute to be added.
     */
    public void add(IAttribute theAttribute)
    {
        myList.add(theAttribute);
    }

    /**
     * Gets the attribute for the specified index.
     * 
     * @param theIndex
     *            the specified index to retrieve the attribute for.
     * @return the attribute found at theIndex.
     */
    public IAttribute get(int theIndex)
    {
        return (IAttribute) myList.get(theIndex);
    }

    /**
     * Determines whether this list contains the specified attribute.
     * 
     * @param theAttribute
     *            the attribute of interest.
     *  
     */
    public boolean contains(IAttribute theAttribute)
    {
        return myList.contains(theAttribute);
    }

    /**
     * Removes the specified attribute from the list.
     * 
     * @param theAttribute
     *            the specified attribute to remove.
     *  
     */
    public boolean remove(IAttribute theAttribute)
    {
        // Removes only the first element equal to theAttribute, and returns false when none
        // matches.
        return myList.remove(theAttribute);
    }

    /**
     * Constant that identifies the name of the xml element that represents this
     * object in xml.
     */
    public static final String XML_ELEMENT_ATTR_LIST = "AttributeList";

    /**
     * Gets this object's Xml representation.
     * 
     * @return this object's Xml representation.
     */
    public Element toXmlElement()
    {
        // Returns null if super.toXmlElement throws, and a partial element if adding a child
        // fails. Exceptions are logged, not rethrown.
        Element theXmlElement = null;
        try
        {
            theXmlElement = super.toXmlElement();
            int theSize = getSize();
            for (int i = 0; i < theSize; i++)
            {
                // One child element per attribute, in list order.
                addXmlElement(theXmlElement, get(i));
            }
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }

    /**
     * Default constructor.
     */
    public AttributeList()
    {
        super(XML_ELEMENT_ATTR_LIST);
    }
}
