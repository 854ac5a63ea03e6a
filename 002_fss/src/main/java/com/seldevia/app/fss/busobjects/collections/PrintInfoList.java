package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IPrintInfo;

import org.w3c.dom.Element;

public class PrintInfoList extends AbstractBusObjectList
{

    /**
     * Default Constructor.
     */
    public PrintInfoList()
    {
        super(XML_ELEMENT_PRINT_INFO_LIST);
    }

    /**
     * Adds the specified print information to the list.
     * 
     * @param thePrintInfo
     *            the specified print information to add to the list.
     */
    public void add(IPrintInfo thePrintInfo)
    {
        myList.add(thePrintInfo);
    }

    /**
     * Gets the print information at the specified theIndex.
     * 
     * @param theIndex
     *            the index to retrieve the print information for.
     * @return the print information at theIndex.
     *  
     */
    public IPrintInfo get(int theIndex)
    {
        return (IPrintInfo) myList.get(theIndex);
    }

    /** Name of the xml element that represents this list. */
    public static final String XML_ELEMENT_PRINT_INFO_LIST = "PrintInfoList";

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
