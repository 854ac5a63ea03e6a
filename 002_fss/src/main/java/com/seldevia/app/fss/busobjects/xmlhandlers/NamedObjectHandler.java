/*
 * Adds name and description to the id handling of the persistent-object handler, while subclasses
 * supply the object. Subclasses that read more attributes call this first through super.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;

import java.util.Properties;

public abstract class NamedObjectHandler extends PersistentObjectHandler {

	public abstract String getHandlerName();
	public abstract NamedObjectImpl getNamedObject();
	public abstract void doFinishedProcessing();

	public void processAdditionalAttributes() {

		Properties theAttrs = getAttributeTable();

		// Store the name and description strings.
		getNamedObject().setName(theAttrs.getProperty("name"));
		getNamedObject().setDescription(theAttrs.getProperty("description"));
	}
}
