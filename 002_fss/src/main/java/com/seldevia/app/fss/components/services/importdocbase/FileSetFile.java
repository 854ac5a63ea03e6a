/*
 * Represents one file of an import file set as a leaf tree node and carries out the repository
 * operation for it. The constructor copies the request values from an ImportObjectTreeNode through
 * the inner FileImportWrapper. prepareDocbaseOperation prepares resource-fork copies and may swap
 * sourceFile for a staged PDF, so it affects the operation only if run before doDocbaseOperation.
 * doDocbaseOperation runs once and chooses one of four paths: replace renditions, import, update a
 * compound child, or check in. Each path sets sysObject, which addToVirtualDoc and linkToFolder
 * later use. Results go into shared collections: files to clean, life cycles to attach, failed
 * checkins, and a running content size.
 */
package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.dbtask.CheckinTask;
import com.seldevia.app.dbtask.CheckinVersion;
import com.seldevia.app.dbtask.ContentFormat;
import com.seldevia.app.dbtask.DocbasePath;
import com.seldevia.app.dbtask.FileImport;
import com.seldevia.app.dbtask.FolderLink;
import com.seldevia.app.dbtask.IAttribute;
import com.seldevia.app.dbtask.LifeCycle;
import com.seldevia.app.dbtask.LifeCycleAttachment;
import com.seldevia.app.dbtask.NoncabinetPath;
import com.seldevia.app.dbtask.RenditionAdd;
import com.seldevia.app.dbtask.RenditionFile;
import com.seldevia.app.dbtask.RenditionReplace;
import com.seldevia.app.dbtask.SymbolicVersionsList;
import com.seldevia.app.dbtask.SysObjectTask;
import com.seldevia.app.dbtask.VirtualDocCreate;
import com.seldevia.app.dbtask.exceptions.NotCheckedOutException;
import com.seldevia.app.dbtask.exceptions.NotExistException;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.IXMLApp;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.collections.RenditionList;
import com.seldevia.app.fss.busobjects.impl.FileImportObjectImpl;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  This represents a file in a file set.
 */
