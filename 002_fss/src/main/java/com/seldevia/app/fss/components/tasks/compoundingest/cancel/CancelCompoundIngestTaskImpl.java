/*
 * Cancels a compound ingest by undoing its cache monitoring. It parses the manifest XML from the
 * context into a tree and walks every node. For each node, it converts the cache file of the
 * object's primary rendition to an SMB path for the session. It then removes that path's record
 * from the session's cache monitor. Only primary renditions are handled, giving at most one
 * removal per node.
 */
package com.seldevia.app.fss.components.tasks.compoundingest.cancel;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Cancel a compound ingest by removing the cache monitor records of the
 * objects in a manifest.
 *  
 */
public class CancelCompoundIngestTaskImpl extends BaseTaskImpl implements ITask
{
	public CancelCompoundIngestTaskImpl ()
	{
		super ();
	}

	protected void processImpl (final ITaskContext taskContext)
	{
        Log.logInform(this, "processImpl()");

        final ICancelCompoundIngestTaskContext theCtxt
            = (ICancelCompoundIngestTaskContext)taskContext;
        
        final FSSSessionKey theKey = theCtxt.getSessionKey ();
		final String theManifestXml = theCtxt.getManifestXml();
		Log.logVerboseDebug(this, theManifestXml);
		
		// Get the cache monitor
		ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor (theKey);
		
        // Create a manifest object from the XML
        final FileSetManifest theManifest = new FileSetManifest (theManifestXml);
        
        // The breadthFirstEnumeration below includes this root node itself, so the root goes
        // through the same type check as every other node.
        final DefaultMutableTreeNode theTreeNode = theManifest.toTree ();

        // Process each node in turn
        for (Enumeration theEnumeration = theTreeNode.breadthFirstEnumeration (); theEnumeration.hasMoreElements ();)
        {
    		// The cast requires toTree to build ImportObjectTreeNode instances rather than plain
    		// DefaultMutableTreeNode ones.
    		final ImportObjectTreeNode theNode
    			= (ImportObjectTreeNode)theEnumeration.nextElement ();

    		// Nodes typed UNKNOWN are skipped before their user object is touched, so they need
    		// not carry an import object.
    		if (theNode.getType() == ImportObjectType.UNKNOWN)
    		{
    		    continue;
    		}
            
            final IImportObject theImportObject = (IImportObject)theNode.getUserObject ();
            
            IRendition thePrimaryRendition = theImportObject.getPrimaryRendition ();
            
            IContentLocationSpec theContentLocationSpec = thePrimaryRendition.getContentLocationSpec ();

            // removeRecord is given the SMB form of the cache path, which is converted using the
            // session key.
            String theSmbPath = FSSPathConverter.cacheToSMB (theKey, theContentLocationSpec.getCacheFileSpec ().getFullPath ());

            theCacheMonitor.removeRecord (theSmbPath);
        }
        
        Log.logInform(this, "done processImpl()");
	}
}
