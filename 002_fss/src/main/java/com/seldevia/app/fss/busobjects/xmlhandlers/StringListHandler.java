/*
 * Gathers the strings passed up by child handlers into a string list. When StringList closes, it
 * sets the list's description, passes the list to the parent and restores the parent as content
 * handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.collections.StringList;

import java.util.Properties;

import org.xml.sax.SAXException;

public class StringListHandler extends BaseContentHandlerImpl {

	private StringList myStringList = new StringList();

	public void endElement(String inNamespaceURI, String inLocalName, String inQname) throws SAXException {

		if (inLocalName != null && inLocalName.equalsIgnoreCase("StringList")) {

			// Get the list description attribute
			Properties theAttrs = getAttributeTable();
			// This is null when the description attribute is absent.
			myStringList.setListDescription(theAttrs.getProperty("description"));

			// Let the handler above know
			getPreviousHandler().finishedProcessing(myStringList);
			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}

	public void finishedProcessing(Object inValue) {
		// An empty string, as passed up for an item without a value, is added like any other;
		// non-strings are logged and dropped.
		if (inValue instanceof String) {
			myStringList.add((String) inValue);
		} else {
			Log.logWarning(
				this,
				"Trying to the following object to string list: " + inValue.getClass().getName());
		}

	}
}
