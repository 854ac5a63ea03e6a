package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.starla.server.filesys.NetworkFile;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Wrapper that forwards file operations to an FSSNetworkFile and adds its own session key and
 * open-for-write flag.
 */
public class FSSCacheNetworkFile 
{

	/**
	 * Granted-access values. openFile compares only against READONLY.
	 */
	public static final int READONLY = 0;
	public static final int WRITEONLY = 1;
	public static final int READWRITE = 2;

	private FSSNetworkFile myNetworkFile;
	/**
	 * Only setOpenForWrite changes this; opening the file does not set it.
	 */
	private boolean myIsOpenForWrite;
	private FSSSessionKey mySessionKey;


	public FSSCacheNetworkFile( FSSNetworkFile theNetworkFile )
	{
		myNetworkFile = theNetworkFile;
		// The key is taken from the wrapped file, so both report the same session.
		mySessionKey = theNetworkFile.getSessionKey();
	} // end constructor

	public FSSCacheNetworkFile( File theFile, String theNetPath, FSSSessionKey theSessionKey )
	{
		myNetworkFile = new FSSNetworkFile( theFile, theNetPath, theSessionKey );
		mySessionKey = theSessionKey;
	} // end constructor

	public FSSCacheNetworkFile( String theFilename, String theNetPath, FSSSessionKey theSessionKey )
	{
		myNetworkFile = new FSSNetworkFile( theFilename, theNetPath, theSessionKey );
		mySessionKey = theSessionKey;
	} // end constructor

	public FSSCacheNetworkFile( String theFilename, int theMode, FSSSessionKey theSessionKey )
	{
		myNetworkFile = new FSSNetworkFile( theFilename, theMode, theSessionKey );
		mySessionKey = theSessionKey;
	} // end constructor

	public NetworkFile getNetworkFile()
	{
		return myNetworkFile;
	} // end method getNetworkFile

	public void closeFile() throws IOException 
	{
		myNetworkFile.closeFile();
	} // end method closeFile

	public long currentPosition() 
	{
		return myNetworkFile.currentPosition();
	} // end method currentPosition 

	public void flushFile() throws IOException 
	{
		myNetworkFile.flushFile();
	} // end method flushFile

	public boolean isEndOfFile() throws IOException 
	{
		return myNetworkFile.isEndOfFile();
	} // end method isEndOfFile

	/**
	 * For read-only access to a missing local file, an empty file is created first so the open has
	 * something to open. If creation fails it is only logged, and the open still goes ahead.
	 */
	public void openFile(boolean theCreationFlag) throws IOException 
	{

		// check to see if this a readonly check (directory)
		boolean isReadOnly = myNetworkFile.getGrantedAccess() == READONLY;

		// only perform this check if requesting read only access
		boolean isFolderCheck = !getFile().exists() && isReadOnly;

		if( isReadOnly && isFolderCheck ) {
			// make sure the local file exists before opening it
			boolean theNewFileCreated = getFile().createNewFile();
			if (!theNewFileCreated) {
				Log.logWarning(this, "Failed to create the file " + getFile());
			}
		} // end if
		myNetworkFile.openFile(theCreationFlag);

	} // end method openFile

	/**
	 * Arguments are passed on as buffer, length, position, offset. IFSSDiskInterface.readFile
	 * lists position before length, so match the order at call sites.
	 */
	public int readFile(
		byte[] theBuffer,
		int theLength,
		int thePos,
		long theFileOffset) throws IOException 
	{
			return myNetworkFile.readFile(theBuffer,theLength,thePos,theFileOffset);
	} // end method readFile

	public long seekFile(
		long thePos,
		int theSeekType)throws IOException 
	{
		return myNetworkFile.seekFile(thePos, theSeekType);
	} // end method seekFile

	public void truncateFile(long theNewSize) throws IOException 
	{
		myNetworkFile.truncateFile(theNewSize);
	} // end method truncateFile

	/**
	 * Takes no file offset; the write position is left to the wrapped file.
	 */
	public void writeFile(
		byte[] theBuffer,
		int theLength,
		int thePos) throws IOException 
	{
			myNetworkFile.writeFile(theBuffer,theLength,thePos);
	} // end method writeFile

	public void writeFile(
		byte[] theBuffer,
		int theLength,
		int thePos,
		long theFileOffset) throws IOException 
	{
		myNetworkFile.writeFile(theBuffer, theLength, thePos, theFileOffset);
	} // end method writeFile

	/**
	 * General purpose methods
	 */
	public final String getFullName( )
	{
		return myNetworkFile.getFullName();
	} // end method getFullName

	public void setFullName( String theFullName) 
	{
		myNetworkFile.setFullName(theFullName);
	} // end method setFullName

	public final void setFileSize(long theFileSize) 
	{
		myNetworkFile.setFileSize(theFileSize);
	} // end method setFileSize

	public void setAttributes(int theAttributes) 
	{
		myNetworkFile.setAttributes(theAttributes);
	} // end method setAttributes

	public void setGrantedAccess(int theGrantedAccess) 
	{
		myNetworkFile.setGrantedAccess(theGrantedAccess);
	} // end method setGrantedAccess

	public void setCreationDate(long theCreationDate ) 
	{
		myNetworkFile.setCreationDate(theCreationDate);
	} // end method setCreationDate

	/**
	 * A null date leaves the stored date unchanged, while the long overload always sets it.
	 */
	public void setCreationDate( Date theCreationDate ) 
	{
		if (theCreationDate != null)
			myNetworkFile.setCreationDate(theCreationDate.getTime());
	} // end method setCreationDate

	public final void setModifyDate(long theModifyDate) 
	{
		myNetworkFile.setModifyDate(theModifyDate);
	} // end method setModifyDate
	
	public final void setModifyDate(Date theModifyDate) 
	{
		if (theModifyDate != null)
			myNetworkFile.setModifyDate(theModifyDate.getTime());
	} // end method setModifyDate

	public final void setAccessDate(long theAccessDate) 
	{
		myNetworkFile.setAccessDate(theAccessDate);
	} // end method setAccessDate

	public final void setAccessDate(Date theAccessDate) 
	{
		if (theAccessDate != null)
			myNetworkFile.setAccessDate(theAccessDate.getTime());	
	} // end method setAccessDate

	public final void setName(String theName) 
	{
		myNetworkFile.setName(theName);
	} // end method setName

	public boolean isOpenForWrite()
	{
		return myIsOpenForWrite;
	} // end method isOpenForWrite

	public void setOpenForWrite(boolean theOpenForWrite) 
	{
		myIsOpenForWrite = theOpenForWrite;
	} // end method setOpenForWrite

    /**
     * Resolves the path through the file system and can throw IOException.
     */
    public String getCanonicalPath() throws IOException {
        return myNetworkFile.getFile().getCanonicalPath();
    }

	public boolean isDirectory() {
		return myNetworkFile.isDirectory();
	}
    
	protected File getFile() {
		return myNetworkFile.getFile();
	}
    
	public String getName() {
		return myNetworkFile.getName();
	} // end method getName
	
	public FSSSessionKey getSessionKey() {
		return mySessionKey;
	} // end method getSessionKey

} // end class FSSCacheNetworkFile
