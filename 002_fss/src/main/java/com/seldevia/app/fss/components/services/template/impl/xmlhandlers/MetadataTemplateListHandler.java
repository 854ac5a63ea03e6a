/*
 * Collects metadata templates into a list while nested template handlers parse the XML. Each
 * finished template comes back through finishedProcessing. At the closing list element, the list
 * goes to the previous handler, and the reader is switched back to that handler.
 */
package com.seldevia.app.fss.components.services.template.impl.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.components.services.template.IMetadataTemplate;
import com.seldevia.app.fss.components.services.template.impl.MetadataTemplateList;

import org.xml.sax.SAXException;

public class MetadataTemplateListHandler extends BaseContentHandlerImpl {
	private MetadataTemplateList myList = new MetadataTemplateList();

	/**
	 * Every end element other than the list's own is ignored here.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName != null
				&& localName.equalsIgnoreCase("MetadataTemplateList")) {
			getPreviousHandler().finishedProcessing(myList);
			// Returns control of the SAX reader to the parent handler. Without this, later events
			// would keep arriving at this handler.
			getReader().setContentHandler(getPreviousHandler());
		}
	}

	public void finishedProcessing(Object theObject) {
		if (theObject instanceof IMetadataTemplate) {
			myList.add((IMetadataTemplate) theObject);
		} else {
			// Objects that are not templates are logged and dropped, not added.
			Log.logWarning(this, "Trying to the following object to template list: " + theObject.getClass().getName());
		}
	}
}
