package com.seldevia.app.fss.components.tasks.docbaseimport;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.components.services.importdocbase.IImportToDocbaseService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.dialog.message.MessageDialog;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.ITaskResult;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseAsyncCallbackHandler;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.xmlrpc.AsyncCallback;

/**
 * Imports a file set through the ImportToDocbaseService and, when the import finishes, purges
 * SAME-version objects of that set from the SMB object cache.
 */
public class ImportToDocbaseTaskImpl extends BaseTaskImpl implements ITask
{
    private FSSSessionKey mySessionKey;
    private String myFileSetXml;

    public ImportToDocbaseTaskImpl()
    {
        super();
    }

    /**
     * Keeps the session key in a field because sendErrorDialog reads its locale; that field is set
     * only here, so this must run before an import error is reported.
     */
    public void processImpl(ITaskContext taskContext)
    {
        Log.logDebug(this, "Entering ImportToDocbaseTask processImp");
        // get the context as our fss task context requires
        IImportToDocbaseTaskContext importTaskContext = (IImportToDocbaseTaskContext) taskContext;
        // get the file set XML
        myFileSetXml = importTaskContext.getFileSetXML();
        Log.logDebug(this, "FileSetXML: " + myFileSetXml);

        // get the session key
        mySessionKey = importTaskContext.getSessionKey();
        Log.logDebug(this, "session key: " + mySessionKey);

        // import the files with the import service
        IImportToDocbaseService importService = (IImportToDocbaseService)
        Kernel.getService("ImportToDocbaseService");
        importService.importFilesToDocbase(mySessionKey, myFileSetXml);
        Log.logDebug(this, "Exiting ImportToDocbaseTask processImp");
    }

    /**
     * Builds the handler with the XML and key held by the context at this moment, so the cache
     * purge works on the file set that was imported.
     */
    protected AsyncCallback getCallbackHandler()
    {
        //Get the taskCtxt
        IImportToDocbaseTaskContext theCtxt = (IImportToDocbaseTaskContext) getContext();
        //Retrieve the parameters
        String theXml = theCtxt.getFileSetXML();
        FSSSessionKey theKey = theCtxt.getSessionKey();
        Log.logVerboseDebug(this, "theXml = " + theXml);
        Log.logVerboseDebug(this, "theKey = " + theKey);

        // return handler
        return new ImportAsynCallbackHandler(this, theKey, theXml);
    }

    /**
     * Purges SAME-version objects of the imported file set from the SMB
     * object cache once the import has finished
     */
    static class ImportAsynCallbackHandler extends BaseAsyncCallbackHandler
    {
        //Keep track of the parameters
        private String myXml;
        private FSSSessionKey myKey;
        /**
         * Outer task, kept so handleErrorImpl can open the error dialog with that task's session
         * locale.
         */
        private final ImportToDocbaseTaskImpl task;

        public
                ImportAsynCallbackHandler(ImportToDocbaseTaskImpl task,
                FSSSessionKey theKey, String theXml)
        {
            this.task = task;
            //Retain the parameters
            myKey = theKey;
            myXml = theXml;
        }

        public void handleResultImpl(ITaskResult theResult)
        {
            // Any failure while parsing the manifest or purging is only logged, so this handler
            // never turns a finished import into a reported failure.
            try
            {
                Log.logVerboseDebug(this, "myXml = " + myXml);
                Log.logVerboseDebug(this, "myKey = " + myKey);
                //Create a manifest from the XML
                FileSetManifest theManifest = new FileSetManifest(myXml);

                /*
                 * Iterative through and remove SAME based objects from
                 * cache
                 */
                DefaultMutableTreeNode theRootNode = theManifest.toTree();

                // iterate the nodes and purge caches
                Enumeration theChildren = theRootNode.breadthFirstEnumeration();
                // The breadth-first walk visits the root as well as every descendant; nodes of
                // UNKNOWN type or without an IFileImportObject are skipped.
                while (theChildren.hasMoreElements())
                {
                    // get the next child
                    ImportObjectTreeNode theNode = (ImportObjectTreeNode) theChildren.nextElement();

                    // only perform on nodes with arguments that can be cast
                    // to IFileImportObject
                    if (theNode.getType() != ImportObjectType.UNKNOWN
                            && theNode.getUserObject() instanceof IFileImportObject)
                    {
                        // cast the object to IFileImportObject
                        IFileImportObject theImportObject = (IFileImportObject)
                                theNode.getUserObject();

                        //If the object is a SAME based object go ahead and remove from the cache
                        if (theImportObject.getCheckinVersion().equals("SAME"))
                        {
                            //Purge on the object's id
                            String theId = theImportObject.getId().getId();
                            // Only objects checked in as SAME are purged, by id under this
                            // session's key. A null checkin version throws in the comparison
                            // above, which ends the whole walk at the catch.
                            FSSObjectCache.removeById(myKey, theId);
                        }//endif
                    }//endif
                }//endwhile
            }//endtry
            catch (Exception e)
            {
                Log.logError(this, e);
            }
        }//endhandleResultImpl

        public void handleErrorImpl(Exception theException)
        {
            // Runs when the asynchronous import fails, and reports it through the outer task's
            // dialog.
            task.sendErrorDialog("Ingest Error", "Ingest Failed");
        }//endhandleErrorImpl
    }//endImportAsynCallbackHandler

    private void sendErrorDialog(String dlgTitle, String messageText)
    {
        // The locale comes from mySessionKey, which only processImpl sets.
        MessageDialog messageDialog = new MessageDialog(dlgTitle, messageText,
                0, mySessionKey.getLocale());
        messageDialog.open();
    }
}
