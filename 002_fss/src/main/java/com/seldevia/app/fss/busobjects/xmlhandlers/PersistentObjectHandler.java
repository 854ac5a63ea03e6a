/*
 * Shared end-of-element step for handlers that build an object with an id. On the closing tag
 * named by getHandlerName, it sets the id and lets the subclass read more attributes. It then
 * restores the parent content handler and calls doFinishedProcessing.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

public abstract class PersistentObjectHandler extends BaseContentHandlerImpl {

	public abstract String getHandlerName();
	public abstract AbstractPersistentObjectImpl getPersistentObject();
	public abstract void doFinishedProcessing();

	public void endElement(String inNamespaceURI, String inLocalName, String inQName) throws SAXException {

		if (inLocalName != null && inLocalName.equalsIgnoreCase(getHandlerName())) {

			// Store the id string.
			Properties theAttrs = getAttributeTable();
			getPersistentObject().setId(new StringId(theAttrs.getProperty("id")));

			processAdditionalAttributes();

			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());

			// Unlike the list handlers, this one has already made the parent the reader's content
			// handler when the parent is told of the finished object.
			doFinishedProcessing();
		}
	}

	public void processAdditionalAttributes() {}
}
