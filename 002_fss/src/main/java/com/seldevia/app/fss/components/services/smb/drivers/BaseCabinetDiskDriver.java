package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.fss.components.services.security.FSSSecurityService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSCacheNetworkFile;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileInfo;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileOpenParams;
import com.seldevia.app.fss.components.services.smb.managers.delete.FileDeleteManager;
import com.seldevia.app.fss.components.services.smb.managers.delete.FileDeleteManagerFactory;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.starla.server.filesys.AccessDeniedException;
import com.starla.server.filesys.FileInfo;

import java.io.File;
import java.io.IOException;

/**
 * Implements a read-only driver for the docbase cabinets.
 * Derived driver implementations may be backend-specific.
 * Driver is responsible for handling authentication and
 * authorization of SMB requests it handles
 */
public abstract class BaseCabinetDiskDriver extends BaseDocbaseFileDiskDriver 
{
	/**
	 * Cabinet handles never open a stream, so closing has nothing to release.
	 */
	public void closeFile( 
		FSSSessionKey  theKey,
		FSSCacheNetworkFile  theNetworkFile)
	throws 
		IOException
	{
		return;
	}

	public void createDirectory(
		FSSSessionKey  theKey, FSSFileOpenParams  theParams)
	throws 
		IOException
	{
		// verify user has permission to create the cabinet
		boolean  canCreateCabinet =
			FSSSecurityService.canPerformAction(
				theKey, "CreateCabinetAction", theParams.getPath());
	
		// The permission check runs before any cache directory is built, so a refused request
		// leaves the cache unchanged.
		if (!canCreateCabinet) {
			throw new AccessDeniedException();
		}

		// build the cache path, note the file type is cabinet.
		boolean  isCabinet = true;
		getCacheDiskDriver().createDirectory(theKey, theParams, isCabinet);
	}

	public BaseDocbaseNetworkFile createFile(
		FSSSessionKey  theKey, FSSFileOpenParams  theParams)
	throws
		IOException
	{
		// prevent any file creates within a cabinet
		// or a request to create a file or directory
		// with this class
		throw new AccessDeniedException();
	}

	public void deleteDirectory( 
		FSSSessionKey  theKey,
		String  theDirName)
	throws 
		IOException
	{
		// Check for cached folders that may have been renamed
		// in SMB and undo the delete if so.
		FileDeleteManager  theDeleteMgr = FileDeleteManagerFactory.getDeleteManager(theKey);
		// The undo must run before the exception below, because the delete is always refused. A
		// session with no delete manager skips the undo but is still refused.
		if (theDeleteMgr != null) {
			theDeleteMgr.undeleteDirectory(theDirName);
		}
		
		// prevent deletion of cabinets
		throw new AccessDeniedException();
	}

	public void deleteFile( 
		FSSSessionKey  theKey,
		String  theFilename)
	throws 
		IOException
	{
		// prevent deletion of cabinets
		throw new IOException();
	}

	/**
	 * Returns the same codes as folderOrFileExists: 0 missing, 1 folder or file, 2 cabinet or
	 * root.
	 */
	public int fileExists(
		FSSSessionKey  theKey, String  theFilename)
	{
		// Note, this class supports retrieving file/dir information 
		// from other areas than cabinets. This information is needed
		// to process browse requests in derived driver classes that
		// receive file attribute information in their list queries.
		return folderOrFileExists(theKey, theFilename);
	}

	public void flushFile( 
		FSSSessionKey  theKey,
		FSSCacheNetworkFile  theNetworkFile)
	throws 
		IOException
	{
		// Nothing is ever buffered for a cabinet, so there is nothing to flush.
		return;
	}

	public FSSFileInfo getFileInformation(
		FSSSessionKey  theKey, String  theFilename)
 	throws 
 		IOException
	{
		FileInfo  theInfo = null;

		// Only status 2 fills in theInfo. For 0 or 1, the returned FSSFileInfo wraps null.
		int  theStatus = folderOrFileExists(theKey, theFilename);
		// status 2 signals a cabinet (directory)
		boolean  isCabinet = (theStatus == 2);

		// create the file information
		if (isCabinet) {
			theInfo = new FileInfo(); 
			theInfo.setFileName(theFilename);
			theInfo.setFileSize(0L);
			// 16 is the directory attribute
			theInfo.setFileAttributes(16);
		}

		return new FSSFileInfo(theInfo);
	}

