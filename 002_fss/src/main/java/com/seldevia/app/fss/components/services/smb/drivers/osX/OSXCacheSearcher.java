package com.seldevia.app.fss.components.services.smb.drivers.osX;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.drivers.BaseCacheSearcher;
import com.seldevia.app.fss.components.services.smb.hiddencache.FSSHiddenObjectCache;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

/**
 * Before the normal cache search, writes a "._" resource fork file from the docbase into the
 * cache, so the base search finds it on disk.
 */
public class OSXCacheSearcher extends BaseCacheSearcher
{

	public OSXCacheSearcher(FSSSessionKey theKey)
	{
		super(theKey);
	}

	/**
	 * initSearch() initialize the search for the specified search. Return a list
	 * of valid SearchItemFileInfo objects if the initial query results are
	 * available as a group. If null is returned by the search protocol search
	 * class calls the getNextEntry( ) function to retrieve file entries as
	 * required.
	 * 
	 * @param theObjectPath
	 *            java.lang.String
	 * 
	 * @param theSearchAttributes
	 *            Locate directories and/or files - Values: FILE_SEARCH
	 *            DIRECTORY_SEARCH.
	 * 
	 * @param isBrowse  true if Folder objects have to be returned.
	 *            
	 * @exception java.io.FileNotFoundException
	 * 
	 * @return Vector of SearchItemFileInfo
	 */
	public Vector initSearch(String theObjectPath, int theSearchAttributes, boolean isBrowse)
		throws FileNotFoundException
	{
		String theFullCachePath = FSSPathConverter.SMBToCache(mySessionKey, theObjectPath);
		File theCacheFile = new File(theFullCachePath);

		boolean isHidden = FSSHiddenObjectCache.isHidden(mySessionKey, theObjectPath);
		
		// A fork is fetched only when the cache has no such entry and the path is not hidden.
		if (!theCacheFile.exists() && isHidden == false)
		{
			try
			{
				// See if we have a resource fork.

				int prefixIndex = theCacheFile.getName().lastIndexOf("._");
				if (prefixIndex != -1)
				{
					// Separators become backslashes to form the SMB path used as the object cache
					// key.
					String theSMBPath = theObjectPath.replace(File.separatorChar, '\\');
					StringBuffer sb = new StringBuffer(theSMBPath);
					int osxPrefix = theSMBPath.lastIndexOf("._");
					// Removes the last "._", so the lookup targets the data file the fork belongs
					// to.
					sb.replace(osxPrefix, osxPrefix + 2, "");
					DocbaseObject theDbObj = FSSObjectCache.get(mySessionKey, sb.toString());
					if (theDbObj != null && theDbObj.isPersistent())
					{
						File theFullCacheFile = new File(theFullCachePath);
						if (!theFullCacheFile.exists())
						{
							// Parent folders are created so the fork content can be written to the
							// cache path.
							theFullCacheFile.getParentFile().mkdirs();
						}
						theDbObj.getResourceFork("Mac OS X", theFullCacheFile);
					}
				}
			}
			catch(StringIndexOutOfBoundsException x)
			{
				// Only index errors are caught here; any other runtime exception reaches the
				// caller.
				Log.logError(this, x);
			}
		}

		// The base search always runs, whether or not a fork was written.
		return super.initSearch(theObjectPath, theSearchAttributes, isBrowse);
	}
}
