package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

/**
 * Builds a fresh ValidValueImpl for each ValidValue element that closes and reports it to the
 * parent.
 */
public class ValidValueHandler extends BaseContentHandlerImpl {

	public void endElement(String inNamespaceURI, String inLocalName, String inQname) throws SAXException {

		if (inLocalName != null && inLocalName.equalsIgnoreCase("ValidValue")) {

			// Create the valid value.
			ValidValueImpl theValidValue = new ValidValueImpl();
			// Get the display and actual values.
			Properties theAttrs = getAttributeTable();
			// Either value is null when its attribute is absent.
			theValidValue.setDisplayString(theAttrs.getProperty("displayname"));
			theValidValue.setActual(theAttrs.getProperty("actual"));

			// Let the handler above know
			getPreviousHandler().finishedProcessing(theValidValue);

			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}
}
