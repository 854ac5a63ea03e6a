/*
 * Builds one tree node for a repository folder from an import tree node, turning each child import
 * node into a child node through FileSet.parseChild. A single later call to doDocbaseOperation
 * either creates the folder (import) or fetches it by id (check-in), then applies attributes. It
 * then runs each child's operation, links the child into this folder, and adds the child's
 * cache-clean, lifecycle, failed-check-in lists and content size into this node's totals. Parents
 * read those totals afterwards; linkToFolder and addToVirtualDoc use the folder object set during
 * that call.
 */
package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.dbtask.DocbasePath;
import com.seldevia.app.dbtask.FolderCreate;
import com.seldevia.app.dbtask.FolderLink;
import com.seldevia.app.dbtask.IAttribute;
import com.seldevia.app.dbtask.LifeCycle;
import com.seldevia.app.dbtask.LifeCycleAttachment;
import com.seldevia.app.dbtask.SysObjectTask;
import com.seldevia.app.dbtask.VirtualDocCreate;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.impl.FolderImportObjectImpl;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements both child roles, so a folder can sit under another folder or inside a compound
 * structure; children are cast to the file-set node interfaces when processed.
 */
final class FileSetFolder extends DefaultMutableTreeNode
        implements IFileSetCompoundChild, IFileSetFolderChild {
    private File sourceFile;
    private Map attributesMap = new HashMap();
    /**
     * Sum of the children's content sizes, added only while the children are processed; zero until
     * then.
     */
    private float allContentSize;
    private String objectId;
    private String objectName;
    private String objectType;
    /**
     * This and the other accumulated lists are returned by their getters as the live collections,
     * not copies.
     */
    private Collection allFailedCheckinList = new ArrayList();
    /**
     * Passed on to every child parse, so the whole subtree shares this flag.
     */
    private boolean isCompoundChild;
    private FileSetContext fsContext;
    private Collection allCacheCleanList = new ArrayList();
    private Collection allLifeCycleList = new ArrayList();
    /**
     * Null means no lifecycle attachment is recorded for this folder.
     */
    private LifeCycle lifeCycle = null;
    /**
     * True creates a new folder at objectPath; false fetches the existing folder by objectId.
     */
    private boolean doImport = true;
    /**
     * Stays null until doDocbaseOperation has created or fetched the folder.
     */
    private IDfFolder folder = null;
    /**
     * objectPath is the target path, possibly renamed; originalObjectPath comes unchanged from the
     * import object.
     */
    private DocbasePath objectPath,
                        originalObjectPath;
    private boolean isDocbaseOperationCalled = false;
    
    /**
     * FileSetFolder constructor.
     * <br>Default isCompoundChild value is false.
     * @param importNode
     * @param fsContext - must be non-null to initialize the error messages.
     * @throws FileSetException
     */
    FileSetFolder(ImportObjectTreeNode importNode, FileSetContext fsContext)
            throws FileSetException
    {
        this(importNode, fsContext, false);
    }
    
    /**
     * FileSetFolder constructor.
     * @param importNode
     * @param fsContext - must be non-null to initialize the error messages.
     * @param isCompoundChild
     * @throws FileSetException
     */
    FileSetFolder(ImportObjectTreeNode importNode, FileSetContext fsContext, boolean isCompoundChild)
            throws FileSetException
    {
        this.fsContext = fsContext;
        this.allowsChildren = true;
        this.isCompoundChild = isCompoundChild;
        // Must come after fsContext and isCompoundChild are set, because the wrapper and the child
        // parsing read both.
        this.parse(importNode);
    }
    
    /**
     * Parse the folder node.
     * @param importNode
     * @throws FileSetException
     */
    private void parse(ImportObjectTreeNode importNode)
            throws FileSetException
    {
        // The node's user object must be a FolderImportObjectImpl, or this cast throws
        // ClassCastException.
        FolderImportObjectImpl importObj = (FolderImportObjectImpl)importNode.getUserObject();
        FolderImportWrapper wrapper = new FolderImportWrapper(importObj);
        this.sourceFile = wrapper.getSourceFile();
        this.lifeCycle = wrapper.getLifeCycle();
        this.attributesMap = wrapper.getAttributes();
        this.objectId = wrapper.getObjectId();
        this.doImport = wrapper.isDoImport();
        this.originalObjectPath = wrapper.getOriginalObjectPath();
        DocbasePath folderPath = this.originalObjectPath.getParentPath();
        String objName = wrapper.getObjectName();
        // A non-empty name renames the folder inside the original parent, e.g. original /a/b with
        // name c gives /a/c; an empty name keeps /a/b.
        if (objName.length() > 0) this.objectPath = new DocbasePath(folderPath, objName);
        else this.objectPath = this.originalObjectPath;
        this.objectName = this.objectPath.getLastName();
        this.objectType = wrapper.getObjectType();
        // Children are parsed after this folder's own fields, in the import node's child order.
        this.parseChildern(importNode);
    }
    
    /**
     * Recursively parse the childern.
     * @param rootNode
     * @throws FileSetException
     */
    private void parseChildern(ImportObjectTreeNode rootNode)
            throws FileSetException
    {
        Enumeration enumeration = rootNode.children();
        while (enumeration.hasMoreElements())
        {
            ImportObjectTreeNode importNode = (ImportObjectTreeNode)enumeration.nextElement();
            // parseChild may return null, and those import nodes get no tree node.
            DefaultMutableTreeNode childNode = FileSet.parseChild(importNode, this.fsContext, this.isCompoundChild);
            if (childNode != null)
                this.add(childNode);
        }
    }
    
    /**
     * Get a collection of items that failed to be checked in.
     * @return
     */
    public Collection getAllFailedCheckinList()
    {
        return this.allFailedCheckinList;
    }
    
    /**
     * Return total content size contained by the children of this folder.
     * @return
     */
    public float getAllContentSize()
    {
        return this.allContentSize;
    }
    
    /**
     * Get all cached files that needs to be cleaned up.
     * @return
     */
    public Collection getAllCacheCleanList()
    {
        return this.allCacheCleanList;
    }
    
    /**
     * Get the lifecycle list.
     * @return
     */
    public Collection getAllLifeCycleList()
    {
        return this.allLifeCycleList;
    }
    
    /**
     * Process each folder.
     */
    public void doDocbaseOperation(IDfSession session) throws FileSetException
    {
        final String OP_FOLDER = "EXECUTE";
        final String T_FOLDER = "FOLDER";
        ImportServiceEventContext eventContext = ImportServiceEvent.createContext(
                this.fsContext, OP_FOLDER, T_FOLDER, false, null);
        eventContext.setFileSetId(this.fsContext.getFileSetId());
        // Labels the event by mode: IMPORT for a new folder, CHECKIN for an existing one.
        eventContext.setDbOperation(this.doImport? "IMPORT":"CHECKIN"); //$NON-NLS-1$ //$NON-NLS-2$
        eventContext.setOldObjectId(this.objectId);
        eventContext.setObjectPath(this.objectPath.getName());
        try
        {
            if (this.isDocbaseOperationCalled) throw new FileSetException( // This is a programming error
                    this.fsContext.getResourceBundle(), "FSProgrammingError", // $NON-NLS-1$
                    new IllegalStateException(
                    "doDocbaseOperation() cannot be called more than once."));
            // Set before any repository work, so a call that later fails still counts and a retry
            // is refused.
            this.isDocbaseOperationCalled = true;
            String msgBody = new StringBuffer("folder ").append(this.objectPath.toQuoted()).toString(); //$NON-NLS-1$
            Log.logDebug(this, new StringBuffer("Processing ").append(msgBody).toString()); //$NON-NLS-1$
            try
            {
                FolderCreate folderTask = new FolderCreate(session);
                folderTask.setFolderObjectType(this.objectType);
                if (this.doImport)
                {
                    // In import mode an existing folder at the target path is an error rather than
                    // reused.
                    if (folderTask.existAsFolder(this.objectPath))
                    {
                        Object[] formatArgs = {"Folder", this.objectPath.toString()}; //$NON-NLS-1$
                        FileSetException fse =new FileSetException(this.fsContext.getResourceBundle(),
                                "FSSomethingAlreadyExist", //$NON-NLS-1$
                                formatArgs, null);
                        fse.logError(this);
                        throw fse;
                    }
                    this.folder = folderTask.create(this.objectPath);
                }
                else
                {
                    // Check-in mode relies on the stored object id and casts the fetched object to
                    // IDfFolder.
                    this.folder = (IDfFolder)folderTask.getSysObject(this.objectId);
                }
                IAttribute[] attributes = (IAttribute[])this.attributesMap.values()
                        .toArray(new IAttribute[0]);
                folderTask.applyAttributes(this.folder, attributes);
                // Children run only after this folder exists, because each child is linked into
                // this.folder.
                this.doChildernDocbaseOperation(session);
                // A renamed folder, e.g. original name b but final name c, queues its source file
                // for cache cleanup.
                if (!this.originalObjectPath.getLastName().equals(this.objectName))
                    this.allCacheCleanList.add(this.sourceFile);
            }
            catch (Exception e)
            {
                // Any failure in the block above, including the already-exists exception, is
                // wrapped in an FSProcessException naming the quoted folder path, logged, and
                // thrown.
                Object[] formatArgs = {msgBody};
                FileSetException fse = new FileSetException(this.fsContext.getResourceBundle(),
                        "FSProcessException", //$NON-NLS-1$
                        formatArgs, e);
                fse.logError(this);
                throw fse;
            }
    
            // The lifecycle is only recorded here as an attachment; the caller that reads the
            // accumulated list applies it.
            if (this.lifeCycle != null)
            {
                LifeCycleAttachment attachment = new LifeCycleAttachment(this.objectPath,
                                                                         this.folder,
                                                                         this.lifeCycle);
                this.allLifeCycleList.add(attachment);
            }
            Log.logDebug(this, new StringBuffer("Processed ").append(msgBody).toString()); //$NON-NLS-1$
            try
            {
                // A DfException while reading the new id is ignored, so the event can report
                // success without a new object id.
                eventContext.setNewObjectId(this.folder.getObjectId().getId());
            }
            catch (DfException e){}
            eventContext.setStatus(true);
        }
        catch (FileSetException e)
        {
            // Marks the event failed and keeps the exception, then rethrows it to the caller.
            eventContext.setStatus(false);
            eventContext.setException(e);
            throw e;
        }
        finally
        {
            // Runs on success and on failure, so each call broadcasts exactly one event, even a
            // refused repeat call.
            ImportServiceEvent.broadcastEvent(
                    this.fsContext.getClientIPAddress(), eventContext);
        }
    }
    
    /**
     * Ask my children to prepare for docbase operations.
     */
    public void prepareDocbaseOperation() throws FileSetException
    {
	    // The folder needs no preparation of its own and only delegates to each child in order.
	    for (int i = 0; i < this.getChildCount(); i++)
	    {
		    IFileSetOperationNode folderChild = (IFileSetOperationNode)this.getChildAt(i);
		    folderChild.prepareDocbaseOperation();
	    }
    }
    
    /**
     * Process all the childern.
     * @param session
     * @throws FileSetException
     */
    private void doChildernDocbaseOperation(IDfSession session) throws FileSetException
    {
        // For each child in order: run its operation, link it if it asks to be linked, then merge
        // its totals; a FileSetException from one child stops the loop and leaves later children
        // unprocessed.
        for (int i = 0; i < this.getChildCount(); i++)
        {
            IFileSetFolderChild folderChildNode = (IFileSetFolderChild)this.getChildAt(i);
            folderChildNode.doDocbaseOperation(session);
            if (folderChildNode.doLinkToFolder())
                folderChildNode.linkToFolder(new FolderLink(session), this.folder);
            this.allCacheCleanList.addAll(folderChildNode.getAllCacheCleanList());
            this.allLifeCycleList.addAll(folderChildNode.getAllLifeCycleList());
            this.allFailedCheckinList.addAll(folderChildNode.getAllFailedCheckinList());
            // Sizes add across children, e.g. children of 10.5 and 4.5 give this folder 15.0.
            this.allContentSize += folderChildNode.getAllContentSize();
            }
    }
	
	/**
	 * Add all children of this folder as document component in the given virtual
	 * document.
	 * @param virtDocTask
	 * @param toVirtualDocument
	 * @throws FileSetException
	 */
	public void addToVirtualDoc(VirtualDocCreate virtDocTask,
								IDfDocument toVirtualDocument) throws FileSetException
	{
		String msgBody = new StringBuffer("childern of folder ")
				.append(SysObjectTask.toNameIdNType(this.folder))
				.append(" to virutal document ")
				.append(SysObjectTask.toNameIdNType(toVirtualDocument)).toString();
		Log.logDebug(this, new StringBuffer("Adding ").append(msgBody).toString());
		// The folder itself is not added; only children that are IFileSetCompoundChild are added,
		// and other children are skipped without notice.
		for (int i = 0; i < this.getChildCount(); i++)
		{
			IFileSetFolderChild folderChildNode = (IFileSetFolderChild)this.getChildAt(i);
			if (folderChildNode instanceof IFileSetCompoundChild)
			{
				IFileSetCompoundChild componentNode = (IFileSetCompoundChild)folderChildNode;
				// A nested FileSetFolder is itself a compound child, so this recurses into its own
				// children.
				componentNode.addToVirtualDoc(virtDocTask, toVirtualDocument);
			}
		}
		Log.logDebug(this, new StringBuffer("Added ").append(msgBody).toString());
	}
	
    /**
     * Flag information about whether this file is compound child.
     * @return
     */
    public boolean isCompoundChild()
    {
        return this.isCompoundChild;
    }
    
    /**
     * Link this object to a folder.
     * @param linkTask
     * @param toFolder
     * @throws FileSetException
     */
    public void linkToFolder(FolderLink linkTask, IDfFolder toFolder)
            throws FileSetException
    {
        String msgBody = new StringBuffer("folder ").append(SysObjectTask.toNameIdNType(this.folder)) //$NON-NLS-1$
                .append(" to folder ").append(SysObjectTask.toNameIdNType(toFolder)).toString(); //$NON-NLS-1$
        Log.logDebug(this, new StringBuffer("Linking ").append(msgBody).toString()); //$NON-NLS-1$
        try
        {
            // Uses the folder set by doDocbaseOperation, so that call has to come first.
            linkTask.link(this.folder, toFolder);
        }
        catch (Exception e)
        {
            // The message carries this folder's name, id and type, and the target folder's name
            // and id.
            Object[] formatArgs = {SysObjectTask.toNameIdNType(this.folder), SysObjectTask.toNameNId(toFolder)};
            FileSetException fse = new FileSetException(this.fsContext.getResourceBundle(),
                    "FSFolderLinkException", formatArgs, e); //$NON-NLS-1$
            fse.logError(this);
            throw fse;
        }
        Log.logDebug(this, new StringBuffer("Linked ").append(msgBody).toString()); //$NON-NLS-1$
    }
    
    /**
     * Folders always ask their parent folder to link them.
     */
    public boolean doLinkToFolder() { return true; }
    
    /**
     * FolderImportWrapper class. 
     */
    class FolderImportWrapper extends ImportObjectWrapper
    {
        public FolderImportWrapper(IImportObject importObj)
        {
            // Reads the outer fsContext, which the constructor assigns before parse builds this
            // wrapper; reversing those steps would pass null.
            super(importObj, FileSetFolder.this.fsContext);
        }
        
        public String getObjectType()
        {
            final String defaultObjectType = "dm_folder";
            String objectType = defaultObjectType;
            try
            {
                // A null or blank type name, or any exception while reading it, falls back to
                // dm_folder.
                objectType = this.importObj.getObjectType().getName();
                if (objectType == null || objectType.trim().length() <= 0)
                    objectType = defaultObjectType;
            }
            catch (Exception e){}
            return objectType;
        }
    }
}
