/*
 * Handles a "CompoundFile" element by filling one file import object, built with the true flag,
 * and passing it inside a COMPOUND tree node to the enclosing handler. The base handlers fill the
 * named, persistent and import-object fields. This class adds the check-in, lock, postscript and
 * version-label attributes, and takes renditions, lock status and version policy from nested
 * handlers.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.busobjects.IVersionPolicy;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.collections.RenditionList;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;
import com.seldevia.app.fss.busobjects.impl.FileImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;

import java.util.Properties;

public class CompoundFileHandler extends BaseImportObjectHandler
{
    private FileImportObjectImpl myFile = new FileImportObjectImpl(true);
    /**
     * Depends on myFile being initialised first, since field initializers run from top to bottom.
     */
    private ImportObjectTreeNode myTreeNode = new ImportObjectTreeNode(myFile, ImportObjectType.COMPOUND);


    public String getHandlerName()
    {
        return("CompoundFile");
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
      getPreviousHandler().finishedProcessing(myTreeNode);
    }

    public void processAdditionalAttributes()
    {
      // Base attributes are applied before the file-specific ones.
      super.processAdditionalAttributes();
      Properties theAttrs = getAttributeTable();

      // String attributes are stored as read, so a missing one is stored as null.
      myFile.setCheckinVersion(theAttrs.getProperty("checkinVersion"));

      String theConflictStr = theAttrs.getProperty("conflict");
      // With Boolean.valueOf only "true", in any case, gives true, and an absent attribute gives
      // false.
      myFile.setConflict(Boolean.valueOf(theConflictStr));

      String theRetainLockStr = theAttrs.getProperty("retainLock");
      myFile.setRetainLock(Boolean.valueOf(theRetainLockStr));

      String thePrintPostscriptStr = theAttrs.getProperty("printPostscript");
      myFile.setPrintPostscript(Boolean.valueOf(thePrintPostscriptStr));

      // Kept as the raw string, with no number parsing done here.
      myFile.setPostscriptResolution(theAttrs.getProperty("postscriptResolution"));

      myFile.setVersionLabel(theAttrs.getProperty("versionLabel"));

    }

    public void finishedProcessing(Object theObject)
    {
      // Base routing (tree nodes, lifecycle, object type, rendition, attribute list, validation
      // errors) runs first, and then these file-only types are checked.
      super.finishedProcessing(theObject);

      if(theObject instanceof RenditionList)
      {
          // The whole list is handed over in one call, unlike attribute lists, which are added
          // item by item.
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
    }


}
