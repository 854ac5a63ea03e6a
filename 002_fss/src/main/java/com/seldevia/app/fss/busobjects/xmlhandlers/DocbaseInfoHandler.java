/*
 * Handles a "Docbase" element. The named-object base fills the shared fields, this class adds the
 * version and the connection flag, and the finished DocbaseInfoImpl itself, not a tree node, goes
 * to the enclosing handler.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;
import com.seldevia.app.fss.busobjects.impl.DocbaseInfoImpl;
import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;

import java.util.Properties;

public class DocbaseInfoHandler extends NamedObjectHandler
{
    private DocbaseInfoImpl myDocbaseInfo = new DocbaseInfoImpl();

    public String getHandlerName()
    {
        return("Docbase");
    }

    public NamedObjectImpl getNamedObject()
    {
        return(myDocbaseInfo);
    }

    public AbstractPersistentObjectImpl getPersistentObject()
    {
        return(myDocbaseInfo);
    }

    public void doFinishedProcessing()
    {
      getPreviousHandler().finishedProcessing(myDocbaseInfo);
    }

    public void processAdditionalAttributes()
    {
       // Base attributes are applied first, then these.
       super.processAdditionalAttributes();

       Properties theAttrs = getAttributeTable();

       myDocbaseInfo.setVersion(theAttrs.getProperty("version"));
       String loggedIn = theAttrs.getProperty("connected");
       // The "connected" attribute becomes the logged-in flag, and new Boolean is true only for
       // "true" in any case, false when absent.
       myDocbaseInfo.setLoggedIn(new Boolean(loggedIn));
    }
}
