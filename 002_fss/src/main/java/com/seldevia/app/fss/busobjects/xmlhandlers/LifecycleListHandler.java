/*
 * Gathers the lifecycles passed up by child handlers into a list. When the LifecycleList element
 * closes, it tags the list with its objecttype attribute, hands it to the parent and restores the
 * parent as content handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.ILifecycle;
import com.seldevia.app.fss.busobjects.collections.LifecycleList;

import java.util.Properties;

import org.xml.sax.SAXException;

public class LifecycleListHandler extends BaseContentHandlerImpl {

	private LifecycleList myLifecyclesList = new LifecycleList();

	public void endElement(String inNamespaceURI, String inLocalName, String inQname) throws SAXException {

		if (inLocalName != null && inLocalName.equalsIgnoreCase("LifecycleList")) {
			// Process the objecttype attribute.
			Properties theAttrs = getAttributeTable();

			// This is null when the attribute is absent, and it is stored as is.
			String theObjectType = theAttrs.getProperty("objecttype");
			myLifecyclesList.setObjectType(theObjectType);

			// Let the handler above know
			getPreviousHandler().finishedProcessing(myLifecyclesList);
			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}

	public void finishedProcessing(Object inValue) {
		// Other objects are logged with their class name and not added.
		if (inValue instanceof ILifecycle) {
			myLifecyclesList.add((ILifecycle) inValue);
		} else {
			Log.logWarning(
				this,
				"Trying to the following object to lifecycle list: " + inValue.getClass().getName());
		}
	}
}
