package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

/**
 * Reports an Item's value attribute to the parent on close.
 */
public class StringListItemHandler extends BaseContentHandlerImpl {

	public void endElement(String inNamespaceURI, String inLocalName, String inQName) throws SAXException {

		if (inLocalName != null && inLocalName.equalsIgnoreCase("Item")) {

			Properties theAttrs = getAttributeTable();
			// Defaulting to "" keeps a missing value from failing the String check in
			// StringListHandler.
			String theItem = theAttrs.getProperty("value");
			// May be blank.
			if (theItem == null) theItem = "";

			// Let the handler above know
			getPreviousHandler().finishedProcessing(theItem);

			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}
}
