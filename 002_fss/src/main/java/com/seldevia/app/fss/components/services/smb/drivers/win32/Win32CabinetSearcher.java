/*
 * Adds cache-only directories to the results of a cabinet-level search. A browse lists the cache
 * directory that matches the path. It appends each subdirectory whose name is not already a
 * display name in the base results. A non-browse lookup that finds nothing falls back to the cache
 * entry itself, but only when that entry is a directory. Files in the cache are never added here.
 */
package com.seldevia.app.fss.components.services.smb.drivers.win32;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.BaseSearcher;
import com.seldevia.app.fss.components.services.smb.drivers.SearchItemFileInfo;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Vector;

public class Win32CabinetSearcher extends BaseSearcher
{
	public Win32CabinetSearcher(FSSSessionKey theKey)
	{
		super(theKey);
	}

	////////////////////////////////////////////////////////////////

	/**
	* Initialise the search using the specified search string
	*/
	public Vector initSearch(String theObjectPath, int theSearchAttrs,
			boolean isBrowse) throws java.io.FileNotFoundException
	{
		Log.logInform(this, "initSearch");

		// The base results come first because the cache pass below only appends to them and reads
		// their display names to skip duplicates.
		Vector theSearchResults = super.initSearch(theObjectPath, theSearchAttrs,
				isBrowse);

		Log.logVerboseDebug(this,"Search results from base class: ");
		Log.logVerboseDebug(this,theSearchResults);

		IFSSSession theSession = FSSSessionManager.getSession(mySessionKey);
		theSession.getClientOs();

		if (isBrowse)
		{
			String dirname = FSSPathConverter.SMBToCache(mySessionKey, theObjectPath);
			File dir = new File(dirname);
			// listFiles returns null when the cache directory is missing or is not a directory, so
			// the browse then returns the base results unchanged.
			File[] fileList = dir.listFiles();
			if (fileList != null)
			{
				for (int i = 0; i < fileList.length; i++)
				{
					File theFile = fileList[i];
					boolean isInResults = isFileInSearchResults(theSearchResults,
							theFile.getName());

					// The name check is exact and case-sensitive, so a cache folder "Reports" is
					// still added when the base results hold "reports".
					if (theFile.isDirectory() && !isInResults)
					{
						SearchItemFileInfo theFileInfo = createSearchFileInfo(
								theFile);
						Log.logVerboseDebug(this,"Add to search results: " + theFileInfo);						
						theSearchResults.add(theFileInfo);
					}
				}
			}
		}

		else if (theSearchResults.size() == 0)
		{
			String theCacheFilename = FSSPathConverter.SMBToCache(mySessionKey,
					theObjectPath);

			File theCacheFile = new File(theCacheFilename);

			if (theCacheFile.exists() && theCacheFile.isDirectory())
			{
				SearchItemFileInfo theFileInfo = createSearchFileInfo(theCacheFile);
				Log.logVerboseDebug(this,"Add to search results: " + theFileInfo);								
				theSearchResults.add(theFileInfo);
			}
		}

		Log.logInform(this, "Done initSearch()");

		return theSearchResults;
	}

	/**
	 * Scans the results linearly for an exact display-name match; an empty vector gives false.
	 */
	private boolean isFileInSearchResults(Vector theSearchResults,
			String theFilename)
	{
		boolean isFound = false;

		Iterator theIter = theSearchResults.iterator();
		while (theIter.hasNext())
		{
			SearchItemFileInfo theFileInfo = (SearchItemFileInfo) theIter.next();
			if (theFileInfo.getDisplayName().equals(theFilename))
			{
				isFound = true;
				break;
			}
		}

		return isFound;
	}
}
