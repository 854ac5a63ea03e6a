package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeName;

import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * AttributeMap provides a map of bus object attributes.
 */
public class AttributeMap extends AbstractBusObjectMap
{
    /**
     * Puts the specified attribute and associated name in the map.
     * 
     * @param theName
     *            the specified name of the attribute.
     * @param theAttribute
     *            the specified attribute.
     */
    public void put(IAttributeName theName, IAttribute theAttribute)
    {
        // A second put with an equal name replaces the earlier attribute.
        myMap.put(theName, theAttribute);
    }

    /**
     * Gets the attribute with the specified name.
     * 
     * @param theName
     *            the specified name of the desired attribute.
     * @return the desired attribute corresponding to theName.
     *  
     */
    public IAttribute get(IAttributeName theName)
    {
        // Returns null when no attribute is stored under theName.
        return (IAttribute) myMap.get(theName);
    }

    /**
     * Gets the attribute with the specified name and removes it from the map.
     * 
     * @param theName
     *            the specified name of the desired attribute.
     * @return the desired attribute corresponding to theName.
     */
    public IAttribute remove(IAttributeName theName)
    {
        return (IAttribute) myMap.remove(theName);
    }

    /**
     * Removes all attributes from the map.
     */
    public void removeAll()
    {
        myMap.clear();
    }

    /**
     * Gets the keys, i.e., attribute names.
     * 
     * @return the keys, i.e., attribute names.
     */
    public AttributeNameList getKeys()
    {
        // Builds a new list on every call, so changing it leaves the map untouched. The order
        // follows HashMap iteration and is unspecified.
        AttributeNameList theList = new AttributeNameList();

        Iterator theIterator = myMap.keySet().iterator();
        while (theIterator.hasNext())
        {
            IAttributeName theName = (IAttributeName) theIterator.next();
            theList.add(theName);
        }
        return theList;
    }

    /**
     * Gets the map values, i.e., attributes.
     * 
     * @return the map values, i.e., attributes.
     */
    public AttributeList getValues()
    {
        // A new list on every call, holding the same attribute objects in unspecified HashMap
        // order.
        AttributeList theList = new AttributeList();

        Iterator theIterator = myMap.values().iterator();
        while (theIterator.hasNext())
        {
            IAttribute theAttribute = (IAttribute) theIterator.next();
            theList.add(theAttribute);
        }
        return theList;
    }

    /**
     * Constant that identifies the name of the xml element that represents this
     * object in xml.
     */
    public static final String XML_ELEMENT_ATTR_MAP = "AttributeMap";

    /**
     * Gets this object's Xml representation.
     * 
     * @return this object's Xml representation.
     *  
     */
    public Element toXmlElement()
    {
        // Writes only the values, through a new AttributeList. The element is therefore named
        // AttributeList rather than XML_ELEMENT_ATTR_MAP, and the key names are not written
        // separately.
        return getValues().toXmlElement();
    }

    /**
     * Constructor.
     */
    public AttributeMap()
    {
        super(XML_ELEMENT_ATTR_MAP);
    }
}
