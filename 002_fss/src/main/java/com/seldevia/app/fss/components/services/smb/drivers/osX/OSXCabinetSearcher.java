package com.seldevia.app.fss.components.services.smb.drivers.osX;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.drivers.BaseSearcher;
import com.seldevia.app.fss.components.services.smb.drivers.SearchItemFileInfo;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

/**
 * Extends the cabinet search with folders that exist only in the local cache.
 */
public class OSXCabinetSearcher extends BaseSearcher
{

	public OSXCabinetSearcher(FSSSessionKey theKey)
	{
		super(theKey);
	}

	/**
	 * initSearch()
	 * 
	 * initialize the search for the specified search. Return a list of valid
	 * SearchItemFileInfo objects if the initial query results are available as
	 * a group. If null is returned by the search protocol search class calls the
	 * getNextEntry( ) function to retrieve file entries as required.
	 * 
	 * @param theObjectPath
	 *            java.lang.String
	 * @param theSearchAttrs
	 *            the search attributes, passed on to the base search.
	 * @param isBrowse
	 *            true when browsing, in which case cache-only folders are added.
	 * @exception java.io.FileNotFoundException
	 * @return Vector of SearchItemFileInfo
	 */
	public Vector initSearch(String theObjectPath, int theSearchAttrs, boolean isBrowse) throws FileNotFoundException
	{
		Vector theSearchResults = super.initSearch(theObjectPath, theSearchAttrs, isBrowse);

		if (isBrowse)
		{
			// for any additional folders in the cache that are not part of the
			// super class' search results,
			// we need to add these to the search results.
			//
			// (Basically, this allows us to pick up any folders in
			// the cache that are not identified as part of the
			// initial docbase query.)

			String dirname = FSSPathConverter.SMBToCache(mySessionKey,
					theObjectPath);
			File dir = new File(dirname);
			File[] fileList = dir.listFiles();
			// listFiles returns null when the path is not a readable directory; the base results
			// are then returned unchanged.
			if (fileList == null)
				return theSearchResults;

			File file;
			String filename;
			boolean isCacheOnlyFile;
			for (int i = 0; i < fileList.length; i++)
			{
				file = fileList[i];
				// Only directories are added; plain files present only in the cache are left out.
				if (file.isDirectory())
				{
					filename = file.getName();
					// We don't deal with Resource Forks (.frk)
					if (filename.equals("resource.frk"))
						continue;

					// A folder counts as cache-only when no result has its name as display name.
					isCacheOnlyFile = true;
					for (int j = 0; j < theSearchResults.size(); j++)
						if (((SearchItemFileInfo) theSearchResults.get(j)).getDisplayName().equals(filename))
							isCacheOnlyFile = false;
					if (isCacheOnlyFile)
					{
						SearchItemFileInfo theFileInfo = new SearchItemFileInfo();
						theFileInfo.setDisplayName(filename);
						long theFileDate = file.lastModified();
						// The local modification time is DST-adjusted in the same way as docbase
						// entries.
						long theAdjustDate = DocbaseObject
								.adjustTimeForDST(theFileDate);
						theFileInfo.setModificationDate(theAdjustDate);
						theFileInfo.setIsFolder(true);
						theFileInfo.setIsHidden(false);
						// The folder is reported read-only when this process cannot write the
						// directory.
						theFileInfo.setIsReadOnly(file.canWrite() == false);
						theFileInfo.setFileSize(file.length());
						theSearchResults.add(theFileInfo);
					}
				}

			}
		}
		return theSearchResults;
	}
}
