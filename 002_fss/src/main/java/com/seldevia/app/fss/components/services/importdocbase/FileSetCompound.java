package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.dbtask.FolderLink;
import com.seldevia.app.dbtask.IAttribute;
import com.seldevia.app.dbtask.LifeCycleAttachment;
import com.seldevia.app.dbtask.SysObjectTask;
import com.seldevia.app.dbtask.VirtualDocCreate;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfVirtualDocument;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node for a virtual document. Its own content is imported or checked in like a plain file, then
 * every child node is processed and attached to it as a component.
 */
final class FileSetCompound extends FileSetFile
{
	IDfDocument vdDocument;

	private boolean isCompoundChild;

	FileSetCompound(ImportObjectTreeNode importNode, FileSetContext fsContext)
			throws FileSetException {
		this(importNode, fsContext, false);
	}

	FileSetCompound(ImportObjectTreeNode importNode, FileSetContext fsContext, boolean isCompoundChild)
			throws FileSetException {
		super(importNode, fsContext);

	  	allowsChildren = true;
	  	this.isCompoundChild = isCompoundChild;
		// Parsing runs after super() so fsContext is set. allowsChildren must already be true,
		// because DefaultMutableTreeNode refuses add() on a node that does not allow children.
		parseComponents(importNode);
	}

	private void parseComponents(ImportObjectTreeNode rootNode) throws FileSetException {
		// Children are always parsed as compound children, whatever this node's own flag says.
		// doComponentsDocbaseOperation later casts every child to IFileSetCompoundChild.
		boolean isCompoundChild = true;
		DefaultMutableTreeNode childNode;
		Enumeration enumeration = rootNode.children();
		while (enumeration.hasMoreElements()) {
			ImportObjectTreeNode importNode = (ImportObjectTreeNode) enumeration.nextElement();
			childNode = FileSet.parseChild(importNode, fsContext, isCompoundChild);
			// Null results are skipped, so getChildCount() can be lower than the import node's
			// child count.
			if (childNode != null ) {
				add(childNode);
			}
		}
	}

	/**
	 * This node is prepared before its components, and each component prepares its own subtree.
	 */
	public void prepareDocbaseOperation() throws FileSetException {
		super.prepareDocbaseOperation();
		for (int i=0; i<getChildCount(); i++) {
			IFileSetOperationNode componentNode = (IFileSetOperationNode) getChildAt(i);
			componentNode.prepareDocbaseOperation();
		}
	}

  /**
   * One call per node. The event is broadcast in finally, so it goes out on success and on
   * failure, including a rejected second call.
   */
  public void doDocbaseOperation(IDfSession session) throws FileSetException {
	ImportServiceEventContext eventContext  = ImportServiceEvent.createContext(
				fsContext, "EXECUTE", "COMPOUND", false, null);
    eventContext.setFileSetId(fsContext.getFileSetId());
	eventContext.setDbOperation(doImport? "IMPORT": "CHECKIN");
	eventContext.setOldObjectId(objectId);
	eventContext.setObjectPath(objectPath.getName());

    try
    {
      	// This check sits inside the try, so a repeated call is still reported with status false.
      	if (isDocbaseOperationCalled) {
			throw new FileSetException(fsContext.getResourceBundle(),
					"FSProgrammingError", new IllegalStateException(
						"doDocbaseOperation() cannot be called more than once."));
		}
		isDocbaseOperationCalled = true;

		if (doImport) {
			compoundImport(session);
		} else {
			compoundCheckin(session);
		}

    	// The attachment is only collected here for later application.
    	if (lifeCycle != null) {
			LifeCycleAttachment attachment = new LifeCycleAttachment(
				objectPath, vdDocument, lifeCycle);
    		allLifeCycleList.add(attachment);
		}

		// When the object name differs from the last name of the original path, the source file is
		// queued for cache cleanup.
		if (!originalObjectPath.getLastName().equals(objectName)) {
			allCacheCleanList.add(sourceFile);
		}

		// vdDocument has been set by compoundImport or compoundCheckin at this point.
		eventContext.setNewObjectId(SysObjectTask.getId(vdDocument));
		eventContext.setStatus(true);
    }
    catch (FileSetException e) {
		eventContext.setStatus(false);
		eventContext.setException(e);
		throw e;
	}
	finally {
		ImportServiceEvent.broadcastEvent(fsContext.getClientIPAddress(), eventContext);
	}
  }

