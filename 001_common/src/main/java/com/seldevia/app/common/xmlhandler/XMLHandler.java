/*
 * Turns an XML string or file into the object that the handler of its root element builds. Both
 * public parse methods wrap their input in an InputSource for the private parse, which sets up a
 * namespace-aware SAX reader with this instance as its first content handler.
 * BaseContentHandlerImpl.startElement then calls createHandler for each element, which
 * instantiates the handler class that the shared element map names. When the root handler ends, it
 * gives its object back through finishedProcessing, and parse returns that object. The handler map
 * is static and loaded once for all instances, while myResult belongs to each instance and is
 * cleared at the start of every parse.
 */
package com.seldevia.app.common.xmlhandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parses an XML document into the object that the handler of its root element builds.
 * <p>
 * Element names map to handler classes in the files named by HANDLER_MAP_RESOURCE, one
 * "Element=handler.class.Name" line per element (case-sensitive). Every file of that name on the
 * class path is read, so each module ships its own entries; the first entry found for an element
 * wins.
 */
public class XMLHandler extends BaseContentHandlerImpl {

    /**
     * The name goes to ClassLoader.getResources, so it is a class-path name with slashes and no
     * leading slash.
     */
    public static final String HANDLER_MAP_RESOURCE = "com/seldevia/app/common/xmlhandler/XMLHandlers.properties";

    // Element name to handler class name, read once.
    private static Hashtable ourHandlerMap = null;

    /**
     * Null leaves the reader's own error handling in place; it only takes effect for parses
     * started after it is set.
     */
    private ErrorHandler myErrorHandler = null;

    // The object built for the root element of the last parse.
    private Object myResult = null;

    public XMLHandler() {
        super();
    }

    public void setErrorHandler(ErrorHandler theErrorHandler) {
        myErrorHandler = theErrorHandler;
    }

    public Object parse(String theXml) throws XMLHandlingException {
        if (theXml == null) {
            // A null string is reported with the module's checked exception instead of failing
            // with a NullPointerException in StringReader.
            throw new XMLHandlingException("No XML to parse");
        }
        return parse(new InputSource(new StringReader(theXml)));
    }

    public Object parse(File theFile) throws XMLHandlingException {
        if (theFile == null) {
            throw new XMLHandlingException("No XML file to parse");
        }
        // Passing the file as a URI system id lets the parser open the file itself and resolve
        // relative references against the file's location.
        return parse(new InputSource(theFile.toURI().toString()));
    }

    /**
     * Stores the object built for the root element.
     */
    public void finishedProcessing(Object theObject) {
        // Only the root element's handler has this instance as its previous handler, so only the
        // root object arrives here.
        myResult = theObject;
    }

    private Object parse(InputSource theSource) throws XMLHandlingException {
        // Without this reset, a parse whose root handler never calls finishedProcessing would
        // return the previous parse's object.
        myResult = null;
        try {
            SAXParserFactory theFactory = SAXParserFactory.newInstance();
            // With namespace awareness startElement receives local names, which it prefers over
            // qualified names for the map lookup.
            theFactory.setNamespaceAware(true);
            XMLReader theReader = theFactory.newSAXParser().getXMLReader();
            if (myErrorHandler != null) {
                theReader.setErrorHandler(myErrorHandler);
            }
            // startElement copies this reader into every child handler, so it must be set before
            // parsing starts.
            setReader(theReader);
            theReader.setContentHandler(this);
            theReader.parse(theSource);
            return myResult;
        } catch (SAXException theError) {
            // A lookup or instantiation failure in createHandler arrives wrapped in a
            // SAXException, so the wrapped error becomes the cause.
            Throwable theCause = (theError.getException() != null) ? theError.getException() : theError;
            throw new XMLHandlingException("Could not parse XML: " + theError.getMessage(), theCause);
        } catch (Exception theError) {
            throw new XMLHandlingException("Could not parse XML: " + theError, theError);
        }
    }

    /**
     * Creates the handler registered for the element.
     */
    static BaseContentHandlerImpl createHandler(String theElementName) throws SAXException {
        // An element with no entry stops the whole parse, and parse reports it as an
        // XMLHandlingException.
        String theClassName = (String) getHandlerMap().get(theElementName);
        if (theClassName == null) {
            throw new SAXException("No handler registered for element <" + theElementName + ">");
        }
        try {
            // The class needs an accessible no-argument constructor and must extend
            // BaseContentHandlerImpl; otherwise the failure is wrapped below.
            return (BaseContentHandlerImpl) Class.forName(theClassName, true, getClassLoader()).newInstance();
        } catch (Exception theError) {
            throw new SAXException("Could not create handler " + theClassName + " for element <" + theElementName + ">", theError);
        }
    }

    /**
     * The map is assigned only after every file has been read, so after a read error it stays null
     * and the next call tries again.
     */
    private static synchronized Hashtable getHandlerMap() throws SAXException {
        if (ourHandlerMap == null) {
            Hashtable theMap = new Hashtable();
            try {
                Enumeration theFiles = getClassLoader().getResources(HANDLER_MAP_RESOURCE);
                while (theFiles.hasMoreElements()) {
                    URL theFile = (URL) theFiles.nextElement();
                    Properties theEntries = new Properties();
                    InputStream theStream = theFile.openStream();
                    try {
                        theEntries.load(theStream);
                    } finally {
                        theStream.close();
                    }
                    for (Enumeration theNames = theEntries.propertyNames(); theNames.hasMoreElements();) {
                        String theName = (String) theNames.nextElement();
                        // The order of files comes from getResources, which decides which entry is
                        // found first.
                        if (!theMap.containsKey(theName)) {
                            theMap.put(theName, theEntries.getProperty(theName).trim());
                        }
                    }
                }
            } catch (IOException theError) {
                throw new SAXException("Could not read the XML handler map", theError);
            }
            ourHandlerMap = theMap;
        }
        return ourHandlerMap;
    }

    private static ClassLoader getClassLoader() {
        // The context loader comes first, falling back to this class's loader when the thread has
        // none.
        ClassLoader theLoader = Thread.currentThread().getContextClassLoader();
        return (theLoader != null) ? theLoader : XMLHandler.class.getClassLoader();
    }
}
