package com.seldevia.app.fss.events;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.ILifecycle;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.FileImportObjectImpl;
import com.seldevia.app.fss.components.services.docbase.IDocbaseService;
import com.seldevia.app.fss.components.services.importdocbase.IImportToDocbaseService;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.template.IMetadataTemplate;
import com.seldevia.app.fss.components.services.template.impl.FSSTemplateService;
import com.seldevia.app.fss.components.tasks.ingest.IIngestTaskContext;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventHandler;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.event.ABaseHandlerImpl;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This handler receives the events for the fileset that are ready for
 * transfer to docbase.
 */
public class FileSetReadyEventHandlerImpl extends ABaseHandlerImpl
  implements IEventHandler
{
  /**
   * Constructor
   */
  public FileSetReadyEventHandlerImpl()
  {
    // The handler is known by this name when events are dispatched to it.
    super("FileSetReadyEventHandler");
  }

  /**
   * Dispatch the event.
   *
   * This  method is called by event sink when an event is dispatched to us
   *
   * @param theEvent   the event to be processed
   */
  public void notify(IEvent theEvent)
  {
    // get the file set and the original client ip
    FileSetManifest theFileSet = (FileSetManifest)
                                 theEvent.getContext().getProperty("fileSet");
    // This is the client's address; it goes into the session key and is passed to the task as its
    // remote address.
    String ipAddress = (String)
                       theEvent.getContext().getProperty("remoteAddress");


    String docbaseName = (String)theEvent.getContext().getProperty("docbaseName");
    String theUsername = (String) theEvent.getContext().getProperty("username");
    StringList thePSResList =
            (StringList) theEvent.getContext().getProperty("PostscriptResolutionList");

    String theProgressKey = (String)theEvent.getContext().
                                        getProperty("ProgressKey");
    // A null value here means the event did not say; the dialog path then falls back to the
    // "silent ingest" preference.
    Boolean theIsSilentBoolean = (Boolean) theEvent.getContext().getProperty("isSilentImport");

    // This block makes sure we will get the IP of the server and not of the jvm.
    String serverIp = null;
    try
    {
      // This is the address of this host, not of the client. It stays null if the lookup fails,
      // and that null is then passed on to the docbase service and to the task.
      serverIp = InetAddress.getLocalHost().getHostAddress();
    }
    catch (UnknownHostException e)
    {
      Log.logError(this, "Can't resolve local host Host properly: " + serverIp);
      Log.logError(this, e);
    }

    // create a Key
    FSSSessionKey theSessionKey = new FSSSessionKey(ipAddress,
                                                     docbaseName,
                                                     theUsername);
    // get the dbconfig from the docbase service
    IDocbaseService theDocbaseService = (IDocbaseService) Kernel.getService("DocbaseService");
    // The docbase configuration is needed both to set the valid flags and, on the dialog path, as
    // the data dictionary XML.
    IDocbaseConfig theDocbaseConfig = theDocbaseService.getDefaultDocbaseConfig(theSessionKey, serverIp);
    // This applies the preferences and valid flags to the nodes and then serializes the result, so
    // everything downstream sees the processed XML.
    String fileSetXML = createFileSetXML(theSessionKey, theFileSet,  theDocbaseConfig);

    // If Silent Ingest the import to Docbase if not create the Ingest Dialog
    FileSetManifest theManifest = new FileSetManifest(fileSetXML);
    // Silent import needs an explicit TRUE and a set that is not compound; a compound set always
    // opens the dialog, even when silent import was asked for.
    if ((theIsSilentBoolean != null) && theIsSilentBoolean.booleanValue() &&
        (!theManifest.isCompound()))
    {
      // Do the Ingest silent
      IImportToDocbaseService importService = (IImportToDocbaseService)
                                               Kernel.getService("ImportToDocbaseService");
      // Imports directly, with no dialog and no progress key.
      importService.importFilesToDocbase(theSessionKey, fileSetXML);
    }
    else
    {
      // now start the dialog
      ITask ingestTask = Kernel.createTask("IngestTask");
      IIngestTaskContext theContext = (IIngestTaskContext)ingestTask.getContext();
      // Indicate it is a remote request
      theContext.setRemote(true);
      // pass in the client ip address
      theContext.setRemoteAddress(ipAddress);
      // The task must be asynchronous
      theContext.setSynchronous(false);
      // The task is remote and asynchronous, so process starts the dialog without waiting for the
      // user.
      theContext.setServerIPAddress(serverIp);

      // The progress key is optional; it is set only when the event supplies one.
      if (theProgressKey != null)
      {
        theContext.setProgressKey(theProgressKey);
      }

      // now let's pass in the mandatory data
      theContext.setSessionKey(theSessionKey);
      // The task gets the same docbase configuration that was used to compute the valid flags.
      String theDataDictXml = theDocbaseConfig.toXmlString();
      theContext.setDataDictionaryXML(theDataDictXml);
      Log.logDebug(this, "XML going to the dialog: " + fileSetXML);
      theContext.setFileSetXML(fileSetXML);
      // Postscript Resolution List
      theContext.setPostscriptResolutionList(thePSResList);
      // Set Silent Boolean
      if (theIsSilentBoolean == null)
      {
        // The preference is read only when the event gave no flag, defaulting to FALSE. An
        // explicit TRUE that reached this branch because the set is compound is passed on
        // unchanged.
        theIsSilentBoolean = FSSPreferencesService.getBoolean(theSessionKey,
                                                             "ingest",
                                                             "silent ingest",
                                                             Boolean.FALSE);
      }
      theContext.setSilent(theIsSilentBoolean);
      // Set Optimistic Locking preference
      Boolean theOptimisticLockingBoolean =
            FSSPreferencesService.getBoolean(theSessionKey,
                                              "ingest",
                                              "optimistic locking",
                                              Boolean.TRUE);
      // Optimistic locking defaults to TRUE when the preference is not set.
      theContext.setOptimisticLocking(theOptimisticLockingBoolean);
      // now let's run the task.

      try
      {
        // A failure is only logged here; the sender of the event is not told.
        ingestTask.process(theContext);
      }
      catch (TaskProcessException theError)
      {
        Log.logError(this,theError);
      }
    }
  }

  /**
   * Applies the ingest preferences and the valid flag to every known node
   * of the file set and returns the file set as xml.
   *
   * @param theSessionKey     the session key
   * @param theFileSet        the file set to process
   * @param theDocbaseConfig  the docbase configuration
   * @return the xml of the file set
   */
  private String createFileSetXML(FSSSessionKey theSessionKey,
          FileSetManifest theFileSet,
          IDocbaseConfig theDocbaseConfig)
  {
    // The breadth-first walk visits the root first and then each level of the tree in turn.
    DefaultMutableTreeNode theRootNode = theFileSet.toTree();

    // walk all the children and perform process each node.
    Enumeration theEnumeration = theRootNode.breadthFirstEnumeration();
    while (theEnumeration.hasMoreElements())
    {
      // get the node
      ImportObjectTreeNode theNode = (ImportObjectTreeNode)theEnumeration.nextElement();

      // check the node is of type UnKnown then do nothing
      if (theNode.getType() == ImportObjectType.UNKNOWN)
      {
        // UNKNOWN nodes receive neither preferences nor a valid flag.
        continue;
      }
      // get the Object from the node
      IImportObject theImportObject = (IImportObject)theNode.getUserObject();

      // Apply Ingest Preferences
      try
      {
        // A failure on one node is logged and the walk goes on, and that node still gets its valid
        // flag below.
        applyIngestPreferences(theSessionKey, theNode);
      }
      catch (Exception theError)
      {
        Log.logError(this, "Unable to apply Ingest Preference for: " +
                     theImportObject.getName());
        Log.logError(this, theError);
      }

      // Set Is Valid flag
      IObjectType theObjectType = theImportObject.getObjectType();
      AttributeDefinitionList theAttributeDefinitions =
              theDocbaseConfig.getAttributeDefinitions(theObjectType.getName());
      // This runs after the preferences because a template can replace the object type. An object
      // is valid only when its type has no mandatory attributes.
      theImportObject.setIsValid(!theAttributeDefinitions.getHasMandatoryAttributes());

    }
    // get the Xml from the fileset manifest
    return theFileSet.toXml();
  }

  /**
   * Apply the Ingest Preferences.
   *
   * @param theSessionKey   the session key
   * @param theNode         the node whose import object gets the preferences
   */
  private void applyIngestPreferences(FSSSessionKey theSessionKey,
                                      ImportObjectTreeNode theNode)
  {
    IImportObject theImpObj = (IImportObject)theNode.getUserObject();
    // Preferences are only aplied to file import objects
    if (theImpObj instanceof IFileImportObject)
    {
      // Apply Checkin Version
      FileImportObjectImpl theFileImp = (FileImportObjectImpl)theImpObj;

      // Checkin Version is only applied to persistent objects
      if (theFileImp.isPersistent())
      {
        // Check Default Checkin Version
        String theCheckinVersion =
          FSSPreferencesService.getString(theSessionKey,
                                          "ingest",
                                          "default checkin version",
                                          "MINOR");
        // The check ignores case; any other value, e.g. "PATCH", falls back to MINOR.
        if (!theCheckinVersion.equalsIgnoreCase("SAME") &&
             !theCheckinVersion.equalsIgnoreCase("MINOR") &&
             !theCheckinVersion.equalsIgnoreCase("MAJOR"))
        {
          Log.logError(this,
                       "**** PREFERENCES ERROR **** The checkin version " +
                       theCheckinVersion + " specified in the preferences file is " +
                       " not valid (i.e. SAME, MINOR, MAJOR) " +
                       " defaulting to MINOR ****");
          theCheckinVersion = "MINOR";
        }

        // At this point, we have a valid checkin version.  So,
        // set default checkin version.
        theFileImp.setCheckinVersion(theCheckinVersion.toUpperCase());

        // Apply default version label
        String theVersionLabel =
                FSSPreferencesService.getString(theSessionKey,
                                                "ingest",
                                                "default version label",
                                                null);
        // With no preference the label is set to null.
        theFileImp.setVersionLabel(theVersionLabel);
      } // end if is persistent

      // Applying Retain Lock
      Boolean theRetainLockFlag =
              FSSPreferencesService.getBoolean(theSessionKey,
                                               "ingest",
                                               "retain lock on import",
                                               Boolean.FALSE);
      // Retain lock applies to both new and persistent file objects and defaults to FALSE.
      theFileImp.setRetainLock(theRetainLockFlag);

      // Remove a short file extension from the object name if the
      // preference asks for it
      Boolean theRemoveExtensionFlag =
              FSSPreferencesService.getBoolean(theSessionKey,
                                               "ingest",
                                               "remove extension on import",
                                               Boolean.FALSE);
      // The flag is unboxed here; the preference defaults to FALSE.
      if (theRemoveExtensionFlag)
      {
        // For example, "layout.indd" becomes "layout"; see removeExtension for the length rule.
        String theNewName = removeExtension(theFileImp.getName());
        theFileImp.setName(theNewName);
      }
    } // end if is file import object

    // Apply ImportObject MetaData from Template service
    // that retrieves the default Type, Lifecycles and attributes
    // associated for a particular file
    if (theImpObj instanceof IFileImportObject && !theImpObj.isPersistent())
    {
      // Get the format for the Object
      IFormat theFormat = theImpObj.getPrimaryRendition().getFormat();

      // Set the metadata to the default  format
      IMetadataTemplate theTemplate = FSSTemplateService.getDefaultTemplate(theSessionKey,
                                            theFormat);

      // Apply MetaData from the Template
      if (theTemplate != null)
      {
        // Set Document Type
        IObjectType theTemplateObjectType = theTemplate.getObjectType();
        ((AbstractBaseImportObjectImpl)theImpObj).setObjectType(theTemplateObjectType);

        // Add Document Attributes
        AttributeList theAttributes = theTemplate.getAttributes();
        for (int i = 0; i < theAttributes.getSize(); i++)
        {
          // Get the Attribute from the Template Attribute List
          IAttribute attribute = theAttributes.get(i);

          // Add it to the ImportObject
          theImpObj.addAttribute(attribute);
        }
      }

      // Set the Lifecycle for the object if it has one
      IObjectType theObjectType = theImpObj.getObjectType();
      // The lifecycle comes from the type as it stands after any template, so a template type's
      // lifecycle takes precedence over that of the original type.
      ILifecycle theLifecycle = theObjectType.getDefaultLifecycle();
      if (theLifecycle != null)
      {
        ((AbstractBaseImportObjectImpl)theImpObj).setLifecycle(theLifecycle);
      }
    }
  }

  /*
   * Removes the extension from the name if it has at most 4 characters
   * after the last dot; otherwise the name is returned unchanged.
   */
  private String removeExtension(String theOldName)
  {
    String theNewName = theOldName;
    // The last dot counts, so "a.b.txt" loses only ".txt".
    int dotIndex = theOldName.lastIndexOf('.');
    if (dotIndex == -1)
    {
      // Do nothing - this file is name doesn't have an extension
    }
    else
    {
      // found a dot.  Check for an extension of up to 4 letters
      int extLength = theOldName.length() - dotIndex;

      // the length includes the dot
      if (extLength <= 5)
      {
        theNewName = theOldName.substring(0, dotIndex);
      }
    }
    return theNewName;
  }
}
