/*
 * Gathers docbase-info objects reported by nested handlers into one list. When the "DocbaseList"
 * end tag arrives, it hands the list to the enclosing handler and returns the reader to that
 * handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IDocbaseInfo;
import com.seldevia.app.fss.busobjects.collections.DocbaseList;

import org.xml.sax.SAXException;

public class DocbaseListHandler extends BaseContentHandlerImpl
{
    private DocbaseList myDocbaseList = new DocbaseList();

    public void endElement (String theNS, String theName, String theQName)
    throws SAXException
    {
            if((theName != null) && (theName.equalsIgnoreCase("DocbaseList")))
            {
                  getPreviousHandler().finishedProcessing(myDocbaseList);
                  getReader().setContentHandler(getPreviousHandler());
            }
    }

    public void finishedProcessing(Object theObject)
    {
        if(theObject instanceof IDocbaseInfo)
        {
            // Items are added in the order their handlers report them.
            myDocbaseList.add((IDocbaseInfo) theObject);
        }
        else
        {
          // Any other object is not added, and only a warning naming its class is logged.
          Log.logWarning(this, "Trying to the following object to docbase list: "+theObject.getClass().getName());
        }
    }
}