class FileSetFile
    extends DefaultMutableTreeNode
    implements IFileSetCompoundChild, IFileSetFolderChild
{
       /**
        * Map whose values are IAttribute objects; they are turned into an IAttribute array and
        * applied after import, checkin or update. parse replaces the initial empty map with the
        * wrapper's map.
        */
       Map attributesMap = new HashMap();

    /**
     * The content file.
     */
    File sourceFile;

    /**
     * The object name of the object to import, checkin, or reference.
     */
    String objectName;
    
    /**
     * Repository type used for import and for the path lookup in the consistency check. The
     * wrapper falls back to "dm_document" when no usable type is given.
     */
    String objectType;
    
    /**
     * The object id attribute of the object to import, checkin, or
     * reference.
     */
    String objectId;
    
    /**
     * The name of the XML application used for import.
     */
    String xmlApplicationName;

    /**
     * Does the user have permission to update the object's attributes.
     */
    boolean canUpdate;

   
    /**
     * The object path attribute of the object to import checkin, or
     * reference.
     */
    NoncabinetPath originalObjectPath;
    
    /**
     * Target path: the parent of originalObjectPath combined with the requested name, or
     * originalObjectPath itself when no name is given. It decides the import folder, the final
     * object name and whether the source file is queued for cleanup.
     */
    NoncabinetPath objectPath;
    

    /**
     * Do we import or do we checkin? This is true if import, false
     * if checkin.
     */
    boolean doImport = true;

    /**
     * Version choice passed to CheckinTask; it is used only on the checkin path.
     */
    CheckinVersion checkinVersion;

    /**
     * Symbolic labels for checkin; null when the request carries no label.
     */
    SymbolicVersionsList versionLabel;
    /**
     * Passed with sysObject to ContentModificationTime.addSpecialAttribute, which can add an entry
     * to attributesMap before the attributes are applied.
     */
    String fileModificationDate; 

    /**
     * When non-null, prepareDocbaseOperation creates the extra fork files and addRenditions
     * attaches the fork files as renditions.
     */
    FileSetResourceFork fileSetResourceFork = null;

    /**
     * Format handed to FileImport; a "pdf" format also makes prepareDocbaseOperation stage the
     * source file.
     */
    ContentFormat contentFormat = null;

    /**
     * RenditionFile elements from the request, excluding postscript ones. psRendition holds the
     * last postscript rendition found by getRenditions.
     */
    List renditionList;
    RenditionFile psRendition = null;

    /**
     * True if a "get lock" rendition instruction exists
     * for implicit checkout.
     */
    boolean isRetainLock;
    
    /**
     * When true, this takes precedence over both import and checkin in doDocbaseOperation.
     */
    boolean isReplaceRendition;

    /**
     * Shared processing context: it supplies the resource bundle for errors, the file set root,
     * the checkout-first flag and the client address for events.
     */
    FileSetContext fsContext;

    /**
     * Size in megabytes, computed as bytes / (1024 * 1024). For example, 3,145,728 content bytes
     * plus 1,048,576 rendition bytes give 4.0.
     */
    float allContentSize = 0.0f;

    /**
     * renditionsSize grows with each rendition added or replaced. contentSize is set to the source
     * file length only after a successful import or checkin.
     */
    long renditionsSize = 0;  // In bytes
    long contentSize = 0;

    /**
     * When checkin fails, a record is added to this list. This list
     * will be part of the fileset processing class.
     */
    Collection allFailedCheckinList = new ArrayList();

    /**
     * When objects are processed, the files that need to be cleaned
     * will be added to this list. It is initially created by the file set
     * processing class. Element types are java.io.File.
     */
    Collection allCacheCleanList = new ArrayList();

    /**
     * Elements containing the info for attaching life cycle to an object.
     * Element type: LifeCycleAttachment
     */
    Collection allLifeCycleList = new ArrayList();
    /**
     * When non-null, and the user can update, doDocbaseOperation queues a LifeCycleAttachment in
     * allLifeCycleList instead of attaching it here.
     */
    LifeCycle lifeCycle = null;

    // valid only during processing
    IDfSysObject sysObject = null;

    /**
     * A FileImportObjectImpl
     * @param importNode encapsulated object all node's information
     */
    FileSetFile(
        ImportObjectTreeNode importNode,
        FileSetContext fsContext
    )
        throws
            FileSetException
    {
        // Delegates with isCompoundChild false, which is the top-level case.
        this(importNode, fsContext, false);
    }


    /**
     * A FileImportObjectImpl.
     * @param importNode encapsulated object all node's information
     */
    FileSetFile(
        ImportObjectTreeNode importNode,
        FileSetContext fsContext,
        boolean isCompoundChild
    )
        throws
            FileSetException
    {
        this.fsContext = fsContext;
        // The inherited DefaultMutableTreeNode flag; false makes this node a leaf that accepts no
        // children.
        allowsChildren = false;
        this.isCompoundChild = isCompoundChild;

        // fsContext must be assigned before this call, because the wrapper's constructor reads
        // FileSetFile.this.fsContext.
        parse(importNode);
    }

    /**
     * Chooses fileUpdate over fileCheckin when not importing, and is also read by doLinkToFolder.
     */
    private boolean isCompoundChild;

    /**
     * Copies every request value through the wrapper. originalObjectPath must be built before
     * objectPath, because the target folder comes from its parent. A FileSetException from a
     * malformed version label escapes here and fails the constructor.
     */
    private void parse(ImportObjectTreeNode importNode)
        throws FileSetException
    {
        // The user object is assumed to be a FileImportObjectImpl; any other type throws
        // ClassCastException.
        FileImportObjectImpl importObj = (FileImportObjectImpl)importNode.getUserObject();
        FileImportWrapper wrapper = new FileImportWrapper(importObj);
        sourceFile = wrapper.getSourceFile();
        checkinVersion = wrapper.getCheckinVersion();
        versionLabel = wrapper.getVersionLabel();
        lifeCycle = wrapper.getLifeCycle();
        attributesMap = wrapper.getAttributes();
        objectId = wrapper.getObjectId();
        doImport = wrapper.isDoImport();
        originalObjectPath = new NoncabinetPath(wrapper.getOriginalObjectPath());

        DocbasePath folderPath = originalObjectPath.getParentPath();
        String objName = wrapper.getObjectName();

        // For example, an original path ending in "/Folder/a.doc" with the name "b.doc" gives
        // "/Folder/b.doc". An empty name keeps the original path and the name "a.doc".
        if (objName.length() > 0) {
            objectPath = new NoncabinetPath(folderPath, objName);
        } else {
            objectPath = originalObjectPath;
        }
        // Taken from objectPath so that the name always matches the chosen path in either branch.
        objectName = objectPath.getLastName();
        fileModificationDate = wrapper.getFileModificationDate();
        fileSetResourceFork = wrapper.getResourceFork();
        contentFormat = wrapper.getContentFormat();
        // fills renditionList and psRendition
        wrapper.getRenditions();
        isRetainLock = wrapper.isRetainLock();
        isReplaceRendition = wrapper.isReplaceRendition();
        xmlApplicationName = wrapper.getXmlAppName();
        objectType = wrapper.getObjectType();
        canUpdate = wrapper.canUpdate();
    }

    public File getSourceFile()
    {
        return sourceFile;
    }

    public Collection getAllCacheCleanList()
    {
        return allCacheCleanList;
    }

    public Collection getAllLifeCycleList()
    {
        return allLifeCycleList;
    }

    public Collection getAllFailedCheckinList()
    {
        return allFailedCheckinList;
    }

    public float getAllContentSize()
    {
        return allContentSize;
    }

    /**
     * Guard flag; once set, a second doDocbaseOperation call throws FSProgrammingError.
     */
    boolean isDocbaseOperationCalled = false;

    /**
     * Builds an event context with the operation, old id and path, then dispatches to one
     * operation method. It then queues the life cycle and cache cleanup, and records the new id. A
     * FileSetException marks the event failed and is rethrown.
     */
    public void doDocbaseOperation(IDfSession session)
            throws FileSetException
    {
        ImportServiceEventContext  eventContext =
            ImportServiceEvent.createContext(fsContext, "EXECUTE", "FILE", false, null);
        eventContext.setFileSetId(fsContext.getFileSetId());
        eventContext.setDbOperation(doImport ? "IMPORT" : "CHECKIN");
        eventContext.setOldObjectId(objectId);
        eventContext.setObjectPath(objectPath.getName());
        
        try
        {
            // paranoid check to make sure that we don't recursively call
            // this method again.
            if (isDocbaseOperationCalled) {
                throw new FileSetException(
                    fsContext.getResourceBundle(),
                    "FSProgrammingError",
                    new IllegalStateException("doDocbaseOperation() cannot be called more than once.")
                );
            }
            // Set before dispatch, so a node whose operation failed also cannot be run again.
            isDocbaseOperationCalled = true;
            
            // Dispatch order: replace renditions first, then import, then update for a compound
            // child, and checkin otherwise.
            if (isReplaceRendition)
            {
            	fileReplaceRendition(session);
            }
            else if (doImport) {
                fileImport(session);
            } else {
                if (isCompoundChild) {
                    fileUpdate(session);
                } else {
                    fileCheckin(session);
                }
            }

            // sysObject stays null when fileCheckin recorded a failed checkin and returned
            if (lifeCycle != null && canUpdate && sysObject != null) {
                LifeCycleAttachment attachment = new LifeCycleAttachment(objectPath, sysObject, lifeCycle);
                allLifeCycleList.add(attachment);
            }

            // If the object name actually changes, than we will deleted the source
            // file down the line.
            if ( !originalObjectPath.getLastName().equals(objectName) ) {
                allCacheCleanList.add(sourceFile);
            }

            try
            {
                // sysObject is null after a recorded checkin failure, so no new id is set. A
                // DfException while reading the id is swallowed and the status is still reported
                // as true.
                if (sysObject != null) eventContext.setNewObjectId(sysObject.getObjectId().getId());
            }
            catch (DfException dfe)
            {
                // do nothing for now
            }
            eventContext.setStatus(true);
        }
        catch (FileSetException fse)
        {
            eventContext.setStatus(false);
            eventContext.setException(fse);
            throw fse;
        }
        finally
        {
            // Runs whether the operation succeeded or threw, so each call broadcasts exactly one
            // event.
            ImportServiceEvent.broadcastEvent(fsContext.getClientIPAddress(), eventContext);
        }
        
    }
    
    /**
     * Do all preparation work for running a docbase operation (import,
     * etc).
     */
    public void prepareDocbaseOperation()
    	throws FileSetException
    {
        // Both resource-fork steps log and swallow a FileSetException. When creating the
        // additional fork fails, addRenditions finds no additional fork file and skips it.
        if ( fileSetResourceFork != null ) {
            File  forkFile = fileSetResourceFork.getResourceForkFile().getLocalFile();
            String  msgBody = new StringBuffer()
                                    .append("resource fork '")
                                    .append(forkFile.getAbsolutePath())
                                    .append("'")
                                    .toString();
            fileSetResourceFork.getResourceForkFile();
            try {
                Log.logDebug(this, new StringBuffer().append("Creating additional resource fork for ").append(msgBody).toString());
                RenditionFile  additionalResoruceForkFile = fileSetResourceFork.createAdditionalResourceForkFile();
                Log.logDebug(this, new StringBuffer().append("Created additional resource fork ").append(additionalResoruceForkFile.getLocalFile().getAbsolutePath()).toString());
            } 
            catch (FileSetException fse) {
                // ignore exception
                fse.logWarning(this, "Exception is ignored.");
            }
            try {
                Log.logDebug(this, "Making a copy of os9 resource fork for import.");
                fileSetResourceFork.createOs9ResourceForkFileForImport();
                Log.logDebug(this, "Made a copy of os9 resource fork for import.");
            }
            catch (FileSetException fse) {
                // ignore exception
                fse.logWarning(this, "Exception is ignored.");
            }
            
        }
        //the PDF staging
        if(contentFormat.equals("pdf")){
	        try{
	        	// The file is staged under the parent path's name, and sourceFile is replaced by
	        	// the staged path so the later import or checkin reads that copy. Any exception
	        	// keeps the original sourceFile.
	        	FileSet fsRoot = fsContext.getFileSetRoot();
	        	String stagedSource =fsRoot.stageFile(sourceFile, (objectPath.getParentPath()).getName());
	        	sourceFile= new File(stagedSource);
	       }
	       catch(Exception e){
	       		Log.logWarning(this, new StringBuffer().append("Exception occurred and ignored while staging ").append(sourceFile).append(":").append(e).toString());  
	       	}  	
        }
    	
    }

    /**
     * Test case support: when the object id is the placeholder
     * "Use ContentLocationSpec", the id is looked up by object path.
     */
    boolean testPatron(SysObjectTask sysObjTask) {
        // Test case code.
        if ( objectId.matches("Use ContentLocationSpec") ) {
            // Only when objectId matches the placeholder text is it replaced by the id of the
            // object found at objectPath. A failed lookup is logged at debug level and leaves
            // objectId unchanged.
            try {
                objectId = sysObjTask.getSysObject(objectPath).getObjectId().getId();
                Log.logDebug(this, new StringBuffer()
                                        .append("Test case found. Dynamically retrieved objectId (Id ")
                                        .append(objectId).append(") using ")
                                        .append("object path ").append(objectPath.toQuoted())
                                        .toString());
            } catch (Exception e) {
                Log.logDebug(this, new StringBuffer()
                                        .append("Test case found. Exception occurred while dynamically retrieved objectId using object path ")
                                        .append(objectPath.toQuoted()).append(":")
                                        .append(e)
                                        .toString());
            }
        }
        // Returns true in every case, whether or not the placeholder was found or resolved.
        return true;
    }

    /**
     * Looks the object up by path and type and compares its id with objectId. A different id, a
     * missing object, or a DfException each produce only a warning, so callers carry on with the
     * id.
     */
    private void checkIdAgainstPath(SysObjectTask sysObjTask) {
        // The code to find the object below will do alot of
        // error checking for us. No need to pre-check here.

        String  warningMsg = null;
        String  header =
            new StringBuffer().append("Consistency check on ").append(objectPath.getName())
                                .append(" against id ").append(objectId).append(".").toString();

        try {
            IDfSysObject  sysObjByPath = sysObjTask.getSysObject(objectPath, objectType);
            String  sysObjIdByPath = sysObjByPath.getObjectId().getId();
            if ( !sysObjIdByPath.equals(objectId) ) {
                warningMsg =
                    new StringBuffer().append(header).append(" Failed. Obj in docbase ")
                                        .append("has a different object id : ").append(sysObjIdByPath).append(" ")
                                        .append("Continue processing.")
                                        .toString();
            }
        } catch (NotExistException obne) {
            warningMsg =
                new StringBuffer().append(header).append(" Failed. Object by name does not exist in the docbaes. ")
                                    .append("Continue processing.")
                                    .toString();
        } catch (DfException dfe) {
            warningMsg =
                new StringBuffer().append(header).append(" Exception occurred : ").append(dfe).toString();
        }

        // A failed consistency check is only logged; processing continues.
        if ( warningMsg != null ) {
            Log.logWarning(this, warningMsg);
        }
    }
    
    /**
     * Fetches sysObject by path when objectId is empty, otherwise by id, and then replaces its
     * renditions. Any exception, including a failed lookup, is wrapped as
     * FSReplaceRenditionException and rethrown.
     */
    private void fileReplaceRendition(IDfSession session) throws FileSetException{
    	String	msgHeader =
        	new StringBuffer()
						.append(objectPath.toQuoted()).append(" (id ").append(objectId).append(")")
						.toString();
    	Log.logDebug(this, new StringBuffer().append("Replacing renditions for ").append(msgHeader).toString());
        try
        {
            SysObjectTask  sysObjTask = new SysObjectTask(session);

            if ( objectId.length() <= 0 ) {
                // Retrieve the object via object path
                sysObject = sysObjTask.getSysObject(objectPath);
            } else {
                sysObject = sysObjTask.getSysObject(objectId);
            }
                        
            if (isReplaceRendition)
            {
            	replaceRenditions(session);
	            // Adds renditionsSize converted to megabytes; no content size is counted because
	            // the main content is not changed.
	            allContentSize += renditionsSize / (1024f * 1024f);
 
            }
            Log.logDebug(this, new StringBuffer().append("Replaced renditions for ").append(msgHeader).toString());
        }
        catch (Exception e) {
            Object[]  formatArgs = { msgHeader };
            FileSetException  fse 
                = new FileSetException(
                    fsContext.getResourceBundle(),
                    "FSReplaceRenditionException",
                    formatArgs,
                    e
                );
            fse.logError(this);
            throw fse;
        }
    }
        
    /**
     * Update path for a compound child that is not imported. sysObject is fetched before the
     * permission check, so linking and virtual-document steps still have an object when the method
     * returns early without updating.
     */
    private void fileUpdate(IDfSession session)
        throws FileSetException
    {
        String	msgBody =
        		new StringBuffer()
						.append(objectPath.toQuoted()).append(" (id ").append(objectId).append(")")
						.toString();
		Log.logDebug(this, new StringBuffer().append("Updating ").append(msgBody).toString());

        SysObjectTask  sysObjTask = new SysObjectTask(session);
        // This only logs warnings; the update below always uses objectId, whatever the path lookup
        // found.
        checkIdAgainstPath(sysObjTask);

        try {

            sysObject = sysObjTask.getSysObject(objectId);
            
            if ( !canUpdate ) {
                Log.logDebug(this, new StringBuffer().append("Do not have permission to update ").append(msgBody).toString());
                return;
            }

            // Must run before the map is copied to the array below, so the modification-time
            // attribute is included.
            ContentModificationTime.addSpecialAttribute(
                sysObject, fileModificationDate, attributesMap
            );
                        
            IAttribute[] attributes =
                (IAttribute[])attributesMap.values().toArray(new IAttribute[0]);
            sysObjTask.applyAttributes(sysObject, attributes);
                        
            // The object name is set after the attributes so the name in the request wins;
            // saveLock then persists both changes.
            sysObject.setObjectName(objectName);
            sysObject.saveLock();

        }
        catch (Exception e) {
            Object[]  formatArgs = { msgBody };
            FileSetException  fse = new FileSetException(
                fsContext.getResourceBundle(),
                "FSUpdateException",
                formatArgs,
                e
            );
            fse.logError(this);
            throw fse;
        }
					
		Log.logDebug(this, new StringBuffer().append("Updated ").append(msgBody).toString());

    }

    /**
     * Checkin path. It checks that the id matches the path, requires the version permit level,
     * optionally checks out first, checks in the new content, and with the write permit also
     * renames, applies attributes and adds renditions. Checkout and not-checked-out failures are
     * recorded in allFailedCheckinList and return normally. Every other exception becomes
     * FSCheckinException.
     */
    void fileCheckin(IDfSession session)
        throws FileSetException
    {
        String	msgHeader = 
        		new StringBuffer()
						.append(objectPath.toQuoted()).append(" (id ").append(objectId).append(")")
						.toString();
		String	msgBody =
				new StringBuffer()
						.append(msgHeader).append(" with content file '").append(sourceFile.getAbsolutePath()).append("'.")
						.toString();
		Log.logDebug(this, new StringBuffer()
								.append("Checking in ").append(msgBody)
								.toString()
						);
		CheckinTask checkinTask = new CheckinTask(session);
        try
        {
            SysObjectTask  sysObjTask = new SysObjectTask(session);
            checkIdAgainstPath(sysObjTask);

            IDfSysObject  preCheckinSysObj = sysObjTask.getSysObject(objectId);

            // we need to check permission for checkin as the preCheckoutSysObj
            // is being retrieved using objectId and not objectPath. So, the import user
            // can definitely access this object but it might not necessarily be able to
            // checkin.
            int  permissionLevel = preCheckinSysObj.getPermit();
            // 5 is the version permit level
            if ( permissionLevel < 5 ) {
                // Message arguments: the operation name and the required permit level.
                Object[]  formatArgs = { "checkin", new Integer(5) };
                FileSetException  fse = new FileSetException(
                    fsContext.getResourceBundle(),
                    "FSSPermissionException",
                    formatArgs,
                    null
                );
                fse.logError(this);
                throw fse;
            }

			boolean isCheckoutFirst = fsContext.isCheckoutFirst();
			// A checkout failure returns without throwing and leaves sysObject null.
			// doDocbaseOperation then skips the life cycle and the new id, and reports success for
			// this file.
			if ( isCheckoutFirst ) {
            	try {
               		preCheckinSysObj.checkout();
            	}
            	catch (DfException dfe) {
               		Log.logError(this, new StringBuffer()
										   	.append("Failed to checkin ").append(msgHeader).append(": ")
								   		   	.append(dfe)
								   		   	.append(". Ignore. Continue processing.")
								   		   	.toString()
                            	);
               		FailedCheckin  failContext = 
						new FailedCheckin(objectPath, objectId, sourceFile, dfe);
               		allFailedCheckinList.add(failContext);
               		return;
            	}				
			}

            // These settings must be on the task before checkin is called.
            checkinTask.setVersion(checkinVersion);
            checkinTask.setVersionLabels(versionLabel);
			checkinTask.setRetainLock(isRetainLock);
			
            try {
                // sysObject becomes the object returned by the checkin; contentSize is counted
                // only once the checkin has succeeded.
                sysObject = checkinTask.checkin(objectId, sourceFile);
                contentSize = sourceFile.length();
            }
            catch (NotCheckedOutException ncoe) {
                // Treated like a checkout failure: it is recorded as a FailedCheckin, no exception
                // is raised, and sysObject stays null.
                Log.logError(this, new StringBuffer()
										.append("Failed to checkin ").append(msgHeader).append(": ")
                				   		.append(ncoe.getMessage()).append(" Ignore. Continue processing.")
                						.toString()
                            );
                FailedCheckin  failContext = 
					new FailedCheckin(objectPath, objectId, sourceFile, ncoe);
                allFailedCheckinList.add(failContext);
                return;
            }

            // Update the attributes and add renditions, which requires
            // the write permit level (6).
            if (permissionLevel >= 6) {

                // Change the object name if it changed.
                if ( !sysObject.getObjectName().equals(objectName) ) {
                    // A save is done only when the name actually differs.
                    sysObject.setObjectName(objectName);
                    sysObject.saveLock();
                }

                ContentModificationTime.addSpecialAttribute(
                    sysObject, fileModificationDate, attributesMap
                );
                IAttribute[] attributes =
                    (IAttribute[])attributesMap.values().toArray(new IAttribute[0]);
                checkinTask.applyAttributes(sysObject, attributes);

                // Renditions are added only with the write permit. Below that, renditionsSize
                // stays 0 and the renditions in the request are not attached.
                addRenditions(session);
            } else {
                // A warning is logged only when attributes or a new name were requested but cannot
                // be applied.
                if ( !attributesMap.isEmpty() || !sysObject.getObjectName().equals(objectName) ) {
                    Log.logWarning(this, new StringBuffer()
											.append("User ").append(session.getUser(null))
                   							.append("has no permission to rename or apply attributes to the object ")
                            				.append(SysObjectTask.toNameNId(sysObject))
                            				.toString()
                            		  );
                }
            }
            // For example, contentSize 2,097,152 with renditionsSize 0 adds 2.0 megabytes to the
            // running total.
            allContentSize += (contentSize + renditionsSize) / (1024f * 1024f);
        }
        catch (Exception e) {
            Object[]  formatArgs = { msgHeader };
            FileSetException  fse = new FileSetException(
                fsContext.getResourceBundle(),
                "FSCheckinException",
                formatArgs,
                e
            );
            fse.logError(this);
            throw fse;
        }

		// sysObject is non-null here, because both failure returns leave the method before this
		// line.
		Log.logDebug(this, new StringBuffer().append("Checked in ")
							.append(objectPath.toQuoted())
							.append(" (new id ")
                            .append(SysObjectTask.getId(sysObject))
                            .append(")")
                            .toString()
                            );
    }


    /**
     * Imports sourceFile into the parent folder of objectPath under objectName with the given
     * type, format and XML application. It then applies attributes, adds renditions and optionally
     * locks the object. Any exception is wrapped as FSImportException.
     */
    private void fileImport(IDfSession session)
        throws FileSetException
    {
		String	msgHeader = objectPath.toQuoted();
		String	msgBody =
			        new StringBuffer()
                       .append(msgHeader).append(" with content file '").append(sourceFile.getAbsolutePath()).append("'.")
                       .toString();
        Log.logDebug(this, new StringBuffer().append("Importing ").append(msgBody).toString());

        FileImport  fileImport = new FileImport(session);

        try {
            fileImport.setXmlApplicationName(xmlApplicationName);
            fileImport.setContentFormat(contentFormat);
            fileImport.setDocbaseObjectType(objectType);
            DocbasePath  folderPath = objectPath.getParentPath();
            sysObject = fileImport.importFile(folderPath, sourceFile, objectName);
            contentSize = sourceFile.length();
            ContentModificationTime.addSpecialAttribute(
                sysObject, fileModificationDate, attributesMap
            );
            IAttribute[] attributes =
                (IAttribute[])attributesMap.values().toArray(new IAttribute[0]);
            fileImport.applyAttributes(sysObject, attributes);
            addRenditions(session);
            // Locking comes after the attributes and renditions have been written.
            if (isRetainLock) {
            	fileImport.lock(sysObject);
            }
			// Assigns rather than adds, so allContentSize holds this file's content and rendition
			// size in megabytes.
			allContentSize = (contentSize + renditionsSize) / (1024f * 1024f);
        }
        catch (Exception e) {
            Object[]  formatArgs = { msgHeader };
            FileSetException  fse = new FileSetException(
                fsContext.getResourceBundle(),
                "FSImportException",
                formatArgs,
                e
            );
            fse.logError(this);
            throw fse;
        }
        
        Log.logDebug(this, new StringBuffer().append("Imported ").append(msgBody).toString());
    }

    /**
     * Attaches the resource fork, the additional fork and the listed renditions to sysObject,
     * adding their byte sizes to renditionsSize. The added rendition files and the OS 9 fork
     * copies are queued for cleanup. A DfException passes to the caller, which wraps it.
     */
    void addRenditions(IDfSession session)
        throws DfException
    {
        RenditionAdd  renditionTask = new RenditionAdd(session);
        
        if (fileSetResourceFork != null) {
            RenditionFile  resourceForkFile = fileSetResourceFork.getResourceForkFile();
            if ( resourceForkFile != null ) {
                Log.logDebug(this, new StringBuffer().append("Adding resource fork as rendition. ").append(resourceForkFile.getLocalFile().getAbsolutePath()).toString());
                renditionTask.addRendition(sysObject, resourceForkFile);
                renditionsSize +=resourceForkFile.getLocalFile().length();                
                Log.logDebug(this, new StringBuffer().append("Added resource fork as rendition. ").append(resourceForkFile.getLocalFile().getAbsolutePath()).toString());
            }
            RenditionFile  additionalResoruceForkFile = fileSetResourceFork.getAdditionalResoruceForkFile();
            if ( additionalResoruceForkFile != null ) {
                Log.logDebug(this, new StringBuffer().append("Adding additional resource fork as rendition. ").append(additionalResoruceForkFile.getLocalFile().getAbsolutePath()).toString());
                renditionTask.addRendition(sysObject, additionalResoruceForkFile);
                renditionsSize +=additionalResoruceForkFile.getLocalFile().length();                
                Log.logDebug(this, new StringBuffer().append("Added additional resource fork as rendition. ").append(additionalResoruceForkFile.getLocalFile().getAbsolutePath()).toString());
            }
            if ( additionalResoruceForkFile != null ) {
                // The two OS 9 fork copies are queued for cleanup only when an additional fork
                // file exists.
                allCacheCleanList.add(fileSetResourceFork.getOs9ResourceForkFile().getLocalFile());
                allCacheCleanList.add(fileSetResourceFork.getOs9ResourceForkFile4Import().getLocalFile());
            }
        }
        // renditionList is never null here, because parse always calls getRenditions, which
        // assigns a new list.
        int  renditionCount = renditionList.size();
        if ( renditionCount > 0 ) {
            Log.logDebug(this, new StringBuffer()
                            .append("Adding ").append(renditionCount).append(" renditions to ")
                            .append(objectPath.toQuoted())
                            .toString()
                            );
            renditionTask.addRenditions(sysObject, renditionList);
            for ( int i = 0; i < renditionCount; i++ ) {
                RenditionFile  renditionFile = (RenditionFile)renditionList.get(i);
                renditionsSize += renditionFile.getLocalFile().length();
                // Local rendition files are queued for deletion once they have been added;
                // replaceRenditions does not queue them.
                allCacheCleanList.add(renditionFile.getLocalFile());
            }
            Log.logDebug(this, new StringBuffer()
                            .append("Added ").append(renditionCount).append(" renditions to ")
                            .append(objectPath.toQuoted())
                            .toString()
                            );
        }
        if ( psRendition != null ) {
            // The postscript rendition is not added here; it is queued
            // on the file set root for postprocessing.
            fsContext.getFileSetRoot().add2PostscriptAddList(sysObject.getObjectId(), psRendition);
        }
    }
    /**
     * 
     * Replaces the renditions of a document with new ones for the current session.
     */
    void replaceRenditions(IDfSession session) throws DfException
    {
        // Replaces the listed renditions and adds their sizes to renditionsSize. Resource forks
        // and the postscript rendition are not handled here, and no files are queued for cleanup.
        RenditionReplace  renditionTask = new RenditionReplace(session);
        
        int  renditionCount = renditionList.size();
        if ( renditionCount > 0 ) {
            Log.logDebug(this, new StringBuffer()
                            .append("Replacing ").append(renditionCount).append(" renditions to ")
                            .append(objectPath.toQuoted())
                            .toString()
                            );
            renditionTask.replaceRenditions(sysObject, renditionList);
            for ( int i = 0; i < renditionCount; i++ ) {
                RenditionFile  renditionFile = (RenditionFile)renditionList.get(i);
                renditionsSize += renditionFile.getLocalFile().length();
            }
            Log.logDebug(this, new StringBuffer()
                            .append("Replaced ").append(renditionCount).append(" renditions to ")
                            .append(objectPath.toQuoted())
                            .toString()
                            );
        }
    }

    /**
     * Needs sysObject from a previous doDocbaseOperation. Any failure is wrapped as
     * FSCompoundAddChildException with both object descriptions.
     */
    public void addToVirtualDoc(VirtualDocCreate  virtDocTask, IDfDocument toVirtualDocument)
        throws FileSetException
    {
		String	msgBody = 
                		new StringBuffer()
                            .append("document ").append(SysObjectTask.toNameIdNType(sysObject)) 
                            .append(" to virtual document ").append(SysObjectTask.toNameIdNType(toVirtualDocument))
                            .toString();
        Log.logDebug(this, new StringBuffer().append("Adding ").append(msgBody).toString());

        try {
            // When the checkin path recorded a failure, sysObject is still null at this point.
            virtDocTask.addComponent(toVirtualDocument, sysObject);
        }
        catch (Exception e) {
            Object[]  formatArgs = { 
                SysObjectTask.toNameIdNType(sysObject), 
                SysObjectTask.toNameNId(toVirtualDocument)
            };
            FileSetException  fse 
                = new FileSetException(
                    fsContext.getResourceBundle(),
                    "FSCompoundAddChildException",
                    formatArgs,
                    e
                );
            fse.logError(this);
            throw fse;
        }

        Log.logDebug(this, new StringBuffer().append("Added ").append(msgBody).toString());
    }

    public boolean isCompoundChild()
    {
        return isCompoundChild;
    }


    /**
     * Needs sysObject from a previous doDocbaseOperation. Any failure is wrapped as
     * FSFolderLinkException.
     */
    public void linkToFolder(FolderLink linkTask, IDfFolder toFolder)
        throws FileSetException
    {
        String  msgBody = 
            new StringBuffer()
                .append("document ").append(SysObjectTask.toNameIdNType(sysObject))
                .append(" to folder ").append(SysObjectTask.toNameIdNType(toFolder))
                .toString();
        Log.logDebug(this, new StringBuffer().append("Linking ").append(msgBody).toString());

        try {
            linkTask.link(sysObject, toFolder);
        }
        catch (Exception e) {
            Object[]  formatArgs = { 
                SysObjectTask.toNameIdNType(sysObject), 
                SysObjectTask.toNameNId(toFolder)
            };
            FileSetException  fse 
                = new FileSetException(
                    fsContext.getResourceBundle(),
                    "FSFolderLinkException",
                    formatArgs,
                    e
                );
            fse.logError(this);
            throw fse;
        }

        Log.logDebug(this, new StringBuffer().append("Linked ").append(msgBody).toString());
    }

    public boolean doLinkToFolder()
    {
        // Top-level objects and imported compound children are linked;
        // compound children that are only updated are not.
        if ( !isCompoundChild ) {
            return true;
        } else {
            // Compound child that is only being updated.
            if (doImport) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Wraps the File Import object and provides more object-oriented
     * way to manipulate the contained values.
     */
    class FileImportWrapper extends ImportObjectWrapper {

        /**
         * Kept as the concrete type so the file-specific getters such as renditions, version label
         * and XML application can be reached.
         */
        FileImportObjectImpl importObj;

        public FileImportWrapper(FileImportObjectImpl importObj)
        {
            // Passes the outer node's fsContext, which the constructor has assigned before parse
            // creates this wrapper.
            super(importObj, FileSetFile.this.fsContext);
            this.importObj = importObj;
        }

        CheckinVersion getCheckinVersion() {
            // The raw checkin-version value is converted by the base class helper.
            return ImportObjectWrapper.checkinVersion(importObj.getCheckinVersion());
        }

        SymbolicVersionsList getVersionLabel() throws FileSetException {
            // Any exception while reading the label gives null. A label that SymbolicVersionsList
            // rejects is raised as FSRequestError, which fails the enclosing construction.
            String  symbolicVersions = null;
            try {
                symbolicVersions = importObj.getVersionLabel();
            } catch (Exception ignore) {
                // The version label is not always included in the request.
                // just leave as null if exception.
                return null;
            }
            try {
                SymbolicVersionsList  versionLabel = new SymbolicVersionsList(symbolicVersions);
                return versionLabel;
            } catch (IllegalArgumentException iae) {
                // The label is incorrectly formed. Throw new exception.
                FileSetException  fse = new FileSetException(
                    fsContext.getResourceBundle(),                    
                    "FSRequestError",
                    iae
                );
                fse.logError(this);
                throw fse;
            }
        }

        void getRenditions() {
            // A new list is assigned on each call, and renditions are read in request order. If
            // several postscript renditions exist, the last one wins psRendition.
            renditionList = new ArrayList();
            RenditionList rs = importObj.getRenditions();
            for (int i=0; i < rs.getSize(); i++) {
                IRendition rend = rs.get(i);
                File  file = new File(
                    rend.getContentLocationSpec().getCacheFileSpec().getFullPath()
                );
                IFormat iformat = rend.getFormat();
                // A missing format gives a ContentFormat built with a null name.
                ContentFormat format 
                    = new ContentFormat(iformat == null ? null : iformat.getName());
                RenditionFile renditionFile = new RenditionFile(file, format);
                // A rendition counts as postscript by its format name or by
                // PostscriptRenditionHandler's check on the file itself.
                if (format.equals("ps") || PostscriptRenditionHandler.isPostScript(file)) {
                    psRendition = renditionFile;
                    // postscript rendition is added to the docbase only during
                    // postprocessing, see addRenditions().
                } else {
                    renditionList.add(renditionFile);
                }
            }
        }

        /**
         * @return true if a "get lock" rendition instruction exists
         * for implicit checkout of sysObject.
         */
        public boolean isRetainLock() {
            return importObj.isRetainLock();
        }
        
        /*
         * @return true if a "replace renditions" rendition instruction exists
         * 
         */
        public boolean isReplaceRendition(){
        	return importObj.isReplaceRendition();
        }

        public String getXmlAppName() {
            // "Ignore" is kept when the request has no XML application or reading it throws.
            String  xmlAppName = "Ignore";

            try {
                IXMLApp  theXMLApp = importObj.getXMLApp();
                if ( theXMLApp != null ) {
                    xmlAppName = importObj.getXMLApp().getName();
                }
            } catch ( Exception dfe ) {                
                // Failures are ignored; the default name is kept.
            }
            return xmlAppName;
        }

        public String getObjectType() {
            // "dm_document" is kept when the type name is null, blank, or the lookup throws. For
            // example, a name of "  " trims to length 0 and falls back to it.
            String  objectType = "dm_document";
            try {
                objectType = importObj.getObjectType().getName();
                if ( objectType == null || objectType.trim().length() <= 0 ) {
                    objectType = "dm_document";
                }
            } catch ( Exception dfe ) {
                // if registration is requested but fails, the failure is ignored but
                // FileImport on this file will fail later.
            }
            return objectType;
        }

    }

}
