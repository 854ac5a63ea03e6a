/*
 * Handles a "File" element by filling one file import object, built with the false flag, and
 * passing it inside a FILE tree node to the enclosing handler. The base classes apply the named,
 * persistent and import-object attributes and route the shared child results. This class adds
 * check-in version, conflict, lock retention, rendition replacement and version label, and accepts
 * renditions, lock status, version policy, one XML application and a list of available XML
 * applications.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.busobjects.IVersionPolicy;
import com.seldevia.app.fss.busobjects.IXMLApp;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.collections.RenditionList;
import com.seldevia.app.fss.busobjects.collections.XMLAppList;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;
import com.seldevia.app.fss.busobjects.impl.FileImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;

import java.util.Properties;

public class FileHandler extends BaseImportObjectHandler
{
      private FileImportObjectImpl myFile = new FileImportObjectImpl(false);
      /**
       * Declared after myFile because field initializers run in order, and otherwise the node
       * would wrap null.
       */
      private ImportObjectTreeNode myTreeNode = new ImportObjectTreeNode(myFile, ImportObjectType.FILE);

      public String getHandlerName()
      {
           return("File");
      }

      public NamedObjectImpl getNamedObject()
      {
           return(myFile);
      }

      public AbstractPersistentObjectImpl getPersistentObject()
      {
           return(myFile);
      }

      public AbstractBaseImportObjectImpl getImportObject()
      {
           return(myFile);
      }

      public ImportObjectTreeNode getTreeNode()
      {
          return(myTreeNode);
      }

      public void doFinishedProcessing()
      {
         // The tree node is passed up so that a handler that accepts tree nodes, such as
         // FileSetHandler or a folder handler, can add it as a child.
         getPreviousHandler().finishedProcessing(myTreeNode);
      }

      public void processAdditionalAttributes()
      {
         // Base attributes go first, so the file-specific values below are set after them.
         super.processAdditionalAttributes();
         Properties theAttrs = getAttributeTable();

         myFile.setCheckinVersion(theAttrs.getProperty("checkinVersion"));

         String theConflictStr = theAttrs.getProperty("conflict");
         // Boolean.valueOf reads an absent value, or anything other than "true", as false.
         myFile.setConflict(Boolean.valueOf(theConflictStr));

         String theRetainLockStr = theAttrs.getProperty("retainLock");
         myFile.setRetainLock(Boolean.valueOf(theRetainLockStr));

         String theReplaceRendStr = theAttrs.getProperty("replaceRendition");
         // The same rule applies here: only "true", ignoring case, turns on rendition replacement.
         myFile.setReplaceRendition(Boolean.valueOf(theReplaceRendStr));

         myFile.setVersionLabel(theAttrs.getProperty("versionLabel"));
      }

      public void finishedProcessing(Object theObject)
      {
        // Shared routing runs first, and the checks below then test the same object for file-only
        // types.
        super.finishedProcessing(theObject);

        if(theObject instanceof RenditionList)
        {
            myFile.setRenditions((RenditionList) theObject);
        }
        else if(theObject instanceof ILockStatus)
        {
            myFile.setLockStatus((ILockStatus) theObject);
        }
        else if(theObject instanceof IVersionPolicy)
        {
            myFile.setVersionPolicy((IVersionPolicy) theObject);
        } 
		else if(theObject instanceof IXMLApp)
        {
            // A single XML application and the list of available ones are stored in separate
            // fields.
            myFile.setXMLApp((IXMLApp) theObject);
        } 
		else if(theObject instanceof XMLAppList)
        {
            myFile.setAvailableXMLAppsList((XMLAppList) theObject);
        }
      }

}
