package com.seldevia.app.fss.components.services.smb.drivers.win32;

import com.seldevia.app.common.util.StringUtils;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.BaseCacheSearcher;
import com.seldevia.app.fss.components.services.smb.drivers.BaseDocbaseFileDiskDriver;
import com.seldevia.app.fss.components.services.smb.drivers.BaseSearcher;
import com.seldevia.app.fss.components.services.smb.drivers.IDiskDriverFactory;
import com.seldevia.app.fss.components.services.smb.drivers.IFSSDiskInterface;
import com.seldevia.app.fss.components.services.smb.sharedcache.SharedFileCache;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The Win32DiskDriverFactory determines which DiskDriver and
 * Searcher instances to return.
 */

public class Win32DiskDriverFactory implements IDiskDriverFactory
{
	public Win32DiskDriverFactory()
	{
	}

	/**
	 * Determine if this the cache or cabinet drivers should handle the file 
	 * or return the docbase driver.
	 * 
	 * @param thePath is a SMB filepath of the form: \\<cabinet>\path\filename
     * @returns IFSSDiskInterface, or null if thePath is null.
     */	
	public IFSSDiskInterface getDiskDriver(FSSSessionKey theKey, String thePath)
			throws java.io.IOException
	{
		IFSSDiskInterface theDiskInterface = null;

		if (thePath != null)
		{
			IFSSSession theSession = FSSSessionManager.getSession(theKey);
			String theClientOs = theSession.getClientOs();

			// Depth is the backslash count. For example, "\Cab" has 1 and goes to the cabinet
			// driver, while "\Cab\a.doc" has 2 and goes to the docbase driver unless a cache rule
			// matches.
			int theSlashCount = StringUtils.getCharacterCount(thePath, '\\');
			String theCacheRoot = theSession.getCacheRoot();
			
			String theFilename = "";			
			// A path already under the cache root, matched case-insensitively, is used as it is.
			// Any other path is converted to its cache location first.
			if(thePath.toLowerCase().startsWith(theCacheRoot.toLowerCase()))
				theFilename = thePath;
			else
			theFilename = FSSPathConverter.SMBToCache(theKey,thePath);
			
			File theFile = new File(theFilename);	
			String theLCName = theFile.getName().toLowerCase();		
				
			// The system and shared checks take the lower-cased bare name, but the application
			// check takes the absolute cache path.
			boolean isSystemFile = OSUtils.isSystemFile(theClientOs, theLCName);
			boolean isAppFile = OSUtils.isApplicationFile(theClientOs, theFile.getAbsolutePath());
			boolean isCacheFile = thePath.toLowerCase().startsWith(theCacheRoot.toLowerCase());
			boolean isSharedFile = SharedFileCache.isSharedFiled(theClientOs, theLCName);
			
			// An empty path already has a slash count of 0, so the first test adds no case.
			boolean isCabinetDriver = thePath.equals("") || (theSlashCount <= 1);
			boolean isCacheDriver = isCacheFile||isSystemFile || isAppFile || isSharedFile;

		    // Order matters: cache rules win over cabinet depth, so a system file at cabinet level
		    // still gets the cache driver.
		    if (isCacheDriver)
				theDiskInterface = new Win32CacheFileDiskDriver();
			else if (isCabinetDriver)
				theDiskInterface = new Win32CabinetDiskDriver();
			else
			{
				Log.logDebug(this, "Returning DocbaseFileDiskDriver for: "
						+ thePath);
						
				theDiskInterface = new Win32DocbaseFileDiskDriver();
			}
		}

		return theDiskInterface;
	}

	/**
	 * Get the default docbase file disk driver
	 * @returns IFSSDiskInterface.
	 */
	public IFSSDiskInterface getDiskDriver() throws java.io.IOException
	{
		return new Win32DocbaseFileDiskDriver();
	}

