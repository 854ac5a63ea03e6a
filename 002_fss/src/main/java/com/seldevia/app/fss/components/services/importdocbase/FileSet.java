/*
 * Builds a tree of operation nodes from a UTF-8 XML manifest and runs them against a docbase
 * inside one transaction. Construction gets the XML either from a file, with ISO control
 * characters dropped, or from the context. It parses the XML with FileSetManifest, stores the
 * manifest's cache file paths in the context, and wraps each top-level manifest node as a file,
 * compound or folder child. doDocbaseOperation may run only once: it picks a non-managed or
 * managed demarcator, prepares every child, runs each child inside the transaction and commits or
 * aborts, then hands queued postscript renditions to a handler and attaches life cycles. Results
 * gathered from the children are kept in instance collections, and an event reporting the outcome
 * is broadcast at the end.
 */
package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.dbtask.ITransactionDemarcator;
import com.seldevia.app.dbtask.LifeCycleAttach;
import com.seldevia.app.dbtask.LifeCycleAttachment;
import com.seldevia.app.dbtask.ManagedTransaction;
import com.seldevia.app.dbtask.NonmanagedTransaction;
import com.seldevia.app.dbtask.RenditionFile;
import com.seldevia.app.dbtask.SysObjectTask;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

// Represents a file set.
//
class FileSet extends DefaultMutableTreeNode {

    /**
     * 1024 * 1000 = 1,024,000 bytes; copyFile allocates one buffer of this size per copy and moves
     * at most this much per read/write pair.
     */
    private static final int BUFFER_SIZE = 1024 * 1000;

    /**
     * Assigned by one of the public doDocbaseOperation overloads just before the private one runs,
     * which then uses it to begin, commit, abort and release.
     */
    private ITransactionDemarcator demarcator;
    /**
     * Null until beginTransaction returns; after commit it is still used by isCTS53 and
     * attachLifeCycles, and it is released in the finally block, possibly while still null.
     */
    private IDfSession session;
    /**
     * Holds the session id in parentheses for log lines; if beginTransaction fails it is still
     * null, so the abort log shows "null".
     */
    private String sessionId;
    private FileSetContext fsContext;
    /**
     * Filled in doTransaction from every child's getAllCacheCleanList, in child order;
     * getCacheCleanList returns it as an array.
     */
    private Collection cacheCleanList = new ArrayList();
    /**
     * Starts as every pending attachment reported by the children; attachLifeCycles removes each
     * one that attaches, so afterwards only failures remain.
     */
    private Collection notAttachedLifeCycleList = new ArrayList();
    /**
     * Failed check-ins collected from the children; exposed through getCannotCheckoutList.
     */
    private Collection cannotCheckoutList = new ArrayList();
    /**
     * Running sum of each child's getAllContentSize, logged with a "M" unit.
     */
    private float allContentSize;

    // Use Map to prevent adding duplicated renditions
    // for the same document.
    // key = document id, value = RenditionFile
    private Map postscriptAddList = new HashMap();
    /**
     * Same keying as postscriptAddList; a later put for the same document id replaces the earlier
     * rendition.
     */
    private Map postscriptReplaceList = new HashMap();

    /**
     * Log description of the input: the XML file path, or the first 120 characters of the XML
     * string.
     */
    private String logMsgBody;
    /**
     * Set before any preparation, so even a failed run blocks later calls.
     */
    private boolean isDocbaseOperationCalled = false;
    /**
     * Milliseconds spent in doTransaction; set only when every child succeeds.
     */
    private long doTransactionElaspedTime;
    /**
     * Stays 0 when there are no life cycles to attach, because it is measured only inside that
     * branch.
     */
    private long attachLifeCyclesElapsedTime;

