/*
 * Turns the attributes of one content-info element into a ContentInfoImpl supplied by a subclass,
 * and files resource-fork and content-location results from nested handlers onto that same object.
 * A subclass names the element, supplies the object and decides what to pass upward. When the
 * matching end tag arrives, this class fills the shared fields, runs the subclass hook, returns
 * the reader to the previous handler, and then calls doFinishedProcessing.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IResourceFork;
import com.seldevia.app.fss.busobjects.impl.ContentInfoImpl;

import java.util.Properties;

import org.xml.sax.SAXException;


public abstract class BaseContentInfoHandler extends BaseContentHandlerImpl
{
      public abstract String getHandlerName();
      public abstract ContentInfoImpl getContent();
      /**
       * Runs last, after the reader has been switched back, so a subclass can report its finished
       * object to the previous handler here.
       */
      public abstract void doFinishedProcessing();

      public void endElement (String theNS, String theName, String theQName)
      throws SAXException
      {
              // All other end tags are ignored, and the local name is compared without regard to
              // case.
              if((theName != null) && (theName.equalsIgnoreCase(getHandlerName())))
              {
                  Properties theAttrs = getAttributeTable();
                  ContentInfoImpl theContentInfo = getContent();

                  String theCopyToServerStr = theAttrs.getProperty("copyToServer");
                  // new Boolean(String) is true only for "true" in any case, so a missing
                  // attribute (null) reads as false.
                  theContentInfo.setCopyToServer(new Boolean(theCopyToServerStr));

                  String theDeleteAfterImportStr = theAttrs.getProperty("deleteAfterImport");
                  theContentInfo.setDeleteAfterImport(new Boolean(theDeleteAfterImportStr));

                  theContentInfo.setMactype(theAttrs.getProperty("macType"));
                  theContentInfo.setFileModificationDate(theAttrs.getProperty("fileModificationDate"));

				  // Runs after the shared fields are set, so subclasses can add their own
				  // attributes on top.
				  processAdditionalAttributes();

                  getReader().setContentHandler(getPreviousHandler());
                  doFinishedProcessing();
              }
      }

      public void processAdditionalAttributes()
      {

      }

      /**
       * Nested handlers call this with their finished objects, and any object that is neither of
       * these two types is ignored.
       */
      public void finishedProcessing(Object theObject)
      {
         if(theObject instanceof IResourceFork)
         {
            getContent().setResourceFork((IResourceFork) theObject);
         }
         else if(theObject instanceof IContentLocationSpec)
         {
            getContent().setContentLocationSpec((IContentLocationSpec) theObject);
         }
      }
}
