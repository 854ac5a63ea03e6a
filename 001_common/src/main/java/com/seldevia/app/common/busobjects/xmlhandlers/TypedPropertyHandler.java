package com.seldevia.app.common.busobjects.xmlhandlers;

import com.seldevia.app.common.busobjects.TypedProperty;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

/**
 *  Typed Property Handler Implementation
 */
public class TypedPropertyHandler extends BaseContentHandlerImpl {

    private static final String KEY_ATTR = "Key";
    private static final String SHORT_DESC_ATTR = "ShortDesc";
    private static final String DESC_ATTR = "Description";
    private static final String VALUE_ATTR = "Value";
    private static final String TYPE_ATTR = "Type";
    private static final String PROPERTY_HANDLER = "Property";

    /**
     *  The <code>endElement</code> method is invoked when the
     *  closing element tag is seen. When the Property element ends,
     *  a TypedProperty is built from the collected attributes
     *  (Path values get their tokens substituted). Then we set the
     *  ContentHandler back to the previous handler, and call
     *  finishedProcessing on it passing the built property.
     */
    public void endElement(String uri, String localName, String qName)
	throws SAXException {

	// The element name is matched ignoring case. A null localName is skipped.
	if (localName != null &&
	    localName.equalsIgnoreCase(PROPERTY_HANDLER)) {
		Properties theAttrs = getAttributeTable();

		TypedProperty theProp = new TypedProperty();

		// Missing attributes come back as null, so any field of the property may be null.
		theProp.setKey(theAttrs.getProperty(KEY_ATTR));
		theProp.setShortDescription(theAttrs.getProperty(SHORT_DESC_ATTR));
		theProp.setDescription(theAttrs.getProperty(DESC_ATTR));

		String theType = theAttrs.getProperty(TYPE_ATTR);

		theProp.setType(theType);

		String theValue = theAttrs.getProperty(VALUE_ATTR);

        // Only a type of "Path", in any case, has its value token-substituted. Other values are
        // stored as given.
        if (TypedProperty.PATH_TYPE.equalsIgnoreCase(theType)) {
        	theProp.setValue(substituteTokens(theValue));
        } else {
        	theProp.setValue(theValue);
        }

		// The parent handler is restored before it receives the property, so it is already taking
		// SAX events when finishedProcessing runs.
		getReader().setContentHandler(getPreviousHandler());
	    getPreviousHandler().finishedProcessing(theProp);
	}

    }
}
