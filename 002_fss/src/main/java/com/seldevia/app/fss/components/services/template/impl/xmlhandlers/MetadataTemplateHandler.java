/*
 * Builds one metadata template from parsed XML. The base named-object handler fills the template
 * through the two getters, which both return the same instance. Child handlers hand back an
 * attribute list or an object type through finishedProcessing, and anything else goes to the base
 * class. When this handler is done, doFinishedProcessing passes the filled template to the handler
 * that started it.
 */
package com.seldevia.app.fss.components.services.template.impl.xmlhandlers;

import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;
import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;
import com.seldevia.app.fss.busobjects.xmlhandlers.NamedObjectHandler;
import com.seldevia.app.fss.components.services.template.impl.FSSMetadataTemplateImpl;

public class MetadataTemplateHandler extends NamedObjectHandler {
	/**
	 * Created with the handler, so each handler instance builds exactly one template.
	 */
	private FSSMetadataTemplateImpl myTemplate = new FSSMetadataTemplateImpl();

	public String getHandlerName() {
		return "MetadataTemplate";
	}

	public NamedObjectImpl getNamedObject() {
		return myTemplate;
	}

	public AbstractPersistentObjectImpl getPersistentObject() {
		return myTemplate;
	}

	/**
	 * Hands the finished template back to the handler that delegated to this one.
	 */
	public void doFinishedProcessing() {
		getPreviousHandler().finishedProcessing(myTemplate);
	}

	/**
	 * Takes results from child handlers. A later attribute list or object type replaces an earlier
	 * one.
	 */
	public void finishedProcessing(Object theObject) {
		if (theObject instanceof AttributeList) {
			AttributeList theList = (AttributeList) theObject;
			myTemplate.setAttributes(theList);
		} else if (theObject instanceof IObjectType) {
			myTemplate.setObjectType((IObjectType) theObject);
		} else {
			super.finishedProcessing(theObject);
		}
	}
}
