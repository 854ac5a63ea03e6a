/*
 * Searches a folder path below a cabinet by merging docbase results from the base searcher with
 * entries that exist only in the local cache. A browse appends every cache entry under the
 * matching cache directory that the client OS rules do not classify as a docbase file. A
 * non-browse lookup with no base hit falls back to the single matching cache entry. Docbase
 * display names gain an extension from the content format when they lack one. Repeated names get a
 * numbered suffix based on counts looked up and stored through inherited helpers.
 */
package com.seldevia.app.fss.components.services.smb.drivers.win32;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.BaseSearcher;
import com.seldevia.app.fss.components.services.smb.drivers.SearchItemFileInfo;
import com.seldevia.app.fss.components.services.smb.managers.FormatManager;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

public class Win32FolderSearcher extends BaseSearcher 
{
	public Win32FolderSearcher(FSSSessionKey theKey)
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

		// The base results come first; the cache pass below only appends to them.
		Vector theSearchResults = super.initSearch(theObjectPath, theSearchAttrs,
				isBrowse);

		Log.logVerboseDebug(this,"Search results from base class: ");
		Log.logVerboseDebug(this,theSearchResults);

		IFSSSession theSession = FSSSessionManager.getSession(mySessionKey);
		String theClientOs = theSession.getClientOs();
		
		//Now browse the local cache directory for the same cabinet
		if (isBrowse)
		{
			String dirname = FSSPathConverter.SMBToCache(mySessionKey, theObjectPath);
			File dir = new File(dirname);
			// listFiles gives null when the cache directory is absent, which leaves only the base
			// results.
			File[] fileList = dir.listFiles();
			if (fileList != null)
			{
				for (int i = 0; i < fileList.length; i++)
				{
					File theFile = fileList[i];
					
					Log.logVerboseDebug(this,"Testing cache file: " + theFile.getName());
					
					// Unlike the cabinet searcher, this adds files as well as folders, and it
					// filters only by the OS docbase-file test rather than by matching names
					// against the base results.
					if (!OSUtils.isDocbaseFile(theClientOs, theFile.getAbsolutePath()))
					{
							SearchItemFileInfo theFileInfo = createSearchFileInfo(theFile);
							Log.logVerboseDebug(this,"Add to search results: " + theFileInfo);
							theSearchResults.add(theFileInfo);
					}
				}
			}
		}

		else if (theSearchResults.size() == 0)
		{
			String theCacheFilename = FSSPathConverter.SMBToCache(mySessionKey, theObjectPath);

			File theCacheFile = new File(theCacheFilename);

			// The cache entry is used only when it exists and is not classified as a docbase file;
			// it may be a file or a folder.
			if (theCacheFile.exists() && !OSUtils.isDocbaseFile(theClientOs, theCacheFile.getAbsolutePath()))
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
	 * Create the display name for the docbase object
	 * 
	 * @param theDbObject DocbaseObject
	 * @returns String
	 */
	protected String createDisplayName(DocbaseObject theDbObject) throws DfException
	{
		String objName = theDbObject.getObjectName();

		//If the object is a folder, just return the obj name
		if (theDbObject.isFolder())
			return objName;

		//Now need to handle files
		//If the object name doesn't have the proper extension, then 
		//use the content type to get that extension

		boolean appendedExt = false;
		String ext = "";
		FormatManager fmtMgr = FormatManager.getInstance();
		String nameWithExt = "";

		// Example: an object "report" whose content format gives the extension "pdf" becomes
		// "report.pdf". A null or empty format extension leaves the bare name.
		if (!hasExtension(objName))
		{
			ext = fmtMgr.getExtension(mySessionKey, theDbObject.getContentType());

			if (ext != null && !ext.equals(""))
			{
				nameWithExt = objName + "." + ext;
				appendedExt = true;
			}
			else
			{
				nameWithExt = objName;
				appendedExt = false;
			}
		}
		else
		{
			nameWithExt = objName;
			appendedExt = false;
		}

		//Now look up the object name and increment it's count based
		//on how many times we've encountered the same filename.
		Integer iCount = lookupNameCount(nameWithExt);
		// Counts are keyed by the name with its extension. The first "report.pdf" stores 1 and
		// returns unchanged. The second finds 1, stores 2 and returns "report (2).pdf".
		if (iCount == null)
		{
			addNameCount(nameWithExt, 1);
			return nameWithExt;
		}
		else
		{
			int count = iCount.intValue() + 1;
			StringBuffer buf = new StringBuffer();

			// When no extension was appended, the suffix goes before the last dot of the original
			// name, so a second "notes.txt" becomes "notes (2).txt". A name with no dot gets the
			// suffix at its end.
			if (!appendedExt)
			{
				buf.append(objName);
				int extIndex = objName.lastIndexOf(".");
				String objCount = " (" + count + ")";

				if (extIndex != -1)
					buf.insert(extIndex, objCount);
				else
					buf.append(objCount);
			}
			else
			{
				// Rebuilds from the bare object name so that the counter sits between the name and
				// the appended format extension.
				buf.append(objName);
				buf.append(" (");
				buf.append(count);
				buf.append(")");
				buf.append(".");
				buf.append(ext);
			}

			addNameCount(nameWithExt, count);

			return buf.toString();
		}
	}
}
