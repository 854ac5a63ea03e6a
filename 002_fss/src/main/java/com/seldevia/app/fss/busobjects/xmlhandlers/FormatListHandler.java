/*
 * Collects the formats that child handlers pass up into one format list. On the closing FormatList
 * tag it hands the list to the parent handler and makes the parent the reader's content handler
 * again.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.collections.FormatList;

import org.xml.sax.SAXException;

public class FormatListHandler extends BaseContentHandlerImpl {

	private FormatList myFormatList = new FormatList();

	public void endElement(String inNamespaceURI, String inLocalName, String inQname) throws SAXException {

		// Closing tags with other names, such as those of nested elements, leave this handler
		// active; the name match ignores case.
		if (inLocalName != null && inLocalName.equalsIgnoreCase("FormatList")) {
			// Let the handler above know
			getPreviousHandler().finishedProcessing(myFormatList);
			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}

	public void finishedProcessing(Object inValue) {
		// Anything that is not an IFormat is logged with its class name and dropped.
		if (inValue instanceof IFormat) {
			myFormatList.add((IFormat) inValue);
		} else {
			Log.logWarning(
				this,
				"Trying to the following object to format list: " + inValue.getClass().getName());
		}
	}
}