	public BaseDocbaseNetworkFile openFile( 
		FSSSessionKey  theKey,
		FSSFileOpenParams  theParams)
	throws 
		IOException
	{
		// No existence or permission check is made here. Every path yields a pseudo-directory
		// handle with the directory attribute.
		String  theName = theParams.getPath();

		// build the cache path, note the file type is cabinet.
		String  theFilename = FSSPathConverter.SMBToCache(theKey, theName);
		File  theFile = new File(theFilename);
		BaseDocbaseNetworkFile  theNetFile = 
			createDocbaseNetworkFile(theFile, theName, theKey);
		theNetFile.setFullName(theName);
		// 16 is the directory attribute
		theNetFile.setAttributes(16);
		theNetFile.setName(theName);

		return theNetFile;
	}
		
	public int readFile(
		FSSSessionKey  theKey, FSSCacheNetworkFile  theNetworkFile,
		byte[]  theBuffer, int  theBufferPos, int  theDataSize, long  theFilePos)
	throws 
		IOException
	{
		// A cabinet has no content, so every read reports 0 bytes and leaves the buffer untouched.
		return 0;
	}

	public long seekFile(
		FSSSessionKey  theKey, FSSCacheNetworkFile  theNetworkFile,
		long  theSeekPos, int  theSeekType)
	throws 
		IOException
	{
		// The offset and seek type are ignored, and the position is always 0.
		return 0;
	}

	public void truncateFile(
		FSSSessionKey  theKey, FSSCacheNetworkFile  theNetworkFile, 
		long  theNewLength)
	throws 
		IOException
	{
		// Nothing is stored, so truncation is accepted and has no effect.
		return;
	}

	public int writeFile(
		FSSSessionKey  theKey, FSSCacheNetworkFile  theNetworkFile,
		byte[]  theBuffer, int  theBufferOffset, int  theDataSize,
		long  theFileOffset)
	throws 
		IOException
	{
		// The data is discarded and reported as 0 bytes written. No exception is raised.
		return 0;
	}

	/**
	 * Returns a value to signify whether the given file/directory is within a cabinet 
	 * and exists. The valid values are 1, which means the folder or file exists, 
	 * 2 if it is a cabinet, otherwise 0. 
	 * <p>
	 * Since all cabinet objects are folder objects, we can enhance the base FileDiskDriver
	 * by simply overriding the folderOrFileExists method to check if the folder is
	 * a cabinet
	 */
	public int folderOrFileExists(
		FSSSessionKey  theKey, String  theCabinetPath)
	{
		// theCabinetPath must not be null, since equals is called on it. Every branch below
		// overwrites this 0.
		int  theStatus = 0;

		// Verify the cabinet exists.
		if (theCabinetPath.equals("")) 
		{
			// if there is no cabinet path, then we are at the root of the
			// filesystem and want to return a directory exists status.
			theStatus = 2;
		}
		else if (theCabinetPath.equals("\\")) 
		{
			// if there is no cabinet path, then we are at the root of the
			// filesystem and want to return a directory exists status.
			// Note, we will get the \ passed along when windows browses the root.
			// Since we are usuing a virtualized cache filesystem, we need to
			// return the expected information.
			theStatus = 2;
		}
		else 
		{
			// Otherwise check the cache file to see if it exists.
			theStatus = super.folderOrFileExists(theKey, theCabinetPath);
		}
		
		return theStatus;
	}
	
	/**
	 * @param theFile the file that this Docbase network file represents
	 * @param theNetPath the SMB path represented by theFile
	 * @param theSessionKey the key holding information about the owner
	 *        of this file
	 * @return a network file to represent the given file
	 */
	protected BaseDocbaseNetworkFile createDocbaseNetworkFile(
		File  theFile, String  theNetPath, FSSSessionKey  theSessionKey)
	{
		// Derived drivers override this to supply their own network file type. openFile relies on
		// it and sets the name and attributes afterwards.
		return new BaseCabinetNetworkFile(theFile, theNetPath, theSessionKey);
	}
}