    /**
     * Reads the manifest from a file, then continues through doConstruct exactly as the
     * string-based constructor does.
     */
    FileSet(File xmlFile, FileSetContext fsContext)
        throws FileSetException {

        super();

        // The field stays null until doConstruct assigns it, so the error paths below use the
        // parameter fsContext.
        this.fsContext = null;
        logMsgBody = new StringBuffer()
            .append("fileSet xml file : \"")
            .append(xmlFile.getPath())
            .append("\"").toString();

        InputStreamReader inpStreamReader = null;
        try {
            FileInputStream fis = new FileInputStream(xmlFile);
            inpStreamReader = new InputStreamReader(fis, "UTF-8");
        }
        catch(FileNotFoundException e) {
            Object[] formatArgs = {"FileSet xml file",
                xmlFile.getAbsolutePath()};

            FileSetException fse = new FileSetException(
                fsContext.getResourceBundle(),
                "FSSomethingNotFound",
                formatArgs, null);
            fse.logError(this);
            throw fse;
        }
        catch(UnsupportedEncodingException e) {
            // Reuses the same not-found key, this time naming the charset.
            Object[] formatArgs = {"charSet", "UTF-8"};

            FileSetException fse = new FileSetException(
                fsContext.getResourceBundle(),
                "FSSomethingNotFound",
                formatArgs, null);
            fse.logError(this);
            throw fse;
        }

        // Copies the stream one character at a time and drops any character for which
        // Character.isISOControl holds (U+0000–U+001F and U+007F–U+009F). Tabs, CR and LF are
        // removed too, so "<a>\n<b/>" becomes "<a><b/>".
        StringBuffer fsXml = new StringBuffer();
        int c;
        try {
            while((c = inpStreamReader.read()) != -1) {
                if(Character.isISOControl((char)c)) {
                    continue;
                }
                fsXml.append((char)c);
            }
        }
        catch(IOException e) {
            FileSetException fse = new FileSetException(
                fsContext.getResourceBundle(),
                "FSException", null, null);
            fse.logError(this);
            throw fse;
        }
        finally {
            // The reader is non-null here, because both failures to open it threw above.
            try {
                inpStreamReader.close();
            }
            catch(IOException e) {
                // ignore it.
            }
        }

        // Stored on the context before doConstruct, because doConstruct reads the XML back from
        // there.
        fsContext.setFileSetXml(fsXml.toString());
        doConstruct(fsContext);
    }

    /**
     * Uses XML already placed in the context; a null or empty string fails with an unchecked
     * IllegalArgumentException rather than a FileSetException.
     */
    FileSet(FileSetContext fsContext) throws FileSetException {

        this.fsContext = null;
        String fileSetXml = fsContext.getFileSetXml();
        if( fileSetXml == null ||
            fileSetXml.length() <= 0) {

            throw new IllegalArgumentException(
                "FileSet Xml is null or empty.");
        }
        int sz = fileSetXml.length();
        // Caps the logged excerpt: a 300-character XML logs its first 120 characters followed by "
        // ... ".
        sz = sz>=120 ? 120 : sz;
        logMsgBody = new StringBuffer()
            .append("fileSet xml String : \"")
            .append(fileSetXml.substring(0, sz))
            .append(" ... \"").toString();

        doConstruct(fsContext);
    }

