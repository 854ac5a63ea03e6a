/*
 * Holds the state kept for one file awaiting deletion: its SMB file name, a pending-checkin flag
 * that starts false, and a last-activity timestamp set at construction.
 */
package com.seldevia.app.fss.components.services.smb.managers.delete;

public class FileDeleteRecord 
{
	private String			myFile;
	private boolean			myFileIsPendingCheckin;
	/**
	 * Milliseconds since the epoch, as returned by System.currentTimeMillis; setLastActivityTime
	 * should be given the same unit.
	 */
	private long			myLastActivity;
	
	public FileDeleteRecord(String theSMBFilename)
	{
		myFile = theSMBFilename;
		//is pending checkin is defaulted to false
		myLastActivity = System.currentTimeMillis();
	}

	public String getName()
	{
		return myFile;
	}

	public boolean isPendingCheckin()
	{
		return myFileIsPendingCheckin;
	}

	public void setPendingCheckin(boolean pendingCheckin)
	{
		myFileIsPendingCheckin = pendingCheckin;
	}
	
	public long getLastActivityTime()
	{
		return myLastActivity;
	}
	
	public void setLastActivityTime(long theTime)
	{
		myLastActivity = theTime;
	}
	
}
