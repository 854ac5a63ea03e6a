package com.seldevia.app.fss.components.tasks.cleanupcache;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.collections.RenditionList;
import com.seldevia.app.fss.components.services.cleanupcache.CacheCleanRecord;
import com.seldevia.app.fss.components.services.cleanupcache.ICleanupCacheService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Task to clean up files in the cache dir.
 *  
 */
public class CleanupCacheTaskImpl extends BaseTaskImpl implements ITask
{
	public CleanupCacheTaskImpl ()
	{
		super ();
	}

	/**
	 * Builds a cleanup record for every cache file named in the manifest tree and for each extra
	 * manifest path, then hands them all to the cleanup service.
	 */
	protected void processImpl (ITaskContext taskContext)
	{
		Log.logDebug(this, "CleanupCacheTaskImpl::processImpl");

		final ICleanupCacheTaskContext cleanupCacheContext 
			= (ICleanupCacheTaskContext)taskContext;

        Log.logDebug(this, cleanupCacheContext.getFileSetXML());
        
		final FileSetManifest theManifest 
			= new FileSetManifest (cleanupCacheContext.getFileSetXML ());
			
		final DefaultMutableTreeNode rootNode = theManifest.toTree ();
		
		final FSSSessionKey theKey = cleanupCacheContext.getSessionKey ();
		final Vector filesToCleanup = new Vector ();

        // traverse the entire tree and process the nodes 
		for (Enumeration enumeration = rootNode.children (); enumeration.hasMoreElements ();)
		{
			// The root itself is not processed; only its children and, through recursion, their
			// descendants.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement ();
			processNode (node, filesToCleanup, theKey);
		}

		// clean any other manifest files
		int manifestCount = cleanupCacheContext.getManifestCount ();

		// A count of 0, including an absent or unparsable one, adds no extra records; indices run
		// from 0 to count-1.
		for (int i = 0; i < manifestCount; i++)
		{
			String manifestPath = cleanupCacheContext.getManifestPathAt (i);
			addCacheCleanupRecord (manifestPath, theKey, filesToCleanup);
		}
		
		// now that we have the nodes/files in the manifest lets send them to the cache cleanup service
		ICleanupCacheService cleanupCacheService = 
			(ICleanupCacheService)Kernel.getService ("CleanupCacheService");
			
		// If the service is not registered, nothing is removed from the object cache and no file
		// is deleted; only a warning is logged.
		if (cleanupCacheService != null)
		{
			Log.logWarning(this, "Calling the cleanup cache service");

		    // clean any records from the object cache that may be associated with this manifest
		    cleanupCacheService.removeRecordsFromObjectCache(theKey, theManifest);

            // delete the cache files associated with this manifest 
			cleanupCacheService.deleteCacheFiles (filesToCleanup);
		}
		else
		{
			Log.logWarning(this, "Unable to get the cleanup cache service");
		}
	}

    // process a node and add its related cache entry to the list of files to cleanup 
    // recursive for node children
	private void processNode (DefaultMutableTreeNode node,
	                          Vector filesToCleanup,
	                          final FSSSessionKey theKey)
	{
		// Each node's user object is cast to IImportObject, so every node below the root must
		// carry one with a primary rendition and a cache file spec.
		IImportObject impObject = (IImportObject)node.getUserObject ();
		
		IRendition thePrimaryRendition = impObject.getPrimaryRendition ();
		
		IFileSpec theFileSpec = thePrimaryRendition.getContentLocationSpec ().getCacheFileSpec ();

		addCacheCleanupRecord(theFileSpec.getFullPath(), theKey, filesToCleanup); 
		
		// add a cacheCleanup record for each of this file Objects renditions
		if (impObject instanceof IFileImportObject)
		{
			// Renditions are only added for file objects; other import objects contribute just
			// their primary rendition's cache file.
			RenditionList theRenditions = ((IFileImportObject)impObject).getRenditions();

			for (int i=0; i < theRenditions.getSize(); i++)
			{
				IRendition theRendition = theRenditions.get(i);
				IFileSpec theRendFileSpec = theRendition.getContentLocationSpec().getCacheFileSpec();
				addCacheCleanupRecord(theRendFileSpec.getFullPath(), theKey, filesToCleanup); 
			}
		}
		
		// Recursion depth equals the depth of the manifest tree.
		Enumeration enumeration = node.children ();

		while (enumeration.hasMoreElements ())
		{
			DefaultMutableTreeNode subNode = (DefaultMutableTreeNode)enumeration.nextElement ();
			processNode (subNode, filesToCleanup, theKey);
		}
	}

    // add this CleanupRecord
	private void addCacheCleanupRecord(String filename, final FSSSessionKey theKey, Vector filesToCleanup)
	{
		// Every record gets the same session key and the same fixed flags, true then false,
		// whatever the file.
		final CacheCleanRecord record = new CacheCleanRecord (filename, theKey, true, false);
		filesToCleanup.addElement (record);
	}
}