    private void doConstruct(FileSetContext fsContext)
        throws FileSetException {

        // The field and the context's root link are set before any child node is built, and the
        // children receive this same context.
        this.fsContext = fsContext;
        fsContext.setFileSetRoot(this);

        String fileSetXml = fsContext.getFileSetXml();
        FileSetManifest theManifest = new FileSetManifest(fileSetXml);
        DefaultMutableTreeNode rootNode = theManifest.toTree();

        // toTree signals a parse failure by returning null; the cause is then fetched with
        // getToTreeException and wrapped as FSRequestParserException.
        if(rootNode == null) {
            Exception manifestException = theManifest.getToTreeException();

            FileSetException fse = new FileSetException(
                fsContext.getResourceBundle(),
                "FSRequestParserException",
                manifestException);
            fse.logError(
                this,
                new StringBuffer()
                .append("FileSetManifest failed to parse ")
                .append(logMsgBody)
                .append(".").toString());

            throw fse;
        }

        try {
            Collection cacheFileList = new ArrayList();
            // The post-order walk visits every node, the root included. Nodes of other types are
            // skipped. Any exception for a single node, such as a null anywhere along the primary
            // rendition chain, is swallowed, so that node simply adds no path.
            Enumeration enumeration = rootNode.postorderEnumeration();
            while(enumeration.hasMoreElements()) {
                ImportObjectTreeNode importNode =
                    (ImportObjectTreeNode)
                    enumeration.nextElement();

                try {

                    ImportObjectType importNodeType = importNode.getType();
                    if( importNodeType != ImportObjectType.FILE &&
                        importNodeType != ImportObjectType.FOLDER &&
                        importNodeType != ImportObjectType.COMPOUND &&
                        importNodeType != ImportObjectType.CABINET) {

                        continue;
                    }

                    IImportObject importObj = null;
                    importObj = (IImportObject)importNode.getUserObject();

                    File cacheFile = new File(
                        importObj.getPrimaryRendition().
                        getContentLocationSpec().
                        getCacheFileSpec().
                        getFullPath());

                    cacheFileList.add(cacheFile);
                }
                catch( Exception e) {
                    // ignore it.
                }
            }
            // If building the list fails as a whole, the warning below is logged, the context's
            // cache list is not set, and construction goes on.
            fsContext.setCacheFileList((File[])
                cacheFileList.toArray(new File[0]));
        }
        catch(Exception e) {
            Log.printStackTrace(this,
                e, 9);
            Log.logWarning(this, new StringBuffer()
                .append("Failed to get cache file ")
                .append("list from manifest. ")
                .append("Exception occurred and ignored.").
                toString());
            // Ignore this.
        }

        try {
            // Any failure while wrapping children, checked or not, becomes
            // FSRequestParserException and aborts construction.
            parseChildern(rootNode);
        }
        catch(Exception e) {
            FileSetException fse = new FileSetException(
                fsContext.getResourceBundle(),
                "FSRequestParserException",
                e);
            fse.logError(
                this,
                new StringBuffer()
                .append("Failed to parse ")
                .append(logMsgBody)
                .append(".").toString());
            throw fse;
        }
    }

    /**
     * Only the manifest root's direct children become children of this node; isCompoundChild is
     * false because they sit at the top level. Types that parseChild does not map return null and
     * are left out.
     */
    void parseChildern(DefaultMutableTreeNode rootNode)
        throws FileSetException {

        Enumeration enumeration = rootNode.children();
        while(enumeration.hasMoreElements()) {
            ImportObjectTreeNode importNode =
                (ImportObjectTreeNode)
                enumeration.nextElement();

            DefaultMutableTreeNode childNode =
                parseChild(importNode, fsContext, false);
            if(childNode != null) {
                add(childNode);
            }
        }
    }

    /**
     * Maps FILE to FileSetFile, COMPOUND to FileSetCompound, and FOLDER or CABINET to
     * FileSetFolder, passing the context and compound flag through; any other type yields null.
     */
    static DefaultMutableTreeNode parseChild(ImportObjectTreeNode importNode,
        FileSetContext fsContext, boolean isCompoundChild)
        throws FileSetException {

        ImportObjectType importNodeType = importNode.getType();

        DefaultMutableTreeNode childNode = null;
        if(importNodeType == ImportObjectType.FILE) {
            childNode = new FileSetFile(importNode, fsContext, isCompoundChild);
        }
        else if(importNodeType == ImportObjectType.COMPOUND) {
            childNode = new FileSetCompound(importNode, fsContext, isCompoundChild);
        }
        else if( importNodeType == ImportObjectType.FOLDER ||
            importNodeType == ImportObjectType.CABINET) {

            childNode = new FileSetFolder(importNode, fsContext, isCompoundChild);
        }
        return childNode;
    }

    public boolean isDocbaseOperationCalled() {
        return isDocbaseOperationCalled;
    }

