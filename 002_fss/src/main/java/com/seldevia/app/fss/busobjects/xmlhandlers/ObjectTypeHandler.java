/*
 * Builds an object type from an ObjectType element, reading id, name and description through the
 * inherited handlers.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.ILifecycle;
import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;
import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;
import com.seldevia.app.fss.busobjects.impl.ObjectTypeImpl;

public class ObjectTypeHandler extends NamedObjectHandler {

	private ObjectTypeImpl myObjectType = new ObjectTypeImpl();

	public String getHandlerName() { return "ObjectType"; }

	public NamedObjectImpl getNamedObject() { return myObjectType; }

	public AbstractPersistentObjectImpl getPersistentObject() { return myObjectType; }

	public void doFinishedProcessing() { getPreviousHandler().finishedProcessing(myObjectType); }

	public void processAdditionalAttributes() { super.processAdditionalAttributes(); }

	/**
	 * A lifecycle passed up by a child handler becomes the default lifecycle, and a later one
	 * replaces an earlier one. Any other object goes to the inherited finishedProcessing.
	 */
	public void finishedProcessing(Object inValue) {
		if (inValue instanceof ILifecycle) {
			myObjectType.setDefaultLifecycle((ILifecycle) inValue);
		} else {
			super.finishedProcessing(inValue);
		}
	}
}
