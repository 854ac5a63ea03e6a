package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IDocbaseInfo;

import org.w3c.dom.Element;

public class DocbaseList extends AbstractBusObjectList
{
    public DocbaseList()
    {
        super(XML_ELEMENT_DOCBASE_LIST);
    }

    /**
     * Adds docbase information to the list.
     * 
     * @param theDocbaseInfo
     *            docbase information to add to the list.
     */
    public void add(IDocbaseInfo theDocbaseInfo)
    {
        myList.add(theDocbaseInfo);
    }

    /**
     * Gets the docbase information for a specified theIndex.
     * 
     * @param theIndex
     *            the specified index to retrieve the docbase information
     *            for.
     * @return the docbase information at theIndex.
     */
    public IDocbaseInfo get(int theIndex)
    {
        return (IDocbaseInfo) myList.get(theIndex);
    }

    public static final String XML_ELEMENT_DOCBASE_LIST = "DocbaseList";

    /**
     * Gets an Xml element representation of this object.
     * 
     * @return an Xml element representation of this object.
     */
    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            // Returns null if this throws, and a partial element if adding a child fails.
            // Exceptions are only logged.
            theXmlElement = super.toXmlElement();
            int theSize = getSize();
            for (int i = 0; i < theSize; i++)
            {
                // One child element per docbase entry, in list order.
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
