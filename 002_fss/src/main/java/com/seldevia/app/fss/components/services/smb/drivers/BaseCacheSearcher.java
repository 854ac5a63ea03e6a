package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.hiddencache.FSSHiddenObjectCache;
import com.seldevia.app.fss.components.services.smb.sharedcache.SharedFileCache;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.starla.server.filesys.FileName;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

/**
 * This is a simple implementation of a searcher class. This search class packages
 * files that exist within the docbase cache. 
 */
public class BaseCacheSearcher extends BaseSearcher 
{
	/**
	 * Constructor.
	 * @param theKey	session key
	 */
	public BaseCacheSearcher( FSSSessionKey theKey)
	{
		super( theKey);
	}

	/**
	 * Builds a list of files whose name matches the given search
	 * criteria by reading the docbase cache.
	 *
     * @param theObjectPath 	Complete path from which to get objects.
     * @param theSearchAttrs 	The search attributes - file or directory.
     * @param isBrowse 			Whether this is a browse request.
     */
	public Vector initSearch(
		String theObjectPath, int theSearchAttrs, boolean isBrowse)
	throws 
		FileNotFoundException
	{
		// Always returns a Vector, possibly empty, never null.
		Vector  theSearchResults = new Vector();

		// Build the full path to the searchable object.
		String  theFullCachePath = FSSPathConverter.SMBToCache(
			mySessionKey, theObjectPath);
		// In a browse this is the directory to list. Otherwise it is the single file to check.
		File    theSearchFile = new File(theFullCachePath);
		
		if ( isBrowse)
		{
			// Get a list of all files in directory
			File[] theFileList = theSearchFile.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read. The cache
			// then adds nothing, and the shared files are still collected.
			if ( theFileList != null)
			{
				for ( int k = 0; k < theFileList.length; k++)
				{
					File theFile = theFileList[k];
					SearchItemFileInfo theFileInfo = createSearchFileInfo( theFile);
					theSearchResults.add( theFileInfo);
				} 
			}

			// get any shared files for this directory and add those to the 
			// results. This allows derived drivers to get the full listing of
			// files for a folder when they retrieve their own search file lists.
			String theSharedCacheRoot = 
				SharedFileCache.getSharedCacheRoot(mySessionKey);
			// The shared path joins the shared cache root with the SMB path, not with the
			// converted cache path.
			String theSharedDirName = 
				FileName.buildPath(theSharedCacheRoot, theObjectPath, null, File.separatorChar);
			File theSharedDir = new File(theSharedDirName);
			
			File[] theSharedFileList = theSharedDir.listFiles();
			// Names found in both the cache and the shared cache are not merged, so such a name
			// appears twice.
			if ( theSharedFileList != null)
			{
				for ( int k = 0; k < theSharedFileList.length; k++)
				{
					File theFile = theSharedFileList[k];
					String theFilename = theFile.getName();
					
					// ignore resource forks
					if (!theFilename.equals( "resource.frk") )
					{
						SearchItemFileInfo theFileInfo = 
							createSearchFileInfo( theFile);
						theSearchResults.add( theFileInfo);
					}
				} 
			}
		}
		else
		{
			// The given object path is a filename. Verify
			// that we should include this file in the results by
			// checking if its shared or hidden

			// get the current client OS
			IFSSSession  theSession = FSSSessionManager.getSession(mySessionKey);
			// Assumes a session is registered for mySessionKey.
			String  theOS = theSession.getClientOs();
			
			// determine if the file should be provided for this client
			boolean  isShared = SharedFileCache.isSharedFiled(theOS, theObjectPath);
			// The client OS decides whether this name is served from the shared cache. Shared
			// files skip the hidden check.
			if (isShared)
			{
				// The file is a shared file, so build the shared cache file
				// path and determine if it exists.
				String  theSharedCacheRoot = 
					SharedFileCache.getSharedCacheRoot(mySessionKey);
				String  theSharedFilename = 
					FileName.buildPath(theSharedCacheRoot, theObjectPath, null, File.separatorChar);
				File  theSharedFile = new File(theSharedFilename);
				if (theSharedFile.exists() )
				{
					// file was found so add it to the results
					SearchItemFileInfo theFileInfo = createSearchFileInfo( theSharedFile);
					theSearchResults.add( theFileInfo);
				}
			}
			else
			{
				// The file is not a shared file, so verify it 
				// exist and isn't hidden before continuing.	
				boolean isHidden = 
					FSSHiddenObjectCache.isHidden(mySessionKey, theObjectPath);
				// Only non-shared files are filtered for hidden objects, and only outside a
				// browse.
				if ( theSearchFile.exists() && !isHidden )
				{
					// file was found so add it to the results
					SearchItemFileInfo theFileInfo = 
						createSearchFileInfo( theSearchFile);
					theSearchResults.add( theFileInfo);
				}
			}
		}
		return theSearchResults;
	}
}
