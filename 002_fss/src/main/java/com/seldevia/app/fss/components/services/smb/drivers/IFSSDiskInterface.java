package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileInfo;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileOpenParams;

import java.io.IOException;

/**
 * Disk operations served to SMB clients. Every call takes the caller's session key. The handle
 * returned by openFile or createFile is the one later read, write, seek, flush, truncate and close
 * calls take.
 */
public interface IFSSDiskInterface {
	
	/**
	 * Close an open file.
	 * @param theKey  session key.
	 * @param theNetworkFile  File being closed.
	 */
	public void closeFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile) throws IOException;

    /**
     * Takes the full open parameters rather than a path, so the path travels inside
     * theFileOpenParams.
     */
    public void createDirectory(FSSSessionKey theKey, FSSFileOpenParams theFileOpenParams) throws IOException;

 	/**
 	 * Returns a handle for the new file that is used the same way as one from openFile.
 	 */
 	public BaseDocbaseNetworkFile createFile(FSSSessionKey theKey, FSSFileOpenParams theFileOpenParams) throws IOException;

	/**
	 * Takes a plain path string, unlike createDirectory.
	 */
	public void deleteDirectory(FSSSessionKey theKey, String theDirName)	throws IOException;
	
	/**
	 * Delete a file.
	 * @param thePath The file name to delete.
	 */
	void deleteFile(FSSSessionKey theKey, String thePath) throws IOException;
	
	/**
	 * Check if a file exists.
	 * @param thePath	Path to check for file existance.
	 * @return Status indicating if file exits.
	 */
	int fileExists(FSSSessionKey theKey, String thePath);
	
	/**
	 * Flush any cached file data.
	 * @param theKey      session key.
	 * @param theNetworkFile		File to flush.
	 */
	public void flushFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile) throws IOException;

	/**
	 * Get file information for the required file.
	 * @param theKey	session key.
	 * @param thePath Path to the required file.
	 * @return File information for the specified file.
	 */
	FSSFileInfo getFileInformation(FSSSessionKey theKey, String thePath) throws IOException;

	/**
	 * Open a file.
	 * @param theKey  session key
	 * @param theFileOpenParams File open parameters
	 */
	public BaseDocbaseNetworkFile openFile(FSSSessionKey theKey, FSSFileOpenParams theFileOpenParams) throws IOException;

	/**
	 * Read from a file.
	 * @param theKey  session key.
	 * @param theNetworkFile		File to read from.
	 * @param theBuffer		Buffer to return data in. 
	 * @param theBufferPos	Position to start returning data in the buffer.
	 * @param theLength		Maximum size of data to return.
	 * @param theFileOffset	File position to read data.
	 */
	int readFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile, byte[] theBuffer, int theBufferPos, int theLength, long theFileOffset) throws IOException;
    
    /**
     * Works on paths, not on an open handle.
     */
    public void renameFile(FSSSessionKey theKey, String theOldFileName, String theNewFileName) throws IOException;
    
	/**
	 * Seek to a new file position in a file.
	 * @param theKey  session key.
	 * @param theNetworkFile		File to seek.
	 * @param thePos		New file position.
	 * @param theSeekType		Seek type
	 */
	public long seekFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile, long thePos, int theSeekType) throws IOException;

	/**
	 * Set file information for the required file.
	 * @param theKey session key.
	 * @param theFileName Path to file to set information for.
	 * @param theFileInfo File information to set for the specified file.
	 */
	public void setFileInformation(FSSSessionKey theKey, String theFileName, FSSFileInfo theFileInfo) throws IOException;

	/**
	 * Truncate a file.
	 * @param theKey	session key.
	 * @param theNetworkFile	File to truncate.
	 * @param theNewFileSize	New file size.
	 */
	public void truncateFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile, long theNewFileSize) throws IOException;

	/**
	 * Write to a file.
	 * @param theKey  session key.
	 * @param theNetworkFile  File to write to.
	 * @param theBuffer   Data to write to file.
	 * @param theBufferPos Offset to start of data block.
	 * @param theLength    Size of data to write.
	 * @param theFileOffset File offset to carry out the write.
	 */
	int writeFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile, byte[] theBuffer, int theBufferPos, int theLength, long theFileOffset)	throws IOException;
	
	/**
	 * Session-level notification that declares no exception, so implementations cannot throw
	 * checked exceptions from it.
	 */
	public void treeClosed(FSSSessionKey theKey);

	/**
	 * Counterpart of treeClosed for the same session key.
	 */
	public void treeOpened(FSSSessionKey theKey);
    
} // end interface
