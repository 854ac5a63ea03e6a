/*
 * Reads a VersionPolicy element's same, minor and major attributes when it closes and builds a
 * version policy from them. It passes the policy to the parent handler and restores the parent as
 * content handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.impl.VersionPolicyImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

public class VersionPolicyHandler extends BaseContentHandlerImpl {

	private VersionPolicyImpl myVersionPolicy;

	public void endElement(String inNamespaceURI, String inLocalName, String inQName) throws SAXException {

		// The name is matched without regard to case, and other closing tags are ignored.
		if (inLocalName != null && inLocalName.equalsIgnoreCase("VersionPolicy")) {

			Properties theAttrs = getAttributeTable();
			// All three are passed on as strings, and any missing attribute becomes null.
			String theSameVersion = theAttrs.getProperty("same");
			String theMinorVersion = theAttrs.getProperty("minor");
			String theMajorVersion = theAttrs.getProperty("major");
			// Construct the Version Policy.
			myVersionPolicy = new VersionPolicyImpl(theSameVersion, theMinorVersion, theMajorVersion);

			// Let the handler above know
			getPreviousHandler().finishedProcessing(myVersionPolicy);

			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}
}
