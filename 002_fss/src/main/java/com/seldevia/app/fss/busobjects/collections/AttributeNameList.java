package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeName;

import org.w3c.dom.Element;

public class AttributeNameList extends AbstractBusObjectList
{
    public AttributeNameList()
    {
        // Both constructors use the same element name, so the list type is carried only by the
        // type attribute.
        super(XML_ELEMENT_COND_ATTR_LIST);
    }

    public AttributeNameList(String theListType)
    {
        // Runs the default constructor first, so the element name is set before the list type.
        this();
        myListType = theListType;
    }

    /**
     * Adds an attribute name to the list.
     * 
     * @param theAttrName
     *            the attribute name to add to the list.
     */
    public void add(IAttributeName theAttrName)
    {
        myList.add(theAttrName);
    }

    /**
     * Gets the attribute name from the list.
     * 
     * @param theIndex
     *            the index to retrieve the attribute name from the list.
     * @return the attribute name for the specified theIndex.
     */
    public IAttributeName get(int theIndex)
    {
        return (IAttributeName) myList.get(theIndex);
    }

    private String myListType;

    public static final String XML_ELEMENT_COND_ATTR_LIST = "AttributeNameList";

    /**
     * Gets the list type, i.e., conditional key or mandatory.
     * 
     * @return the list type, i.e., conditional key or mandatory.
     */
    public String getListType()
    {
        return myListType;
    }

    /**
     * Sets the list type, i.e., conditional key or mandatory.
     * 
     * @param theListType
     *            the specified list type.
     *  
     */
    public void setListType(String theListType)
    {
        myListType = theListType;
    }

    /**
     * Constant that identifies the list type.
     */
    public static final String XML_ATTR_TYPE = "type";

    /**
     * Gets this object's Xml representation.
     * 
     * @return this object's Xml representation.
     */
    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            // Returns null if this throws, and a partial element if a later step fails; errors are
            // only logged. The type attribute is written before the child elements.
            theXmlElement = super.toXmlElement();

            addXmlAttribute(theXmlElement, XML_ATTR_TYPE, getListType());

            int theSize = getSize();
            for (int i = 0; i < theSize; i++)
            {
                addXmlElement(theXmlElement, get(i));
            }
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }
}
