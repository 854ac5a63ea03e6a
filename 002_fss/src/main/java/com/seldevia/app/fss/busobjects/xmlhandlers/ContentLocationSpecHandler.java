/*
 * Collects file specs reported by nested handlers into one content-location spec, choosing the
 * slot from each spec's description. When its "ContentLocationSpec" end tag arrives, it hands that
 * spec to the enclosing handler and returns control to it.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.impl.ContentLocationSpecImpl;

import org.xml.sax.SAXException;

public class ContentLocationSpecHandler extends BaseContentHandlerImpl
{
    private ContentLocationSpecImpl myContentLocationSpec = new ContentLocationSpecImpl();

    public void endElement (String theNS, String theName, String theQName)
    throws SAXException
    {
            if((theName != null) && (theName.equalsIgnoreCase("ContentLocationSpec")))
            {
                       // The result is passed up before the reader is switched back.
                       getPreviousHandler().finishedProcessing(myContentLocationSpec);
                       getReader().setContentHandler(getPreviousHandler());
             }
    }

    public void finishedProcessing(Object theObject)
    {
        // Objects that are not file specs are ignored.
        if(theObject instanceof IFileSpec)
        {
            IFileSpec theFileSpec = (IFileSpec) theObject;
            String theDescription = theFileSpec.getDescription();

            // Descriptions are compared ignoring case, and a spec whose description matches none
            // of the four names is dropped without a message.
            if(theDescription.equalsIgnoreCase("Source"))
            {
                myContentLocationSpec.setSourceFileSpec(theFileSpec);
            }
            else if(theDescription.equalsIgnoreCase("TargetDocbase"))
            {
                myContentLocationSpec.setTargetDocbaseFileSpec(theFileSpec);
            }
            else if(theDescription.equalsIgnoreCase("Cache"))
            {
                myContentLocationSpec.setCacheFileSpec(theFileSpec);
            }
            else if(theDescription.equalsIgnoreCase("TargetNetwork"))
            {
                myContentLocationSpec.setTargetNetworkFileSpec(theFileSpec);
            }
        }
    }

}
