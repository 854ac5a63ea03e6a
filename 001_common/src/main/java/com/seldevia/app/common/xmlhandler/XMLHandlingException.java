package com.seldevia.app.common.xmlhandler;

/**
 * Thrown when an XML document cannot be read into objects.
 */
public class XMLHandlingException extends Exception {

    public XMLHandlingException(String theMessage) {
        super(theMessage);
    }

    public XMLHandlingException(String theMessage, Throwable theCause) {
        super(theMessage, theCause);
    }
}
