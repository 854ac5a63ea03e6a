package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IRendition;

import org.w3c.dom.Element;

public class RenditionList extends AbstractBusObjectList
{

    public RenditionList()
    {
        super(XML_ELEMENT_RENDITION_LIST);
    }

    /**
     * Adds the specified rendition to the list.
     * 
     * @param theRendition
     *            the specified rendition to add.
     */
    public void add(IRendition theRendition)
    {
        myList.add(theRendition);
    }

    /**
     * Gets the rendition at the specified theIndex.
     * 
     * @param theIndex
     *            the index to retrieve the rendition for.
     * @return the rendition at the index theIndex.
     *  
     */
    public IRendition get(int theIndex)
    {
        return (IRendition) myList.get(theIndex);
    }

    public static final String XML_ELEMENT_RENDITION_LIST = "RenditionList";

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
            // Returns null if this throws, and a partial element if adding a child fails. Errors
            // are logged, not rethrown.
            theXmlElement = super.toXmlElement();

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