    /**
     * Runs the operation in a non-managed transaction on the caller's session; a null session is
     * reported as FSProgrammingError.
     */
    public void doDocbaseOperation(IDfSession session)
        throws FileSetException {

        if(session == null) {
            IllegalArgumentException ae= new IllegalArgumentException(
                "Parameter session cannot be null.");

            throw new FileSetException(
                fsContext.getResourceBundle(),
                "FSProgrammingError",ae);
        }

        this.demarcator = new NonmanagedTransaction(session);
        doDocbaseOperation();
    }

    /**
     * Runs the operation in a managed transaction obtained from the session manager. Both
     * arguments must be non-null and the name non-empty; otherwise an FSProgrammingError is thrown
     * and nothing is run.
     */
    public void doDocbaseOperation(IDfSessionManager sessionMgr,
        String docbaseName) throws FileSetException {

        if( sessionMgr != null &&
            docbaseName != null) {

            if(docbaseName.length() <= 0) {
                IllegalArgumentException ae= new IllegalArgumentException(
                    "Parameters docbaseName cannot be an empty string.");

                throw new FileSetException(
                    fsContext.getResourceBundle(),
                    "FSProgrammingError",
                    ae);
            }

            this.demarcator = new ManagedTransaction(sessionMgr, docbaseName);
            doDocbaseOperation();
        }
        else {
            IllegalArgumentException ae= new IllegalArgumentException(
                "Parameters sessionMgr and docbaseName cannot be null.");

            throw new FileSetException(
                fsContext.getResourceBundle(),
                "FSProgrammingError",
                ae);
        }
    }

