/*
 * Builds a print info object from a PrintInfo element's documentName, doPrint and printResolution
 * attributes when the element closes. It passes the object to the parent and restores the parent
 * as content handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.impl.PrintInfoImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

public class PrintInfoHandler extends BaseContentHandlerImpl {

	private PrintInfoImpl myPrintInfo;

	public void endElement(String inNamespaceURI, String inLocalName, String inQName) throws SAXException {

		if (inLocalName != null && inLocalName.equalsIgnoreCase("PrintInfo")) {

			Properties theAttrs = getAttributeTable();
			String theDocumentName = theAttrs.getProperty("documentName");
			String theIsDoPrint = theAttrs.getProperty("doPrint");
			// Only "true" in any case gives true, and a missing or other value gives false.
			boolean isDoPrint = Boolean.valueOf(theIsDoPrint).booleanValue();
			// This is kept as a string and handed on unparsed, and is null if absent.
			String thePrintRes = theAttrs.getProperty("printResolution");
			myPrintInfo = new PrintInfoImpl(theDocumentName, isDoPrint, thePrintRes);

			// Let the handler above know
			getPreviousHandler().finishedProcessing(myPrintInfo);

			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}
}
