/*
 * Gathers the text of a Value element and, when it closes, passes the text up as one string and
 * restores the parent content handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;

import org.xml.sax.SAXException;

public class ValueHandler extends BaseContentHandlerImpl {

	public static final String VALUE_HANDLER = "Value";

	private StringBuffer myValue = new StringBuffer();

	public void characters(char ch[], int start, int length) throws SAXException {

		// A parser may split one text run over several calls, so the pieces are appended rather
		// than replaced.
		myValue.append(ch, start, length);
	}

	public void endElement(String inNamespaceURI, String inLocalName, String inQname) throws SAXException {

		if (inLocalName != null && inLocalName.equalsIgnoreCase(VALUE_HANDLER)) {
			// Let the handler above know
			getPreviousHandler().finishedProcessing(myValue.toString());
			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}
}
