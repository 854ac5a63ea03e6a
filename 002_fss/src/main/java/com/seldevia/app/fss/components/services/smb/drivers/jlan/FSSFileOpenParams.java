package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.seldevia.app.common.util.logging.Log;
import com.starla.server.filesys.FileOpenParams;

import java.util.BitSet;

/**
 * Wraps FileOpenParams and derives write intent from the original access mode.
 */
public class FSSFileOpenParams 
{
	private FileOpenParams myFileOpenParams;

	private String myPath;

	private BitSet myAccessMaskBits;

	private int myAccessMode;

	public FSSFileOpenParams( FileOpenParams theFileOpenParams )
	{
		Log.logInform( this, "FSSFileOpenParams()");
		this.myFileOpenParams = theFileOpenParams;
		this.myPath = theFileOpenParams.getPath();
		this.myAccessMode = myFileOpenParams.getOriginalAccessMode();
		Log.logVerboseDebug( this, "myAccessMode = " + this.myAccessMode );
		Log.logVerboseDebug( this, "myFileOpenParams.getOriginalShareAccessMode() = " + myFileOpenParams.getOriginalShareAccessMode());
		// When the share mode is -1, only the lowest hex digit of the access mode is kept: 0x12
		// gives "12", then 2.
		if (myFileOpenParams.getOriginalShareAccessMode() == -1) {
			String s = Integer.toHexString(this.myAccessMode);
			Log.logVerboseDebug( this, "myAccessMode as HexString = " + s );
			if (s.length() == 1) {
				myAccessMode = Integer.parseInt(s);
			} else if (s.length() > 1) {
				this.myAccessMode = Integer.parseInt(s.substring(s.length() - 1));
			}
			Log.logVerboseDebug( this, "myAccessMode = " + this.myAccessMode );
		}
		this.myAccessMaskBits = 
		createAccessMaskBitSet( myAccessMode );
		Log.logVerboseDebug( this, "myAccessMaskBits = " + myAccessMaskBits);
		Log.logInform( this, "Done FSSFileOpenParams()");
	} // end constructor

	private BitSet createAccessMaskBitSet( int theAccessMode )
	{
		// Binary digits with the most significant first. There are no leading zeros, so the string
		// length depends on the value.
		String fullAccessMask = Integer.toBinaryString( theAccessMode );
		// With more than 9 digits, the first 9 (highest) are dropped and the rest kept, so a
		// 12-digit mask keeps its lowest 3.
		String lowAccessMask = null;
		// Split off the lower bits
		if( fullAccessMask.length() > 9 )
			lowAccessMask = fullAccessMask.substring( 9 );
		else 
			lowAccessMask = fullAccessMask;

		// Create a bitset to hold the remaining low bits of the access mask
		BitSet bitset = new BitSet( lowAccessMask.length() );

		// Digit i is stored at index length - i, so the lowest digit lands at index 1, not 0: mode
		// 5 ("101") sets indices 1 and 3.
		for( int i = 0; i < lowAccessMask.length(); ++i ) 
		{
			String sNum = String.valueOf( lowAccessMask.charAt( i ) );
			int num = Integer.parseInt( sNum );
			if( num == 1 )
				bitset.set( lowAccessMask.length() - i );
		} // end for
		return bitset;
	} // end method createAccessMaskBitSet

	public FileOpenParams getFileOpenParams()
	{
		return myFileOpenParams;
	} // end method getFileOpenParams

	public String getPath()
	{
		return myPath;
	} // end method getPath

	public void setPath( String thePath )
	{
		myPath = thePath;
	} // end method setPath

	public boolean isWriteFileAccess()
	{		
		Log.logInform( this, "isWriteFileAccess()");
		Log.logVerboseDebug( this, "myFileOpenParams.isAccessModeConverted() = " + myFileOpenParams.isAccessModeConverted());
		Log.logVerboseDebug( this, "myFileOpenParams.getOpenAction() = " + myFileOpenParams.getOpenAction());
		// open action 1 is an NT open
		if( myFileOpenParams.isAccessModeConverted() && myFileOpenParams.getOpenAction() == 1 )
		{
			Log.logVerboseDebug( this, "getOpenAction is FileAction.NTOpen");
			Log.logInform( this, "Done isWriteFileAccess()");
			// anything above read only access
			return myAccessMode > 0;
		} // end if
		else
		{
			Log.logVerboseDebug( this, "checking mask bits");
			Log.logInform( this, "Done isWriteFileAccess()");
			// Indices follow the 1-based numbering built in createAccessMaskBitSet, and all three
			// must be set.
			return	myAccessMaskBits.get( 2 ) && 
					myAccessMaskBits.get( 5 ) && 
					myAccessMaskBits.get( 9 ); 
		} // end else
	} // end method isWriteFileAccess

	public boolean isReadWriteAccess()
	{
		return myFileOpenParams.isReadWriteAccess();
	} // end method isReadWriteAccess

	public boolean isWriteOnlyAccess()
	{
		return myFileOpenParams.isWriteOnlyAccess();
	} // end method isWriteOnlyAccess

} // end class FSSFileOpenParams
