/*
 * Gathers IXMLApp objects that nested handlers report through finishedProcessing into one list,
 * then, at the closing XMLAppList tag, passes that list to the previous handler and gives SAX
 * parsing back to it.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IXMLApp;
import com.seldevia.app.fss.busobjects.collections.XMLAppList;

import org.xml.sax.SAXException;

public class XMLAppListHandler extends BaseContentHandlerImpl
{
    private XMLAppList myXmlAppList = new XMLAppList();
    
    public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (localName!=null) 
		{
			// The match ignores case, and any other closing tag is ignored, so only this element
			// ends collection.
			if (localName.equalsIgnoreCase("XMLAppList"))
			{
				getPreviousHandler().finishedProcessing(myXmlAppList);
				getReader().setContentHandler(getPreviousHandler());
			}
		}
	}

    public void finishedProcessing(Object theObject)
	{
	    if (theObject instanceof IXMLApp)
	    {
	        myXmlAppList.add((IXMLApp)theObject);
	    }
	    else
	    {
	        // Objects that are not IXMLApp are logged and dropped rather than added.
	        Log.logWarning(this, "Trying to the following object to XML app list: " + theObject.getClass().getName());
	    }
	}
}