	public BaseSearcher getSearchContext(FSSSessionKey theKey,
			String theSearchPath, int theSearchAttrs)
			throws java.io.FileNotFoundException
	{
		BaseSearcher theSearcher = null;

		/* 
		 * If theSearchPath is e.g. "\\Sysobj \\*", isBrowse will be true. If 
		 * theSearchPath is e.g. "\\Sysobj", isBrowse will be false.
		 */
		boolean isBrowse = theSearchPath != null && theSearchPath.endsWith("\\*");
		
		if (theSearchPath != null)
		{
			int theSlashCount = StringUtils.getCharacterCount(theSearchPath, '\\');
			String theCabinetName = "";

			//Remove the trailing "\*"
			if (isBrowse && theSearchPath.length() > 2)
				theCabinetName = theSearchPath.substring(0, theSearchPath.length() - 2);
			else
				theCabinetName = theSearchPath.substring(0, theSearchPath.length());
	
			String theFullPath = FSSPathConverter.SMBToCache(theKey, theSearchPath);
			
			IFSSSession theSession = FSSSessionManager.getSession(theKey);
			String theClientOs = theSession.getClientOs();
			
			boolean isSharedFile = SharedFileCache.isSharedFiled(theClientOs, theSearchPath.toLowerCase());
			boolean isAppFile = OSUtils.isApplicationFile(theClientOs, theFullPath);

			// A lone "\" has one slash and would otherwise match the cabinet rule, so it is tested
			// first and gets no searcher.
			boolean isInvalidSearch = theSearchPath.equals("\\");
			// A slash count of 0, such as "" or "Cab", is always treated as a browse.
			boolean isBrowseCabinetSearch = theSearchPath.equals("") || theSlashCount == 0;
			boolean isNonBrowseCabinetSearch = (theSlashCount == 1);
			boolean isCacheSearch = (isAppFile || isSharedFile);
			
			//\\ is an invalid search, no searcher is returned for it.
			if(isInvalidSearch){
				theSearcher = null;
			}
			
			else if (isNonBrowseCabinetSearch || isBrowseCabinetSearch)
			{
				//Handle the cabinet search by itself.
				//Find all standard cabinets and all local cache files that match search string
				if (isBrowseCabinetSearch)
					isBrowse = true;
				else if (isNonBrowseCabinetSearch)
					theSearchPath = theCabinetName;

				theSearcher = new Win32CabinetSearcher(theKey);
			}
			else if (isCacheSearch)
			{
				// The cache searcher always runs as a single-name lookup, even for a "\*" path.
				isBrowse = false;				
				theSearcher = new BaseCacheSearcher(theKey);
			}
			else
			{
				//If a non-browsing search finds that the search file only exists
				//in the cache, then use the cache searcher instead of the folder
				//searcher.
				if(!isBrowse)
					theSearcher = getCacheSearcher(theKey, theSearchPath);
				
				if(theSearcher == null)
				{
					theSearcher = new Win32FolderSearcher(theKey);
				}
			}
		}

		return theSearcher;
	}

	/**
	 * Determine whether we should used the cache searcher.
	 *
	 * @param theSearchPath String is a SMB filepath of the form: \\<cabinet>\path\filename
	 * @returns BaseCacheSearcher, or null if the cache searcher should not be used
	 */
	private BaseCacheSearcher getCacheSearcher(FSSSessionKey theKey,
			String theSearchPath) throws java.io.FileNotFoundException
	{
		BaseCacheSearcher theSearcher = null;

		try
		{
			IFSSDiskInterface disk = getDiskDriver(theKey, theSearchPath);

			//Check if we are already working with the cache disk driver, no need to
			//return a new cache driver since we're already using the cache.
			if (!(disk instanceof Win32CacheFileDiskDriver))
			{
				int theFileStatus = 0;
				if (disk instanceof Win32CabinetDiskDriver)
					theFileStatus = ((Win32CabinetDiskDriver) disk).folderOrFileExists(
							theKey, theSearchPath);					
				// need to make sure that we don't have the case when we have a good
				// docbase file and a bad cache file. In that case return the 
				// Win32DocbaseFileDiskDriver and not the cache driver.
				else if (disk instanceof BaseDocbaseFileDiskDriver)
					theFileStatus = ((Win32DocbaseFileDiskDriver) disk).folderOrFileExists(
							theKey, theSearchPath);
				else
					theFileStatus = disk.fileExists(theKey, theSearchPath);

				//Create the disk searcher if the file only exists in the cache
				//(1 and 2 mean the file or folder exists)
				if (!(theFileStatus == 1 || theFileStatus == 2))
				{
					theSearcher = new BaseCacheSearcher(theKey);
				}
			}
		}
		catch (FileNotFoundException theError)
		{
			throw theError;
		}
		catch (IOException theError)
		{
			Log.logWarning(this, theError);

			theSearcher = null;
		}

		return theSearcher;
	}

}
