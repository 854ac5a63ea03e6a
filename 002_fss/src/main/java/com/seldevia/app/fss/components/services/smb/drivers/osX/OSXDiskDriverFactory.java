package com.seldevia.app.fss.components.services.smb.drivers.osX;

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

public class OSXDiskDriverFactory implements IDiskDriverFactory {
	/**
	 * Returns null when thePath is null. The cache driver wins over the cabinet driver, so a
	 * system, application, resource-fork or shared file at cabinet level still goes to the cache
	 * driver.
	 */
	public IFSSDiskInterface getDiskDriver(FSSSessionKey theKey, String thePath) throws IOException {
		IFSSDiskInterface theDiskInterface = null;

		if (thePath != null) {
			IFSSSession theSession = FSSSessionManager.getSession(theKey);
			String theOs = theSession.getClientOs();
			int theSlashCount = StringUtils.getCharacterCount(thePath, '\\');
			String theCacheRoot = theSession.getCacheRoot();

			String theFilename = "";

			// A path that already starts with the cache root, compared case-insensitively, is used
			// as it is. Any other path is treated as an SMB path and converted to its cache
			// location.
			if (thePath.toLowerCase().startsWith(theCacheRoot.toLowerCase())) {
				theFilename = thePath;
			} else {
				theFilename = FSSPathConverter.SMBToCache(theKey, thePath);
			}

			File theFile = new File(theFilename);
			String theLCName = theFile.getName().toLowerCase();

			boolean isSystemFile = OSUtils.isSystemFile(theOs, theLCName);
			boolean isAppFile = OSUtils.isApplicationFile(theOs, theFile
					.getAbsolutePath());
			boolean isCacheFile = thePath.toLowerCase().startsWith(
					theCacheRoot.toLowerCase());
			boolean isSharedFile = SharedFileCache.isSharedFiled(theOs,
					theLCName);
			boolean isResourceFork = OSUtils.isOSXResourceForkFile(theFile
					.getAbsolutePath());
			// Cabinet level means at most one backslash. For example "\Cab" has one and "\Cab\doc"
			// has two.
			boolean isCabinetDriver = (thePath.equals("") || theSlashCount <= 1);

			boolean isCacheDriver = (isCacheFile || isSystemFile || isAppFile
					|| isResourceFork || isSharedFile);

			if (isCacheDriver) {
				theDiskInterface = new OSXCacheFileDiskDriver();
			} else if (isCabinetDriver) {
				theDiskInterface = new OSXCabinetDiskDriver();
			} else {
				Log.logDebug(this, "Returning DocbaseFileDiskDriver for: "
						+ thePath);
				theDiskInterface = new OSXDocbaseFileDiskDriver();
			}
		}

		return theDiskInterface;
	}

  	public IFSSDiskInterface getDiskDriver()
	throws IOException {
		return new OSXDocbaseFileDiskDriver();
	}