    private void doDocbaseOperation()
        throws FileSetException {

        // The event context is created before the try block, so the finally block always
        // broadcasts an event, even when the once-only check fails.
        fsContext.setDemarcator(demarcator);
        ImportServiceEventContext eventContext =
            ImportServiceEvent.createContext(fsContext,
            "EXECUTE",
            "FILESET",
            false, null);
        eventContext.setFileSetId(fsContext.getFileSetId());
        eventContext.setFileSetXml(fsContext.getFileSetXml());

        try {
            // A second call fails with FSProgrammingError wrapping an IllegalStateException.
            if(isDocbaseOperationCalled) {
                IllegalStateException ie = new IllegalStateException(
                    new StringBuffer()
                    .append("doDocbaseOperation() cannot be called more ")
                    .append("than once for ")
                    .append(logMsgBody)
                    .toString());

                throw new FileSetException(
                    fsContext.getResourceBundle(),
                    "FSProgrammingError",
                    ie);
            }

            isDocbaseOperationCalled = true;

            Log.logDebug(this, new StringBuffer()
                .append("Processing ")
                .append(logMsgBody).toString());

            try {
                // Preparation runs before any transaction begins, so its failure is logged and
                // rethrown without an abort; the finally block then releases a session that is
                // still null.
                prepareDocbaseOperation();
            }
            catch( FileSetException e) {
                e.logError(this,
                    new StringBuffer()
                    .append("Failed to process ")
                    .append(logMsgBody)
                    .append(".").toString());
                throw e;
            }

            try {
                // An exception from beginTransaction, from any child, or from commit lands in the
                // catch below, which aborts and rethrows it as FSDBOperationException.
                session = demarcator.beginTransaction();
                sessionId = new StringBuffer()
                    .append("(")
                    .append(SysObjectTask.getSessionId(session))
                    .append(")").toString();
                Log.logDebug(this, new StringBuffer()
                    .append("Executing docbase transaction ")
                    .append(sessionId).toString());

                doTransaction();
                demarcator.commitTransaction();
                Log.logDebug(this, new StringBuffer()
                    .append("Committed docbase transaction ")
                    .append(sessionId).toString());
            }
            catch(Exception e) {

                doAbort();
                FileSetException fse = new FileSetException(
                    fsContext.getResourceBundle(),
                    "FSDBOperationException",
                    e);

                fse.logError(this,
                    new StringBuffer()
                    .append("Failed to execute docbase transaction ")
                    .append(sessionId)
                    .append(".").toString());
                fse.logError(this,
                    new StringBuffer()
                    .append("Failed to process ")
                    .append(logMsgBody).append(".")
                    .toString());

                throw fse;
            }

            // Runs only after commit and queries through the same session. Each branch builds two
            // handlers: the add map with true, the replace map with false. The CTS branch uses the
            // CTS53 profile path, the other branch the MS525 one; the handler instances are not
            // stored.
            if (isCTS53()) {
                new CTSPostscriptRenditionHandler(
                                   this.fsContext,
                                   this.postscriptAddList,
                                   true,
                                   ImportToDocbaseThread.ourCTS53ProfilePathName);
                new CTSPostscriptRenditionHandler(
                                   this.fsContext,
                                   this.postscriptReplaceList,
                                   false,
                                   ImportToDocbaseThread.ourCTS53ProfilePathName);
            }
            else {
            new PostscriptRenditionHandler(
                this.fsContext,
                this.postscriptAddList,
                true /*==> Adding new renditions to the
                       documentum objects*/,
                ImportToDocbaseThread.ourMS525ProfilePathName);
            new PostscriptRenditionHandler(
                this.fsContext,
                this.postscriptReplaceList,
                false /*==> Replacing the primary renditions with
                        the new renditions in the documentum objects.*/,
                ImportToDocbaseThread.ourMS525ProfilePathName);
            }

            // Failures here are only logged and never thrown, so a run whose life cycles fail to
            // attach still reports success.
            attachLifeCycles();

            // For example, 1500 ms in the transaction plus 250 ms attaching gives "(1500+250) =
            // 1750 milliseconds = 1.75 seconds".
            long total = doTransactionElaspedTime +
                attachLifeCyclesElapsedTime;

            Log.logDebug(this, new StringBuffer()
                .append("Docbase operation took elasped time (")
                .append(doTransactionElaspedTime)
                .append("+")
                .append(attachLifeCyclesElapsedTime)
                .append(") ")
                .append("= ")
                .append(total)
                .append(" milliseconds = ")
                .append(total/1000.0)
                .append(" seconds .")
                .toString());

            Log.logDebug(this,
                new StringBuffer()
                .append("Total content size of objects imported/checked in is ")
                .append(allContentSize)
                .append(" M.")
                .toString());

            Log.logDebug(this,
                new StringBuffer()
                .append("Processed ")
                .append(logMsgBody).toString());
            // Status is true only when every step above has completed.
            eventContext.setStatus(true);
        }
        catch( FileSetException e) {
            eventContext.setStatus(false);
            eventContext.setException(e);
            throw e;
        }
        finally {

            // Releases whatever session was obtained (null if begin never ran) and broadcasts the
            // event tagged with the client IP from the context.
            demarcator.releaseSession(session);
            ImportServiceEvent.broadcastEvent(
                fsContext.getClientIPAddress(), eventContext);
        }
    }

    /**
     * Calls prepareDocbaseOperation on each child in order. Any exception, including a
     * FileSetException from a child, is wrapped as FSPreDBOperationException; the first failure
     * stops the remaining children.
     */
    private void prepareDocbaseOperation()
        throws FileSetException {

        try {
            Log.logDebug(this, new StringBuffer()
                .append("Preparing docbase operation for ")
                .append(logMsgBody)
                .append(".").toString());

            // Every child is cast to IFileSetOperationNode; a child that is not one raises
            // ClassCastException, which is wrapped like any other failure.
            for(int i=0; i<getChildCount(); i++) {
                IFileSetOperationNode fileSetChild =
                    (IFileSetOperationNode)
                    getChildAt(i);

                fileSetChild.prepareDocbaseOperation();
            }

            Log.logDebug(this, new StringBuffer()
                .append("Prepared docbase operation for ")
                .append(logMsgBody)
                .append(".").toString());
        }
        catch( Exception e) {
            FileSetException fse = new FileSetException(
                fsContext.getResourceBundle(),
                "FSPreDBOperationException",
                e);
            fse.logError(this,
                new StringBuffer()
                .append("Failed to prepare docbase operation for ")
                .append(logMsgBody)
                .append(".").toString());

            throw fse;
        }
    }

