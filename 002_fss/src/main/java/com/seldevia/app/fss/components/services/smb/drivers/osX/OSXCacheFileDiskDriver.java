package com.seldevia.app.fss.components.services.smb.drivers.osX;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.BaseCacheFileDiskDriver;
import com.seldevia.app.fss.components.services.smb.drivers.BaseDocbaseNetworkFile;
import com.seldevia.app.fss.components.services.smb.drivers.BaseMacOSDocbaseNetworkFile;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileInfo;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileOpenParams;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.IOException;

/**
 * Before the base class sees a client path, it is remapped with patchFilename using the client OS
 * recorded at login. "._" resource fork files are resolved against the docbase object of their
 * data file.
 */
public class OSXCacheFileDiskDriver extends BaseCacheFileDiskDriver
{
	/**
	 * Creates a file, remapping the client's filename first.
	 * 
	 * @param theKey FSSSessionKey of the client session
	 * @param theParams FSSFileOpenParams of the file to create
	 * @return BaseDocbaseNetworkFile for the created file
	 * @throws IOException
	 */
	public BaseDocbaseNetworkFile createFile(FSSSessionKey theKey, FSSFileOpenParams theParams) 
		throws IOException
	{
		// Remap the filename if need be.
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		String theOs = theSession.getClientOs();
		String thePatchedName = patchFilename(theOs, theParams.getPath());
		// The params are changed in place, so the base class and any later reader of theParams see
		// the patched path.
		theParams.setPath(thePatchedName);

		// Use the base class.		
		return super.createFile(theKey, theParams);
	}

	
	/*
	 * deleteFile()
	 */
	public void deleteFile(FSSSessionKey theKey, String theFilename) throws IOException
	{
		// Remap the filename if need be.
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		String theOs = theSession.getClientOs();
		String thePatchedName = patchFilename(theOs, theFilename);

		// Use the base class.		
		super.deleteFile(theKey, thePatchedName);
	}
	
	/**
	 * fileExists()
	 * 
	 * @param theKey SessionKey 
	 * @param theFilename String
	 * @return status int - 0 means file does not exist,
	 *   1 means it exists; other values come from the base class.
	 */
	public int fileExists(FSSSessionKey theKey, String theFilename)
	{
		// This is a tricky because we need to 
		//  1. Verify that the containing folder exists (Done in base class).
		//  2. Determine if it is a "real" file -- Done in the base class.
		//  3. If it is not "real" file, and it is an OSX resource fork file, then
		//     determine if the docbase object has a resource fork. The local resource
		//     fork file is not generated here.
		//     Doing it this way lets us figure out if we should return an error to the client.
		
		// Need to determine if the partial path (folder path) exists.
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		String theOs = theSession.getClientOs();
		String thePatchedName = patchFilename(theOs, theFilename);

		// The base class checks the folder and the real file using the patched name.
		int fileStatus = super.fileExists(theKey, thePatchedName);
		// 0 = does not exist, 1 = exists
		if (fileStatus == 0 && OSUtils.isOSXResourceForkFile(thePatchedName))
		{
			// Any exception while looking up the fork leaves the status at 0, so the fork file is
			// reported as missing.
			try
			{

				// check to see if the record exists.
				// If there is a resource fork, this means that this 
				// is a real file, so we can consider allowing access to it
				StringBuffer sb = new StringBuffer(theFilename);
				// The last "._" is removed from the unpatched client name, e.g. "\dir\._a.doc"
				// becomes "\dir\a.doc".
				int osxPrefix = theFilename.lastIndexOf("._");
				int endIndex = osxPrefix + "._".length();
				sb.replace(osxPrefix, endIndex, "");
				
				DocbaseObject theDbObj = FSSObjectCache.get(theKey, sb.toString());
				// The fork file counts as existing only when the data file's object is persistent
				// and has a fork for this client OS.
				if (theDbObj != null && theDbObj.isPersistent())
				{

					if (theDbObj.hasResourceFork(theOs))
					{
						fileStatus = 1;
					}
				}
				else
				{
					fileStatus = 0;
				}
			}
			catch(Exception theError)
			{
				// If exception occurs, just ignore the resource-fork file.
				fileStatus = 0;
			}
		}
		return fileStatus;
	}
	
	
	/*
	 * getFileInformation()
	 */
	public FSSFileInfo getFileInformation(FSSSessionKey theKey, String theFilename) throws IOException
	{
		// Remap the filename if need be.
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		String theOs = theSession.getClientOs();
		String thePatchedName = patchFilename(theOs, theFilename);

		// Use the base class.		
		return super.getFileInformation(theKey, thePatchedName);
	}
	

	/**
	 * setFileSize()
	 * 
	 * Sets the size of the network file. For a resource fork file that is not
	 * in the cache, the size of the resource fork content in the docbase is used.
	 */
	
