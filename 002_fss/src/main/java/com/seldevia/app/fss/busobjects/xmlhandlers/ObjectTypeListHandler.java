/*
 * Collects the object types passed up by child handlers into a list. When the ObjectTypeList
 * element closes, it records the basetype attribute on the list, passes the list to the parent
 * handler and makes the parent the content handler again.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;

import java.util.Properties;

import org.xml.sax.SAXException;

public class ObjectTypeListHandler extends BaseContentHandlerImpl {

	private ObjectTypeList myDocumentTypeList = new ObjectTypeList();

	public void endElement(String inNamespaceURI, String inLocalName, String inQname) throws SAXException {

		if (inLocalName != null && inLocalName.equalsIgnoreCase("ObjectTypeList")) {
			// Process the basetype attribute.
			Properties theAttrs = getAttributeTable();
			// The value is stored as is, so it is null when the attribute is missing.
			String theBaseObjectType = theAttrs.getProperty("basetype");
			myDocumentTypeList.setBaseObjectType(theBaseObjectType);

			// Let the handler above know
			getPreviousHandler().finishedProcessing(myDocumentTypeList);
			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}

	public void finishedProcessing(Object inValue) {
		// Anything else is logged with its class name and left out of the list.
		if (inValue instanceof IObjectType) {
			myDocumentTypeList.add((IObjectType) inValue);
		} else {
			Log.logWarning(
				this,
				"Trying to the following object to object type list: " + inValue.getClass().getName());
		}
	}
}
