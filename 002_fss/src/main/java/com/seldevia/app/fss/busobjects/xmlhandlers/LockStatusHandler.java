/*
 * Turns a LockStatus element's attributes into a lock status object when the element closes. It
 * passes that object to the parent handler, then restores the parent as content handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.impl.LockStatusImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

public class LockStatusHandler extends BaseContentHandlerImpl {

	private LockStatusImpl myLockStatus;

	public void endElement(String inNamespaceURI, String inLocalName, String inQName) throws SAXException {

		if (inLocalName != null && inLocalName.equalsIgnoreCase("LockStatus")) {

			Properties theAttrs = getAttributeTable();
			String theIsLockedString = theAttrs.getProperty("islocked");
			// Boolean.valueOf gives true only for "true" in any case, so "TRUE" gives true, while
			// "yes", "1" or a missing attribute give false.
			boolean isLocked = Boolean.valueOf(theIsLockedString).booleanValue();
			String theLocker = theAttrs.getProperty("locker");
			// Construct the lock status.
			myLockStatus = new LockStatusImpl(isLocked, theLocker);

			// Let the handler above know
			getPreviousHandler().finishedProcessing(myLockStatus);

			// Reset the content handler back to the one above.
			getReader().setContentHandler(getPreviousHandler());
		}
	}
}