	public BaseSearcher getSearchContext(FSSSessionKey theKey,
			String theSearchPath, int theSearchAttrs)
			throws java.io.FileNotFoundException {
		BaseSearcher theSearcher = null;
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		String theOs = theSession.getClientOs();
		boolean isBrowse = theSearchPath != null && theSearchPath.endsWith("\\*");

		if (theSearchPath != null) {
			int theSlashCount = StringUtils.getCharacterCount(theSearchPath,
					'\\');

			String theCabinetName = "";

			// Strips the trailing "\*" from a browse pattern, so "\Cab\*" becomes "\Cab". A bare
			// "\*" has length 2 and is kept whole.
			if (isBrowse && theSearchPath.length() > 2) {
				theCabinetName = theSearchPath.substring(0,
						theSearchPath.length() - 2);
			} else {
				theCabinetName = theSearchPath.substring(0, theSearchPath
						.length());
			}

			boolean isSharedFile = SharedFileCache.isSharedFiled(theOs,
					theSearchPath.toLowerCase());

			String theFullPath = FSSPathConverter.SMBToCache(theKey, theSearchPath);
			boolean isAppFile = OSUtils.isApplicationFile(theOs, theFullPath);
			boolean isSystemFile = OSUtils.isSystemFile(theOs, theFullPath);
			boolean isResourceFork = OSUtils.isOSXResourceForkFile(theFullPath);

			// A search for "\" alone returns null, not a searcher.
			boolean isInvalidSearch = theSearchPath.equals("\\");
			boolean isBrowseCabinetSearch = (theSearchPath.equals("") || theSlashCount == 0);
			boolean isNonBrowseCabinetSearch = (theSlashCount == 1);
			boolean isCacheSearch = (isAppFile || isResourceFork || isSharedFile);

			// Order matters here. Resource forks are tested before the general cache case, so they
			// get a cache searcher with no check that the file exists.
			if (isInvalidSearch) {
				theSearcher = null;
			} else if (isNonBrowseCabinetSearch || isBrowseCabinetSearch) {
				if (isBrowseCabinetSearch) {
					isBrowse = true;
				} else if (isNonBrowseCabinetSearch) {
					theSearchPath = theCabinetName;
				}

				theSearcher = new OSXCabinetSearcher(theKey);
			} else if (isResourceFork) {
				theSearcher = new OSXCacheSearcher(theKey);
			} else if (isCacheSearch) {
				if (isSystemFile) {
					// Use the remapped name of the system file, if it has one
					File theFile = new File(theFullPath);
					String theRemappedFilename = OSUtils.getRemappedFilename(theOs, theFile.getName());
	
					// When the system file has a different remapped name, the existence check
					// below uses the search path's parent with the remapped name.
					if (!theRemappedFilename.equalsIgnoreCase(theFile.getName())) {
						int theIndex = theCabinetName.lastIndexOf('\\');
						String theSMBPath = theCabinetName.substring(0, theIndex + 1);
						
						theFullPath = theSMBPath + theRemappedFilename;
					}
				}
				
				File theFile = null;;
				
				if (isSharedFile) {
					theFile = new File(SharedFileCache
							.getSharedCacheRoot(theKey), theSearchPath);
				} else {
					theFile = new File(theFullPath);
				}
			
				// When the cache file is absent, no searcher is created and null is returned.
				if (theFile.exists()) {
					theSearcher = new OSXCacheSearcher(theKey);
				}
			} else {
				// A non-browse lookup of an item missing from the docbase but present in the cache
				// gets a cache searcher. Every other case falls back to the folder searcher.
				if (!isBrowse) {
					theSearcher = getCacheSearcher(theKey, theSearchPath);
				}

				if (theSearcher == null) {
					theSearcher = new OSXFolderSearcher(theKey);
				}
			}
		}

		return theSearcher;
	}

	private BaseCacheSearcher getCacheSearcher(FSSSessionKey theKey,
			String theSearchPath) throws FileNotFoundException {
		BaseCacheSearcher theSearcher = null;

		try {
			IFSSDiskInterface disk = getDiskDriver(theKey, theSearchPath);

			// Paths that already resolve to the cache driver return null, so the caller falls back
			// to the folder searcher.
			if (!(disk instanceof OSXCacheFileDiskDriver)) {
				int theFileStatus = 0;

				if (disk instanceof OSXCabinetDiskDriver) {
					theFileStatus = ((OSXCabinetDiskDriver) disk)
							.folderOrFileExists(theKey, theSearchPath);

				} else if (disk instanceof BaseDocbaseFileDiskDriver) {
					theFileStatus = ((OSXDocbaseFileDiskDriver) disk)
							.folderOrFileExists(theKey, theSearchPath);
				} else {
					theFileStatus = disk.fileExists(theKey, theSearchPath);
				}

				// Any result other than 1 or 2 means the item is not in the docbase, so the cache
				// copy is checked.
				if (theFileStatus == 1 || theFileStatus == 2) {
					// Item exists in docbase.
				} else {
					String theFullPath = FSSPathConverter.SMBToCache(theKey, theSearchPath);
					File theFile = new File(theFullPath);

					if (theFile.exists()) {
						theSearcher = new OSXCacheSearcher(theKey);
					}
				}
			}

		} catch (FileNotFoundException theError) {
			throw theError;
		} catch (IOException theError) {
			Log.logWarning(this, theError);
			theSearcher = null;
		}

		return theSearcher;
	}
}
