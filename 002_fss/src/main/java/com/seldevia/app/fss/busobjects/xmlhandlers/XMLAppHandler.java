/*
 * Builds an XML app object from an XMLApp element. The id, name and description come from the
 * inherited handlers, and the default flag is read here.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;
import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;
import com.seldevia.app.fss.busobjects.impl.XMLAppImpl;

import java.util.Properties;

public class XMLAppHandler extends NamedObjectHandler {

	private XMLAppImpl myXmlApp = new XMLAppImpl();

	public String getHandlerName() { return "XMLApp"; }

	public NamedObjectImpl getNamedObject() { return myXmlApp; }

	public AbstractPersistentObjectImpl getPersistentObject() { return myXmlApp; }

	public void doFinishedProcessing() { getPreviousHandler().finishedProcessing(myXmlApp); }

	public void processAdditionalAttributes() {

		super.processAdditionalAttributes();

		// Get the 'default' attribute.
		Properties theAttrs = getAttributeTable();
		String theDefaultStr = theAttrs.getProperty("default");
		// Only "true", in any case, sets the flag, while a missing attribute or "yes" gives false.
		myXmlApp.setDefault(Boolean.valueOf(theDefaultStr).booleanValue());
	}
}
