/*
 * Collects renditions from child handlers into a list. When RenditionList closes, it hands the
 * list to the parent handler and restores the parent as the reader's content handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.collections.RenditionList;

import org.xml.sax.SAXException;

public class RenditionListHandler extends BaseContentHandlerImpl {

	private RenditionList myRenditionList = new RenditionList();

	public void endElement(String inNamespaceURI, String inLocalName, String inQname) throws SAXException {

		// Closing tags of nested elements leave this handler in place, and names are matched
		// without regard to case.
		if (inLocalName != null && inLocalName.equalsIgnoreCase("RenditionList")) {
			// Let the handler above know
			getPreviousHandler().finishedProcessing(myRenditionList);
			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}

	public void finishedProcessing(Object inValue) {
		// Values that are not renditions are logged and dropped.
		if (inValue instanceof IRendition) {
			myRenditionList.add((IRendition) inValue);
		} else {
			Log.logWarning(
				this,
				"Trying to the following object to rendition list: " + inValue.getClass().getName());
		}
	}
}
