/*
 * Gathers the text of a Version element and passes it to the parent as one string when the element
 * closes, then restores the parent content handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;

import org.xml.sax.SAXException;

public class VersionHandler extends BaseContentHandlerImpl {

	public static final String VERSION_HANDLER = "Version";

	private StringBuffer myVersion = new StringBuffer();

	public void characters(char ch[], int start, int length) throws SAXException {

		// Text may arrive in several calls, and appending joins them, so "1." then "2" gives
		// "1.2".
		myVersion.append(ch, start, length);
	}

	public void endElement(String inNamespaceURI, String inLocalName, String inQname) throws SAXException {

		if (inLocalName != null && inLocalName.equalsIgnoreCase("Version")) {
			// Let the handler above know
			getPreviousHandler().finishedProcessing(myVersion.toString());
			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}
}
