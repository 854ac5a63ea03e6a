/*
 * Builds a file spec from the attributes of the "FileSpec" element at its end tag and reports it
 * to the enclosing handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.impl.FileSpecImpl;

import java.util.Properties;

import org.xml.sax.SAXException;

public class FileSpecHandler extends BaseContentHandlerImpl 
{
    /**
     * Stays null until the matching end tag arrives.
     */
    private FileSpecImpl myFileSpec;


    public void endElement (String theNS, String theName, String theQName)
    throws SAXException
    {
            if((theName != null) && (theName.equalsIgnoreCase("FileSpec")))
            {
                     Properties theAttrs = getAttributeTable();
                     
                     String theDescription = theAttrs.getProperty("description");
                     String theFullPath = theAttrs.getProperty("fullpath");
                     String theSeparator = theAttrs.getProperty("separator");
                     
                     // The arguments go in path, separator, description order, and the description
                     // is what ContentLocationSpecHandler uses to choose the slot. Missing
                     // attributes are passed as null.
                     myFileSpec = new FileSpecImpl(theFullPath,theSeparator,theDescription);
                     
                     getPreviousHandler().finishedProcessing(myFileSpec);
                     getReader().setContentHandler(getPreviousHandler());
             }
    }    
    
    
}
