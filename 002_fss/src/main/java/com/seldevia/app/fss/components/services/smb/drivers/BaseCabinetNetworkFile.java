package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSNetworkFile;

import java.io.File;
import java.io.IOException;

/**
 * Maintains state about a file that the session in question
 * has opened to read. It implements a cabinet as a pseudo-directory. 
 */
public class BaseCabinetNetworkFile extends BaseDocbaseNetworkFile 
{
	/**
	 * Construct a new Cabinet network file using an existing network file as
	 * the base.
	 * 
	 * @param theNetworkFile an existing network file
	 */
	public BaseCabinetNetworkFile(FSSNetworkFile theNetworkFile)
	{
		// All cabinet behaviour comes from the overrides below, whatever the wrapped file held.
		super(theNetworkFile);
	}

	/**
	 * @param theFile the file that this Docbase network file represents
	 * @param theNetPath the SMB path represented by theFile
	 * @param theSessionKey the key holding information about the owner
	 *        of this file
	 */
	public BaseCabinetNetworkFile(
		File  theFile, String  theNetPath, FSSSessionKey  theSessionKey)
	{
		super(theFile, theNetPath, theSessionKey);
	}

	/**
	 * This constructor allows a NetworkFile to be created within this directory.
	 *
	 * @param theFilename File name
	 * @param theNetPath the SMB path represented by theFile
	 * @param theSessionKey the key holding information about the owner
	 *        of this file
	 */
	public BaseCabinetNetworkFile(
		String theFilename, String theNetPath, FSSSessionKey  theSessionKey)
	{
		super(theFilename, theNetPath, theSessionKey);
	}

	/**
	 * This constructor allows a NetworkFile to be created within this directory.
	 *
	 * @param theFilename File name
	 * @param theMode the open mode
	 * @param theSessionKey the key holding information about the owner
	 *        of this file
	 */
	public BaseCabinetNetworkFile(
		String theFilename, int theMode, FSSSessionKey  theSessionKey)
	{
		super(theFilename, theMode, theSessionKey);
	}
	
	/**
	 * Close the network file.
	 *
	 * @exception IOException I/O error occurred.
	 */
	public void closeFile() 
	throws 
		IOException 
	{
		// openFile never acquires anything, so close has nothing to release.
		return;
	}
	
	/**
	 * Return the current file read/write position.
	 *
	 * @return Current file read/write position.
	 */
	public long currentPosition() 
	{
		// Always 0, since no read, write or seek ever moves the position. This matches seekFile.
		return 0;
	}
	
	/**
	 * Flush any buffered data for this file.
	 *
	 * @exception IOException If an error occurs.
	 */
	public void flushFile() 
	throws 
		IOException 
	{
		return;
	}

	/**
	 * Check whether the end of the file has been reached.
	 *
	 * @return Always true, a cabinet has no content.
	 */
	public boolean isEndOfFile() 
	throws 
		IOException 
	{
		// Reporting the end at once makes readers stop before calling readFile.
		return true;
	}

	/**
	 * Open the existing network file connection to the virtual file.
	 *
	 * @exception IOException I/O error occurred.
	 */
	public void openFile(boolean theCreateFlag) 
	throws 
		IOException 
	{
		// Nothing needs to be done here, since there is no physical
		// object to open until a file has been selected with the
		// the cabinet.
		return;
	}
	
	/**
	 * Read a block of data from the network file.
	 *
	 * @param theBuffer  byte[] Buffer to return the data in.
	 * @param theLength  int Maximum size of the data to be returned.
	 * @param thePos  int Position within the buffer to put the data.
	 * @param theFileOffset long File offset to return the data from.
	 * @return Always 0, a cabinet has no content.
	 * @exception IOException I/O error occurred.
	 */
	public int readFile(
		byte[] theBuffer, int theLength, int thePos, long theFileOffset) 
	throws 
		IOException 
	{
		// The buffer, length and offsets are ignored. The result is always 0 bytes.
		return 0;
	}

	/**
	 * Seek to the specified file offset.
	 *
	 * @param thePos  long New file offset.
	 * @param theSeekType int Seek type, from start, from current position or
	 *            from end of file.
	 * @return Always 0.
	 * @exception IOException I/O error occurred.
	 */
	public long seekFile(long thePos, int theSeekType) 
	throws 
		IOException 
	{
		// The requested position and seek type are ignored. The result is 0, matching
		// currentPosition.
		return 0;
	}

	/**
	 * Truncate a file.
	 *
	 * @param theNewSize  long New file length.
	 * @exception IOException I/O error occurred.
	 */
	public void truncateFile(long theNewSize) 
	throws 
		IOException 
	{
		// The size is never changed. The call only succeeds so that clients see no error.
		return;
	}

	/**
	 * Write a block of data to the network file.
	 *
	 * @param theBuffer  byte[] Data to be written.
	 * @param theLength  int Length of the data to write.
	 * @param thePos  int Position within the byte array of the data.
	 * @exception IOException I/O error occurred.
	 */
	public void writeFile(byte[] theBuffer, int theLength, int thePos) 
	throws 
		IOException 
	{
		// The data is dropped without error, so a writer sees success while nothing is stored.
		return;
	}

	/**
	 * Write a block of data to the network file.
	 *
	 * @param theBuffer byte[]	Data to be written.
	 * @param theLength int		Length of the data to write.
	 * @param thePos int		Position within the byte array of the data.
	 * @param theFileOffset  long File offset to write the data.
	 * @exception IOException I/O error occurred.
	 */
	public void writeFile(byte[] theBuffer, int theLength, int thePos, long theFileOffset) 
	throws 
		IOException 
	{
		// The data at the given offset is dropped in the same way as the overload above.
		return;
	}
}
