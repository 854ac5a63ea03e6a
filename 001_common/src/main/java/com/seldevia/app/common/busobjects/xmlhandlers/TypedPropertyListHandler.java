package com.seldevia.app.common.busobjects.xmlhandlers;

import com.seldevia.app.common.busobjects.TypedProperty;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;

import java.util.Hashtable;

import org.xml.sax.SAXException;

/**
 *  Typed PropertyList Handler Implementation
 */
public class TypedPropertyListHandler extends BaseContentHandlerImpl {

    private static final String PROPERTY_LIST_HANDLER = "PropertyList";
	/**
	 * Properties are keyed by their Key. A later property with the same key replaces the earlier
	 * one.
	 */
	private Hashtable myPropertyList = new Hashtable();

    /**
     *  The <code>endElement</code> method is invoked when the
     *  closing element tag is seen. When the PropertyList element
     *  ends, finishedProcessing is called on the previous handler
     *  passing the collected property table, and the ContentHandler
     *  is set back to the previous handler.
     */
    public void endElement(String uri, String localName, String qName)
	throws SAXException {

		if (localName != null &&
			localName.equalsIgnoreCase(PROPERTY_LIST_HANDLER)) {
			// The parent receives the table before the content handler is switched back to it.
			getPreviousHandler().finishedProcessing(myPropertyList);

			getReader().setContentHandler(getPreviousHandler());
		}

    }

	/**
	 * Called with the object built by a child handler.
	 * Check to see whether it is a property or not and then set it
	 * into the hashtable
	 * @param theObject the object built by the child handler
	 */
	public void finishedProcessing(Object theObject) {
		/*
		 * Check to see whether it is a property or not
		 */
		if (theObject instanceof TypedProperty) {
			TypedProperty theProp = (TypedProperty) theObject;
			// Hashtable rejects null keys, so a property without a Key attribute throws
			// NullPointerException here.
			myPropertyList.put(theProp.getKey(), theProp);
		}
	}
}
