/*
 * Collects valid values from child handlers into a list. When ValidValueList closes, it reads the
 * fixed attribute into the list's completeness flag, passes the list to the parent and restores
 * the parent as content handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;

import java.util.Properties;

import org.xml.sax.SAXException;

public class ValidValueListHandler extends BaseContentHandlerImpl {

	private ValidValueList myValidValueList = new ValidValueList();

	public void endElement(String inNamespaceURI, String inLocalName, String inQname) throws SAXException {

		if (inLocalName != null && inLocalName.equalsIgnoreCase("ValidValueList")) {

			// Get the 'fixed' attribute.
			Properties theAttrs = getAttributeTable();
			String theListCompleteStr = theAttrs.getProperty("fixed");
			// Only "true" in any case marks the list complete, and fixed="yes" or a missing
			// attribute gives false.
			myValidValueList.setListComplete(Boolean.valueOf(theListCompleteStr).booleanValue());

			// Let the handler above know
			getPreviousHandler().finishedProcessing(myValidValueList);
			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}

	public void finishedProcessing(Object inValue) {
		// Other objects are logged with their class name and not added.
		if (inValue instanceof IValidValue) {
			myValidValueList.add((IValidValue) inValue);
		} else {
			Log.logWarning(
				this,
				"Trying to the following object to valid value list: " + inValue.getClass().getName());
		}
	}
}
