/*
 * Collects IXMLApp objects in insertion order and writes them as the child elements of a single
 * list element, with no attributes of its own.
 */
package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IXMLApp;

import org.w3c.dom.Element;

/**
 * This is a list of IXMLApp objects with support for XML processing.
 * 
 */
public class XMLAppList extends AbstractBusObjectList
{
    public static final String XML_ELEMENT_XML_APP_LIST = "XMLAppList";
    
    public XMLAppList()
    {
        super(XML_ELEMENT_XML_APP_LIST);
    }
    
    public void add(IXMLApp theXmlApp)
    {
        myList.add(theXmlApp);
    }
    
    public IXMLApp get(int theIndex)
    {
        return (IXMLApp)myList.get(theIndex);
    }
    
    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            theXmlElement = super.toXmlElement();
            int theSize = getSize();
            // A failure in any item ends the loop; the catch logs it and returns the element with
            // the earlier items, or null if the base element failed.
            for (int i=0; i<theSize; i++)
                addXmlElement(theXmlElement, get(i));
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }
}
