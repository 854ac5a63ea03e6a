/*
 * Builds a format object from a Format element's attributes. The inherited end-of-element step
 * sets the id and calls processAdditionalAttributes. It then restores the parent handler and calls
 * doFinishedProcessing, which passes the format up.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;
import com.seldevia.app.fss.busobjects.impl.FormatImpl;
import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;

import java.util.Properties;

public class FormatHandler extends NamedObjectHandler {

	private FormatImpl myFormat = new FormatImpl();
	
	
	public String getHandlerName() { return "Format"; }
	
	public NamedObjectImpl getNamedObject() { return myFormat; }
	
	public AbstractPersistentObjectImpl getPersistentObject() { return myFormat; }
	
	public void doFinishedProcessing() { getPreviousHandler().finishedProcessing(myFormat); }
	
	public void processAdditionalAttributes() {

		super.processAdditionalAttributes();

		Properties theAttrs = getAttributeTable();
		
		// Each of the four attributes is copied as is, and a missing one gives null.
		myFormat.setDosExtension(theAttrs.getProperty("dos_extension"));
		myFormat.setMacType(theAttrs.getProperty("mac_type"));
		myFormat.setMacCreator(theAttrs.getProperty("mac_creator"));
		myFormat.setMimeType(theAttrs.getProperty("mime_type"));
	}
}
