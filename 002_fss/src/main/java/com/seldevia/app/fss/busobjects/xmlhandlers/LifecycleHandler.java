/*
 * Builds a lifecycle from a Lifecycle element, reading only the id, name and description
 * attributes through the inherited handlers; doFinishedProcessing passes the result to the parent.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;
import com.seldevia.app.fss.busobjects.impl.LifecycleImpl;
import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;

public class LifecycleHandler extends NamedObjectHandler {

	/**
	 * The inherited endElement matches this element name without regard to case.
	 */
	public static final String LIFECYCLE_HANDLER = "Lifecycle";
	public static final String NAME_ATTRIB = "name";
	public static final String ID_ATTRIB = "id";

	private LifecycleImpl myLifecycle = new LifecycleImpl();

	public String getHandlerName() {
		return LIFECYCLE_HANDLER;
	}
	public NamedObjectImpl getNamedObject() {
		return myLifecycle;
	}

	public AbstractPersistentObjectImpl getPersistentObject() {
		return myLifecycle;
	}
	public void doFinishedProcessing() {
		getPreviousHandler().finishedProcessing(myLifecycle);
	}
	/**
	 * Adds nothing beyond name and description.
	 */
	public void processAdditionalAttributes() {

		super.processAdditionalAttributes();

	}
}