    /**
     * Runs each child with the transaction's session and merges its results into the instance
     * collections. The first child that throws stops the loop, leaving the results of earlier
     * children already merged and the elapsed time unset.
     */
    private void doTransaction()
        throws FileSetException {

        long start = System.currentTimeMillis();
        for(int i=0; i<getChildCount(); i++) {
            IFileSetOperationNode fileSetChild =
                (IFileSetOperationNode)
                getChildAt(i);

            fileSetChild.doDocbaseOperation(session);
            cacheCleanList.addAll(fileSetChild.getAllCacheCleanList());
            notAttachedLifeCycleList.addAll(fileSetChild.getAllLifeCycleList());
            cannotCheckoutList.addAll(fileSetChild.getAllFailedCheckinList());
            allContentSize += fileSetChild.getAllContentSize();
        }
        doTransactionElaspedTime = System.currentTimeMillis() - start;
    }

    /**
     * Errors raised while aborting are logged and swallowed, so the caller rethrows the original
     * failure rather than the abort error.
     */
    private void doAbort() {

        Log.logError(this, new StringBuffer()
            .append("Aborting transaction  ")
            .append(sessionId)
            .append(".").toString());

        try {
            demarcator.abortTransaction();
        } catch( Exception e) {
            Log.logError(this, new StringBuffer()
            .append("An exception occurred while aborting. Ignoring the exception: ")
            .append(e).toString());
        }

        Log.logError(this, new StringBuffer()
            .append("Aborted transaction ")
            .append(sessionId)
            .append(".").toString());
    }

    /**
     * Runs after commit on the same session. Each attachment that succeeds is removed through the
     * iterator; a failing one is logged and kept. With 5 pending and 2 failing, the final line
     * reports "2 failures".
     */
    private void attachLifeCycles() {

        Log.logDebug(this, new StringBuffer()
            .append(notAttachedLifeCycleList.size())
            .append(" docbase objects have life cycle policies ")
            .append("to be attached.")
            .toString());

        if(notAttachedLifeCycleList.size() > 0) {
            Log.logDebug(this,
                "Attaching life cycle policies using docbase implicit transactions.");

            long start = System.currentTimeMillis();

            try {

                Iterator iter = notAttachedLifeCycleList.iterator();
                LifeCycleAttachment attachment;
                LifeCycleAttach attach = new LifeCycleAttach(session);
                while(iter.hasNext()) {
                    attachment = (LifeCycleAttachment)iter.next();
                    try {
                        attach.attach(attachment);
                        iter.remove();
                    }
                    catch(Exception e) {
                        Log.logWarning(this, e);
                        // Ignore and continue
                        Log.logWarning(this, new StringBuffer()
                            .append("An exception occurred while attaching ")
                            .append(attachment.getLifeCycle())
                            .append(" to ")
                            .append(attachment.getSysObjectContext().getSysObjectPath())
                            .append(". Continue to next attachment.")
                            .toString());
                    }
                }
            }
            catch(Exception e) {
                Log.logError(this, e);
                // Ignore and continue
                Log.logError(this,
                    "An exception occurred while attaching life cycles polices. Ignore.");
            }

            attachLifeCyclesElapsedTime = System.currentTimeMillis() - start;
        }

        Log.logDebug(this, new StringBuffer()
            .append(notAttachedLifeCycleList.size())
            .append(" failures attaching life cycle policies.")
            .toString());
    }

    /**
     * Returns a new array of the attachments still pending; it is meaningful only after
     * attachLifeCycles has removed the successful ones.
     */
    public LifeCycleAttachment[] getNotAttachedLifeCycleList() {

        return (LifeCycleAttachment[])notAttachedLifeCycleList.
        toArray(new LifeCycleAttachment[notAttachedLifeCycleList.size()]);
    }

