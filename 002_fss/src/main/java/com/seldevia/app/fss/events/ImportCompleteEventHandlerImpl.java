package com.seldevia.app.fss.events;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.collections.RenditionList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventContext;
import com.seldevia.uc.framework.components.services.event.IEventHandler;
import com.seldevia.uc.impl.components.services.event.ABaseHandlerImpl;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This handler manages the FileCacheMonitor records.
 *
 * When the import service completes, the records of all imported
 * files and their renditions are removed from the monitor.
 */
public class ImportCompleteEventHandlerImpl extends ABaseHandlerImpl
  implements IEventHandler
{
  /**
   * Constructor
   */
  public ImportCompleteEventHandlerImpl()
  {
    // The handler is known by this name when events are dispatched to it.
    super("ImportCompleteEventHandler");
  }

  /**
   * Dispatch the event.
   *
   * This  method is called by event sink when an event is dispatched to us
   *
   * @param theEvent  the event to be processed
   */
  public void notify(IEvent theEvent)
  {
    Log.logInform(this, "notify()");
    Log.logVerboseDebug(this, "theEvent = " + theEvent);

    String theId = theEvent.getId();
    String theType = theEvent.getType();

    IEventContext theCtxt = theEvent.getContext();

    String theOperand = (String)theCtxt.getProperty("operand");

    Log.logVerboseDebug(this, "theId = " + theId);
    Log.logVerboseDebug(this, "theType = " + theType);
    Log.logVerboseDebug(this, "theOperand = " + theOperand);

    // Only the completion of the whole import service clears records; every other event is just
    // logged.
    if (theId.equals("ImportServiceEvent") &&
        theType.equals("COMPLETE") &&
        theOperand.equals("SERVICE"))
    {
      String theFileSetXml = (String)theCtxt.getProperty("fileSetXml");
      // Here the session key comes from the "fssKey" property, not from "sessionKey" as in the
      // file ready handler.
      String theSessionKeyStr = (String)theCtxt.getProperty("fssKey");
      // create a Key
      FSSSessionKey theSessionKey = new FSSSessionKey(theSessionKeyStr);

      // find the corresponding monitor
      ICacheMonitor theManager = FSSFileCacheMonitor.getCacheMonitor(theSessionKey);

      // Create a FileSetManifest out of the FileSetXml
      FileSetManifest theFileSet = new FileSetManifest(theFileSetXml);

      // walk all the children
      DefaultMutableTreeNode theRootNode = theFileSet.toTree();
      // Walks every node of the imported set, starting from the root.
      Enumeration theChildren = theRootNode.breadthFirstEnumeration();
      while (theChildren.hasMoreElements())
      {
        // get the node
        ImportObjectTreeNode theNode = (ImportObjectTreeNode)theChildren.nextElement();

        // check the node is of type UnKnown - if yes then do nothing
        // as this will have not been selected.
        if (theNode.getType() == ImportObjectType.UNKNOWN)
        {
          continue;
        }

        // get the Object from the node
        IImportObject theImportObject = (IImportObject)theNode.getUserObject();

        // get the cache path of the primary rendition
        IRendition thePrimaryRendition = theImportObject.getPrimaryRendition();
        IFileSpec thePrimaryFileSpec =
                thePrimaryRendition.getContentLocationSpec().getCacheFileSpec();
        String thePrimaryCachePath = thePrimaryFileSpec.getFullPath();

        // reset the monitor record
        String thePrimarySmbPath = FSSPathConverter.cacheToSMB(theSessionKey, thePrimaryCachePath);
        Log.logVerboseDebug(this, "removing the record for file: " + thePrimarySmbPath);
        // Monitor records are keyed by SMB path, so the cache path is converted before the record
        // is removed.
        theManager.removeRecord(thePrimarySmbPath);

        // check whether we have an IFileImportObject and if so continue
        if (theImportObject instanceof IFileImportObject)
        {
          // Only file import objects also have the records of their renditions cleared; other
          // objects lose only the primary record.
          IFileImportObject theFileImportObject = (IFileImportObject)theImportObject;

          // get the renditions
          RenditionList theRenditions = theFileImportObject.getRenditions();

          // walk the rendition list
          for (int i = 0; i < theRenditions.getSize(); i++)
          {
            // get the rendition at i
            IRendition theRendition = theRenditions.get(i);

            IFileSpec theFileSpec = theRendition.getContentLocationSpec().getCacheFileSpec();
            String theCachePath = theFileSpec.getFullPath();

            // reset the monitor record
            String theSmbPath = FSSPathConverter.cacheToSMB(theSessionKey, theCachePath);
            Log.logVerboseDebug(this, "removing the record for file: " + theSmbPath);
            // One record is removed per rendition, using the same cache-to-SMB conversion as for
            // the primary rendition.
            theManager.removeRecord(theSmbPath);
          }
        }
      }
    }
    Log.logInform(this, " done notify()");
  }
}
