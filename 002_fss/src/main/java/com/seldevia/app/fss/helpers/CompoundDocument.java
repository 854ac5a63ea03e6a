package com.seldevia.app.fss.helpers;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.impl.FileSpecImpl;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The <code>CompoundDocument</code> class groups together the publishing and image
 * elements associated with the compound document.
 */
public class CompoundDocument {
    private IFileSpec myDocumentName;
    private String myFormat;
    private Vector myImageElements;
    private Vector myTextElements;
    private String myPostScriptFilePath;
    private String myOs;

    /**
     * This is the constructor.
     */
    public CompoundDocument() {
        // The OS name is read once, here; every later Mac path conversion in this object depends
        // on it.
        myOs = System.getProperty("os.name");
        myImageElements = new Vector();
        myTextElements = new Vector();    
    }

    /**
     * Gets the full network path of the document element.
     * 
     * @return The full path to the document.
     */
    public String getDocumentName() {
        // Precondition: setDocumentName must have been called first, or this throws
        // NullPointerException.
        return myDocumentName.getFullPath();
    }

    /**
     * Sets the full network path for the document element.
     * 
     * @param theDocumentName The full path to the document
     */
    public void setDocumentName(final String theDocumentName) {
        // On Mac the colon-separated path is converted before the file spec is built, so
        // getFullPath returns the slash form.
        if (OSAnalyzer.isMac(myOs)) {
    	    myDocumentName = 
    	        new FileSpecImpl(convertMacPath(theDocumentName), File.separator);
        } else {
            myDocumentName = new FileSpecImpl(theDocumentName, File.separator);
        }
    }

    /**
     * Gets the document's format type.
     * 
     * @return The format type.
     */
    public String getFormat() {
        return myFormat;
    }

    /**
     * Sets the document's format type.
     * 
     * @param theFormat The format type.
     */
    public void setFormat(final String theFormat) {
        myFormat = theFormat;
    }

    /**
     * Gets the enumeration of image paths.
     * 
     * @return Enumeration of image paths
     */
    public Enumeration getImageElements() {
        return myImageElements.elements();
    }

    /**
     * Sets the image elements.
     * 
     * @param theImageElements The image elements.
     */
    public void setImageElements(final Vector theImageElements) {
	    // This replaces the existing list rather than appending to it. A null argument throws at
	    // the size() call below.
	    if (myImageElements != null)
	        myImageElements.clear();
	    
	    // Each element goes through addImageElement, so Mac conversion and duplicate removal
	    // apply, and the first occurrence keeps its place. A non-String element throws
	    // ClassCastException.
	    for (int i = 0; i < theImageElements.size(); i++) {
	        String theImageElement = 
	            (String)theImageElements.elementAt(i);
	        addImageElement(theImageElement);
	    }
    }

    /**
     * Adds an element to the image elements, skipping duplicates.
     * 
     * @param theImageElement The image element path.
     */
    public void addImageElement(String theImageElement) {
    	if (myImageElements == null)
    		myImageElements = new Vector();
    	
        if (OSAnalyzer.isMac(myOs)) {
            theImageElement = convertMacPath(theImageElement);
        }

        // Duplicates are compared after conversion, so "Disk:a.tif" and "/Disk/a.tif" collapse to
        // one entry on Mac.
        if (!myImageElements.contains(theImageElement)) {
            myImageElements.addElement(theImageElement);
        }
    }
    
    /**
     * Gets the enumeration of text elements.
     * 
     * @return Enumeration of text elements.
     */
    public Enumeration getTextElements() {
    	return myTextElements.elements();
    }

    /**
     * Sets the text elements.
     * 
     * @param theTextElements The text elements.
     */
    public void setTextElements(final Vector theTextElements) {
	    if (myTextElements != null)
	        myTextElements.clear();
	    
	    // As with image elements, the old list is cleared and each entry is converted and
	    // de-duplicated in order.
	    for (int i = 0; i < theTextElements.size(); i++) {
	        String theTextElement = 
	            (String)theTextElements.elementAt(i);
	        addTextElement(theTextElement);
	    }
    }

    /**
     * Adds an element to the text elements, skipping duplicates.
     * 
     * @param theTextElement The text element path.
     */
    public void addTextElement(String theTextElement) {
    	if (myTextElements == null)
    		myTextElements = new Vector();
    	if (OSAnalyzer.isMac(myOs)) {
    	    theTextElement = convertMacPath(theTextElement);
    	}
    	if (!myTextElements.contains(theTextElement)) {
    	    myTextElements.addElement(theTextElement);
    	}
    }
        
    /**
     * Accesses the PostScript file for the compound document.
     * 
     * @return The file path of the PostScript file.
     */
    public String getPostScriptFilePath() {
        return myPostScriptFilePath;
    }
    
    /**
     * Sets the PostScript file for the compound document.
     * 
     * @param thePostScriptFilePath The PostScript file path.
     */
    public void setPostScriptFilePath(final String thePostScriptFilePath) {
        // On Mac a null path throws inside convertMacPath; on other systems it is stored as null.
        if (OSAnalyzer.isMac(myOs)) {
            myPostScriptFilePath = convertMacPath(thePostScriptFilePath);
        } else {
            myPostScriptFilePath = thePostScriptFilePath;
        }
    }

    /**
     * Converts the Macintosh path to a likewise Java path.
     *
     * @param theMacFilename
     *        The mac file path.
     * @return The converted image path.
     */
    private String convertMacPath(final String theMacFilename) {
        // Example: "Macintosh HD:Images:a.tif" becomes "/Macintosh HD/Images/a.tif". A path
        // already starting with "/" gains no second slash.
        String theConvertedMacFilename = theMacFilename.replace(':', '/');
        if (!theConvertedMacFilename.startsWith("/")) {
            theConvertedMacFilename = "/" + theConvertedMacFilename;
        }

        Log.logVerboseDebug(this,
                "Converted Mac Path: " + theMacFilename + " --> " + theConvertedMacFilename);

    	return theConvertedMacFilename;
    }
    
    /**
     * Access the file spec for the document.
     * 
     * @return The file spec of the source document.
     */
    public IFileSpec getDocumentFileSpec() {
        return myDocumentName;
    }
}