	protected void setFileSize( String theOs,  File theFile, BaseDocbaseNetworkFile theNetFile)
	{
		String theFilename = theFile.getAbsolutePath();
		long flen;
		// A fork file not yet in the cache takes its size from the docbase fork content, or 0
		// without a persistent object. On DfException the size is left as it was.
		if (OSUtils.isOSXResourceForkFile(theFilename) && !theFile.exists())
		{
			try
			{
				flen = 0;
				DocbaseObject theDbObj = theNetFile.getDocbaseObject();
				if (theDbObj != null && theDbObj.isPersistent())
				{
					flen = theDbObj.getResourceForkContentSize(theOs, theFilename);
				}
				theNetFile.setFileSize(flen);
			}
			catch(DfException theEx)
			{
				Log.logError(this, theEx);
			}
		}
		else if (theFile.exists())
		{
			theNetFile.setFileSize( theFile.length());
		}
	}
	
	/*
	 * getDocbaseObject()
	 * 
	 * Retrieves the docbase object for the file. For a resource fork file
	 * without a persistent object of its own, the object of the file without
	 * the "._" prefix is returned.
	 */
	protected DocbaseObject getDocbaseObject(FSSSessionKey theKey, String theName)
	{
		DocbaseObject theDbObj = super.getDocbaseObject(theKey, theName);
		// The base lookup is used as it is, unless it yields no persistent object for a "._" name.
		if ((theDbObj == null || !theDbObj.isPersistent())
			&& OSUtils.isOSXResourceForkFile(theName))
		{
			// Must be a resource fork
			StringBuffer sb = new StringBuffer();
			int osxPrefix = theName.lastIndexOf("._");
			sb.append(theName);
			// Removes the two characters of the last "._", matching the stripping in fileExists.
			sb.replace(osxPrefix, osxPrefix + 2, "");
			theDbObj = FSSObjectCache.get(theKey, sb.toString());
		}
		return theDbObj;
	}
	

	/**
	 * openFile() Creates an object for accessing the file over the NET.
	 */

	public BaseDocbaseNetworkFile openFile(FSSSessionKey theKey, FSSFileOpenParams theParams) 
		throws IOException
	{
		Log.logInform(this, "openFile( )");
		String theName = theParams.getPath();

		// Remap the filename if need be.
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		String theOs = theSession.getClientOs();
		String thePatchedName = patchFilename(theOs, theName);
		// Changed in place, as in createFile, so the base class opens the patched path.
		theParams.setPath(thePatchedName);

		// Use the base class.		
		BaseDocbaseNetworkFile theNetFile = super.openFile(theKey, theParams);

		// Only write opens are handed to the cache monitor, and only when OSUtils treats the file
		// as managed for this OS.
		if (theParams.isWriteFileAccess())
		{
			boolean isManagingFile = OSUtils.isManagingFile(theOs, theNetFile.getCanonicalPath());
			if (isManagingFile)
			{
				Log.logDebug(this,"Adding this to the FileCacheMonitor: " + thePatchedName);
				if(theNetFile != null) {
					theNetFile.setIsBeingMonitored(true);
				}	
				ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
				theCacheMonitor.openingFile(theNetFile.getFullName());
			}
		}

		Log.logInform(this, "done openFile( )");
		return theNetFile;
	}

	/*
	 * createDocbaseNetworkFile()
	 */
	protected BaseDocbaseNetworkFile createDocbaseNetworkFile( File file, String theNetPath, FSSSessionKey theSessionKey)
	{
		// Every network file this driver creates is the Mac OS variant.
		return(new BaseMacOSDocbaseNetworkFile( file, theNetPath, theSessionKey));
	}

	
	/**
	 * Patches the filename from the Mac OS X client if needed, before passing it 
	 * on to the base class.
	 *
	 * @param theOs String The OS of the client, given to us at login time.
	 * @param theOldFilepath String The name of the file as reported by the client.
	 * @return String Patched version of the filename from the client, or the 
	 * 	same name if not needs must.
	 */
	private String patchFilename(String theOs, String theOldFilepath) {
		
		String theNewFilepath = theOldFilepath; // assume it all ok for starters.
		
		// get down to the bare filename.
		int theIndex = theOldFilepath.lastIndexOf ("\\");
		if (theIndex >= 0) {			
			String thePath = theOldFilepath.substring(0, theIndex + 1);
			String theOldFilename = theOldFilepath.substring(theIndex + 1);
			// If the bare name is empty, leave it that way.
			if (theOldFilename.length() != 0) {
				
				// patch the bare filename if we can.
				String theNewFilename = OSUtils.getRemappedFilename(theOs, theOldFilename);
				
				// if name ends with a character to be ignored, cut it off the end.
				int theLength = theNewFilename.length();
				char theLastChar = theNewFilename.charAt(theLength - 1);
				boolean isIgnoreChar = OSUtils.isIgnoreCharacter(theOs, theLastChar);
				// At most one trailing ignore character is removed.
				if (theLength > 0	&& isIgnoreChar) {

					theNewFilename = theNewFilename.substring(0, theLength - 1);
				}	
				theNewFilepath = thePath + theNewFilename;
			}
		}

		Log.logVerboseDebug(this,"Patched name from " + theOldFilepath + " to " + theNewFilepath);		
		return theNewFilepath;
	}	
}
