/*
 * Gathers print info objects from child handlers into a list. On the closing PrintInfoList tag, it
 * hands the list to the parent handler and makes the parent the reader's content handler again.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IPrintInfo;
import com.seldevia.app.fss.busobjects.collections.PrintInfoList;

import org.xml.sax.SAXException;

public class PrintInfoListHandler extends BaseContentHandlerImpl {

	private PrintInfoList myPrintInfoList = new PrintInfoList();

	public void endElement(String inNamespaceURI, String inLocalName, String inQname) throws SAXException {

		// Closing tags with other names leave this handler active, and the name match ignores
		// case.
		if (inLocalName != null && inLocalName.equalsIgnoreCase("PrintInfoList")) {
			// Let the handler above know
			getPreviousHandler().finishedProcessing(myPrintInfoList);
			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}

	public void finishedProcessing(Object inValue) {
		// Other objects are logged and dropped.
		if (inValue instanceof IPrintInfo) {
			myPrintInfoList.add((IPrintInfo) inValue);
		} else {
			Log.logWarning(
				this,
				"Trying to the following object to print info list: " + inValue.getClass().getName());
		}
	}
}
