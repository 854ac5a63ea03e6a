package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IFormat;

import org.w3c.dom.Element;

public class FormatList extends AbstractBusObjectList
{
    /**
     * Constructor.
     */
    public FormatList()
    {
        super(XML_ELEMENT_FORMAT_LIST);
    }

    /**
     * Adds the specified theFormat to the list.
     * 
     * @param theFormat
     *            the specified theFormat to add.
     */
    public void add(IFormat theFormat)
    {
        myList.add(theFormat);
    }

    /**
     * Gets the format at the specified theIndex.
     * 
     * @param theIndex
     *            the index for which to get the format.
     * @return the format at the specified theIndex.
     */
    public IFormat get(int theIndex)
    {
        return (IFormat) myList.get(theIndex);
    }

    public static final String XML_ELEMENT_FORMAT_LIST = "FormatList";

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
            // Returns null if this throws, and a partially filled element if a child fails. The
            // exception is only logged.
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