  /**
   * Order: check in content, mark as virtual, record existing component ids, lock, process
   * components, then unlock unless isRetainLock is set.
   */
  private void compoundCheckin(IDfSession session) throws FileSetException {
	String objectLabel = new StringBuffer().append(
		objectPath.toQuoted()).append(" (id ").append(objectId).append(")").toString();

	Log.logDebug(this, new StringBuffer().append("Checking in virtual document ").append(objectLabel).toString());

    super.fileCheckin(session);
	// fileCheckin leaves the new version in sysObject. The cast requires it to be a document.
	vdDocument = (IDfDocument) sysObject;

	String newObjectLabel = SysObjectTask.toNameIdNType(vdDocument);

	Log.logDebug(this, new StringBuffer().append("Processing components of checked in virtual document ").append(newObjectLabel).toString());

	try {
		// The flag is written only when it is missing. saveLock keeps the object locked for the
		// component work that follows.
		if (!vdDocument.isVirtualDocument()) {
			vdDocument.setIsVirtualDocument(true);
			vdDocument.saveLock();
		}
	}
	catch (DfException theError) {
		Log.logError(this, theError);
		Object [] formatArgs = { objectLabel };
		FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
 				"FSCheckinException", formatArgs, null);
		fse.logError(this, new StringBuffer().append(
 				"Failed to convert to a virtual document ").append(
					newObjectLabel).append(".").toString());
		throw fse;
	}

	VirtualDocCreate virtDocCreateTask = new VirtualDocCreate(session);
 	try {
		IDfVirtualDocument theVDoc = vdDocument.asVirtualDocument("CURRENT", false);
		IDfId theVDocId = vdDocument.getObjectId();
		// This collects the current component ids, excluding the root's own id. If reading them
		// fails, only a warning is logged and checkin goes on without the set.
		Set theOriginalChildrenIds = Collections.synchronizedSet(new HashSet());
		int theCount = theVDoc.getUniqueObjectIdCount();
		for (int i = 0; i < theCount; i++) {
			IDfId theId = theVDoc.getUniqueObjectId(i);
			if (!theId.equals(theVDocId)) {
				theOriginalChildrenIds.add(theId.toString());
			}
		}
		virtDocCreateTask.setOriginalChildrenIds(theOriginalChildrenIds);
	}
	catch (DfException e ) {
 		Log.logWarning(this, e);
	}

