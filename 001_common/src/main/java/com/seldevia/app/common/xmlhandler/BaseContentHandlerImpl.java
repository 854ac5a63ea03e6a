package com.seldevia.app.common.xmlhandler;


import java.util.Properties;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers that build one object per element. When an element starts, the
 * handler registered for its name (see XMLHandler) is created and takes over the reader's
 * events; when it sees its own end tag, it hands its object to getPreviousHandler()
 * with finishedProcessing and gives the reader back to that handler.
 */
public class BaseContentHandlerImpl extends DefaultHandler {

    private static final char TOKEN_MARKER = '$';

    // The handler that was taking events when this one's element started.
    private BaseContentHandlerImpl myPreviousHandler = null;

    // The reader shared by every handler of one parse.
    private XMLReader myReader = null;

    // The attributes of the element that opened this handler, keyed by name.
    private Properties myAttributeTable = new Properties();

    /**
     * Creates the handler registered for the element, passes it this handler, the reader and
     * the element's attributes, and makes it the reader's content handler.
     */
    public void startElement(String theUri, String theLocalName, String theQName, Attributes theAttributes)
        throws SAXException {
        String theName = (theLocalName == null || theLocalName.length() == 0) ? theQName : theLocalName;
        BaseContentHandlerImpl theHandler = XMLHandler.createHandler(theName);

        Properties theTable = new Properties();
        for (int i = 0; i < theAttributes.getLength(); i++) {
            String theAttrName = theAttributes.getLocalName(i);
            if (theAttrName == null || theAttrName.length() == 0) {
                theAttrName = theAttributes.getQName(i);
            }
            theTable.setProperty(theAttrName, theAttributes.getValue(i));
        }

        theHandler.myPreviousHandler = this;
        theHandler.myReader = myReader;
        theHandler.myAttributeTable = theTable;
        myReader.setContentHandler(theHandler);
    }

    /**
     * Receives the object built by a child handler. Handlers that collect children override
     * this and hand what they don't take to this one, which takes nothing.
     */
    public void finishedProcessing(Object theObject) {
    }

    public BaseContentHandlerImpl getPreviousHandler() {
        return myPreviousHandler;
    }

    public XMLReader getReader() {
        return myReader;
    }

    void setReader(XMLReader theReader) {
        myReader = theReader;
    }

    public Properties getAttributeTable() {
        return myAttributeTable;
    }

    /**
     * Replaces each $NAME$ with the system property NAME. "$$" stays as it is, and so does a
     * $NAME$ whose property is unset or empty, and an unclosed $NAME.
     */
    public String substituteTokens(String theValue) {
        if (theValue == null) {
            return null;
        }
        String theMarker = String.valueOf(TOKEN_MARKER);
        StringTokenizer theTokenizer = new StringTokenizer(theValue, theMarker, true);
        StringBuffer theResult = new StringBuffer();
        boolean inToken = false;
        String theName = "";

        while (theTokenizer.hasMoreTokens()) {
            String theToken = theTokenizer.nextToken();
            if (theToken.equals(theMarker)) {
                if (!inToken) {
                    inToken = true;
                } else {
                    inToken = false;
                    String theProperty = (theName.length() == 0) ? null : System.getProperty(theName);
                    if (theProperty != null && theProperty.length() > 0) {
                        theResult.append(theProperty);
                    } else {
                        theResult.append(theMarker).append(theName).append(theMarker);
                    }
                    theName = "";
                }
            } else if (inToken) {
                theName = theToken;
            } else {
                theResult.append(theToken);
            }
        }
        if (inToken) {
            theResult.append(theMarker).append(theName);
        }
        return theResult.toString();
    }
}