    public FailedCheckin[] getCannotCheckoutList() {

        return (FailedCheckin[])cannotCheckoutList.
        toArray(new FailedCheckin[cannotCheckoutList.size()]);
    }

    /**
     * Keyed by document id, so one document keeps only its last rendition. The maps are read when
     * the handlers are built after commit.
     */
    public void add2PostscriptAddList(IDfId docId, RenditionFile rendition) {

        postscriptAddList.put(docId, rendition);
    }

    public void add2PostscriptReplaceList(IDfId docId, RenditionFile rendition) {

        postscriptReplaceList.put(docId, rendition);
    }

    public File[] getCacheCleanList() {

        return (File[])cacheCleanList.toArray(new File[0]);
    }

     /**
     * Copies file from source fully qualified
     * location to a destination fully qualified location.
     * @param source The File to be copied
     * @param targetDocbasePath Value appended to the staging folder
     * @return The destination path of the copy
     */
    String stageFile(File source, String targetDocbasePath) {
         // Returns the staged file's absolute path when the copy succeeds, otherwise the source's
         // own absolute path. For example, staging "/stage", target "Cab/F" and source "/in/a.doc"
         // give "/stage/Cab/F/a.doc".
         String destinationPath;
        // Get the staging directory and based on the Import Object Tree node
        // determine the location wher the file resides
        File stagingDirectory = fsContext.getStagingDirectory();
        destinationPath = source.getAbsolutePath();

        // Try to create the destination folder, if it does not exist
        File destinationDirectory = new File(stagingDirectory, targetDocbasePath);
        // A failed mkdirs is only logged; the copy below then fails, and the source path is
        // returned instead.
        if (!destinationDirectory.exists()) {
            boolean created = destinationDirectory.mkdirs();
            if (created) {
                Log.logDebug(this,"Created staging destination directory: " + destinationDirectory.getAbsolutePath());
            } else {
                Log.logDebug(this,"Did not create staging destination directory: " + destinationDirectory.getAbsolutePath());
            }
        }

        // Try to copy the file to the staging directory.
        File destination = new File(destinationDirectory, source.getName());

        try {
            copyFile(source, destination);
            destinationPath = destination.getAbsolutePath();
        } catch (Exception e) {
            Log.logWarning(this,e);
        }

        return destinationPath;
    }

     /**
     * Copies file from source to destination location using
     * FileInputStream and FileOutputStream
     *
     * @param src The File to be copied
     * @param dest Where the file should be copied
     * @throws IOException
      */
    private void copyFile(File src, File dest) throws IOException {

        // Streams the bytes through one buffer. The nested finally blocks close the output before
        // the input; FileOutputStream truncates any existing destination file.
        FileInputStream is = new FileInputStream(src);
        try {
            FileOutputStream os = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int nRead;

                while((nRead = is.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, nRead);
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }

    /**
     * Determines if the repository of the current session is CTS enabled
     */
    private boolean isCTS53() {
        // True when any row of cts_instance_info has a non-null r_object_id; a DfException gives
        // false. The query uses this.session, so it depends on a session from beginTransaction,
        // and the collection is closed in the finally block with close errors only logged.
        boolean isCTS53 = false;
        IDfQuery theQuery = new DfQuery();
        theQuery.setDQL("select * from cts_instance_info");
        IDfCollection theCollection = null;
        try {
            theCollection = theQuery.execute(this.session, IDfQuery.DF_EXECREAD_QUERY);
            while (theCollection.next()) {
                IDfId theId = theCollection.getId("r_object_id");
                if (!theId.isNull()) {
                    isCTS53 = true;
                    break;
                }
            }
        } catch (DfException theError) {
            isCTS53 = false;
        } finally {
            if (theCollection != null) {
                try {
                    theCollection.close();
                } catch (DfException theError) {
                    Log.logError(this, theError);
                }
            }
        }
        return isCTS53;
    }
}