	try {
		// A lock failure aborts before any component is touched.
		virtDocCreateTask.lock(vdDocument);
	}
	catch (DfException e) {
		Object [] formatArgs = { objectLabel };
		FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
 				"FSCheckinException", formatArgs, null);
		fse.logError(this, new StringBuffer().append(
 				"Failed to lock virtual document ").append(
					newObjectLabel).append(".").toString());
		throw fse;
	}

    try {
		doComponentsDocbaseOperation(session, virtDocCreateTask);

		// With isRetainLock set, the document stays locked. An unlock failure is logged and
		// ignored.
		if (!isRetainLock) {
			try {
				virtDocCreateTask.unlock(vdDocument);
			}
			catch (DfException e) {
				Log.logWarning(this, e);
				Log.logWarning(this, new StringBuffer().append(
					"Failed to release lock on virtual document ").append(
					newObjectLabel).append(". Exception ignored.").toString());
			}
		}
    }
    catch (Exception e) {
		Object [] formatArgs = { objectLabel };
		FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
			"FSCheckinException", formatArgs, e);
		fse.logError(this);
		throw fse;
    }

	Log.logDebug(this, new StringBuffer().append("Processed components of checked in virtual document ").append(newObjectLabel).toString());
	Log.logDebug(this, new StringBuffer().append("Checked in virtual document ").append(objectLabel).append(". New object is ").append(newObjectLabel).toString());
  }


  /**
   * The content file must exist. If it does not, FSCompoundContentFileNotExist is thrown before
   * anything is created in the docbase.
   */
  private void compoundImport(IDfSession session) throws FileSetException {
	  /*
		The content file of the compound document must exist.
 	*/

	 String msgHeader = new StringBuffer().append("virtual document ").append(
	 		objectPath.toQuoted()).toString();

	String msgBody = null;
	if (!sourceFile.exists()) {
		Object [] formatArgs = { sourceFile.getAbsolutePath(), objectPath.getName() };

		FileSetException fse = new FileSetException(
			fsContext.getResourceBundle(),
 			"FSCompoundContentFileNotExist", formatArgs, null);
		fse.logError(this, new StringBuffer().append(
 			"Failed to import ").append(msgHeader).append(".").toString());
		throw fse;
	}

	if (sourceFile.exists())
		msgBody = new StringBuffer().append(msgHeader
			).append(" with content file '").append(
			sourceFile.getAbsolutePath()).append(".").toString();
	else
		msgBody = new StringBuffer().append(msgHeader
			).append(" without content file (b/c not specified or not exist).").toString();

  	Log.logDebug(this, new StringBuffer().append("Importing ").append(msgBody).toString());

	VirtualDocCreate virtDocCreateTask = new VirtualDocCreate(session);
	virtDocCreateTask.setCheckoutFirst(true);
	virtDocCreateTask.setDocbaseObjectType(objectType);

	try {
		if (sourceFile.exists()) {
			virtDocCreateTask.setContentFormat(contentFormat);
			// sysObject and vdDocument both refer to the created document.
			sysObject = vdDocument = virtDocCreateTask.create(objectPath, sourceFile);
			contentSize = sourceFile.length();

			// The modification-time attribute goes into attributesMap before the map is copied to
			// the array, so it is applied with the others.
			ContentModificationTime.addSpecialAttribute(
																										sysObject,
																										fileModificationDate,
																										attributesMap);
			IAttribute[] attributes = (IAttribute[]) attributesMap.values().
																	toArray(new IAttribute[0]);
			virtDocCreateTask.applyAttributes(vdDocument, attributes);

			addRenditions(session);
		}
		else {
			vdDocument = virtDocCreateTask.create(objectPath);

			ContentModificationTime.addSpecialAttribute(
																										sysObject,
																										fileModificationDate,
																										attributesMap);
			IAttribute[] attributes = (IAttribute[]) attributesMap.values().
																	toArray(new IAttribute[0]);
			virtDocCreateTask.applyAttributes(vdDocument, attributes);

			Log.logWarning(this, "Compound document has no content file. If there are any renditions and resource forks, they are ignored. ");
		}

		// Bytes to MiB, e.g. (3145728 + 1048576) / 1048576 = 4.0. This must come before
		// doComponentsDocbaseOperation, which adds child sizes onto this value.
		allContentSize = (contentSize + renditionsSize)/(1024.0f*1024.0f);

		doComponentsDocbaseOperation(session, virtDocCreateTask);

		if (!isRetainLock) {
			try {
				virtDocCreateTask.unlock(vdDocument);
			}
			catch (DfException e) {
				Log.logWarning(this, e);
				Log.logWarning(this, new StringBuffer().append(
					"Failed to release lock on virtual document ").append(
					SysObjectTask.toNameIdNType(vdDocument)).append(". Exception ignored.").toString());
			}
		}
	}
	catch (Exception e) {
		Object [] formatArgs = { msgHeader };
		FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
			"FSImportException", formatArgs, e);
		fse.logError(this);
		throw fse;
	}
	Log.logDebug(this, new StringBuffer().append("Imported ").append(msgBody).toString());
  }

  /**
   * Each child is processed, added to this document, then its lists and size are merged in.
   * removeChildren runs only after all children have succeeded.
   */
  private void doComponentsDocbaseOperation(IDfSession session, VirtualDocCreate virtDocCreateTask)
			throws FileSetException {
		for (int i=0; i<getChildCount(); i++) {
			IFileSetCompoundChild componentNode = (IFileSetCompoundChild) getChildAt(i);
			// A child failure propagates at once. Later children are not processed and nothing
			// from the failing child is merged.
			componentNode.doDocbaseOperation(session);
			componentNode.addToVirtualDoc(virtDocCreateTask, vdDocument);
			allCacheCleanList.addAll( componentNode.getAllCacheCleanList());
			allLifeCycleList.addAll( componentNode.getAllLifeCycleList());
			allFailedCheckinList.addAll( componentNode.getAllFailedCheckinList());
			allContentSize += componentNode.getAllContentSize();
		}

		try {
			virtDocCreateTask.removeChildren(vdDocument);
		} catch (Exception e) {
			Object [] formatArgs = { SysObjectTask.toNameIdNType(vdDocument) };
			FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
					"FSCompoundRemoveChildException", formatArgs, e);
			fse.logError(this);
			throw fse;
		}
	}

  /**
   * Adds this node's document as a component of toVirtualDocument. vdDocument must already be set
   * by doDocbaseOperation.
   */
  public void addToVirtualDoc(VirtualDocCreate virtDocTask, IDfDocument toVirtualDocument)
			throws FileSetException {
		String msgBody = new StringBuffer().append("virtual document ").append(
				SysObjectTask.toNameIdNType(vdDocument)).append(" to virtual document ").append(
				SysObjectTask.toNameIdNType(toVirtualDocument)).toString();
		Log.logDebug(this, new StringBuffer().append("Adding ").append(msgBody).toString());

		try {
			virtDocTask.addVirtualDoc(toVirtualDocument, vdDocument);
		} catch (Exception e) {
			Object [] formatArgs = { SysObjectTask.toNameIdNType(vdDocument),
							SysObjectTask.toNameNId(toVirtualDocument) };
			FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
					"FSCompoundAddChildException", formatArgs, e);
			fse.logError(this);
			throw fse;
		}
		Log.logDebug(this, new StringBuffer().append("Added ").append(msgBody).toString());
	}

	public boolean isCompoundChild() {
		return isCompoundChild;
	}

  /**
   * Links this node's document into toFolder. vdDocument must already be set by
   * doDocbaseOperation.
   */
  public void linkToFolder(FolderLink linkTask, IDfFolder toFolder) throws FileSetException {
		String msgBody = new StringBuffer().append(
				SysObjectTask.toNameIdNType(vdDocument)).append(" to folder ").append(
				SysObjectTask.toNameIdNType(toFolder)).append(".").toString();
		Log.logDebug(this, new StringBuffer().append("Linking ").append(msgBody).toString());

		try {
			linkTask.link(vdDocument, toFolder);
		} catch (Exception e) {
			Object [] formatArgs = { SysObjectTask.toNameIdNType(vdDocument),
							SysObjectTask.toNameNId(toFolder) };
			FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
					"FSFolderLinkException", formatArgs, e);
			fse.logError(this);
			throw fse;
		}
		Log.logDebug(this, new StringBuffer().append("Linked ").append(msgBody).toString());
	}

}
