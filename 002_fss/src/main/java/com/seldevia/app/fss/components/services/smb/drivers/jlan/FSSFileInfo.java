package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.starla.server.filesys.FileInfo;

import java.util.Date;

/**
 * Wrapper around a FileInfo, which getFileInfo hands back.
 */
public class FSSFileInfo 
{
	private FileInfo myFileInfo;

	public FSSFileInfo()
	{
		myFileInfo = new FileInfo();
	} // end constructor

	public FSSFileInfo( FileInfo theFileInfo)
	{
		// The given FileInfo is kept, not copied, so every setter here changes the caller's
		// instance.
		myFileInfo = theFileInfo;
	} // end constructor

	public FileInfo getFileInfo()
	{
		return myFileInfo;
	} // end method getFileInfo

	public void setFileName( String theObjectName )
	{
		myFileInfo.setFileName(theObjectName);
	} // end method setFileName

	public void setFileSize( long theLength )
	{
		myFileInfo.setFileSize(theLength);
	} // end method setFileSize

	public void setFileAttributes( int theAttr )
	{
		myFileInfo.setFileAttributes(theAttr);
	} // end method setFileAttributes

	public void setAccessDateTime( long theTime )
	{
		myFileInfo.setAccessDateTime(theTime);
	} // end method setAccessDateTime

	public void setAccessDateTime( Date theDate )
	{
		// A null date is stored as 0, unlike in SearchItemFileInfo, where null keeps the old
		// value.
		if(theDate != null)
			setAccessDateTime(theDate.getTime());
		else
			setAccessDateTime(0L);
	} // end method setAccessDateTime( Date )

	public void setCreationDateTime( long theTime )
	{
		myFileInfo.setCreationDateTime(theTime);
	} // end method setCreationDateTime

	public void setCreationDateTime( Date theDate )
	{
		if(theDate != null)
			setCreationDateTime(theDate.getTime());
		else
			setCreationDateTime(0L);
	} // end method setCreationDateTime( Date )

	public void setModifyDateTime( long theTime )
	{
		myFileInfo.setModifyDateTime(theTime);
	} // end method setModifyDateTime

	public void setModifyDateTime( Date theDate )
	{
		if(theDate != null)
			setModifyDateTime(theDate.getTime());
		else
			setModifyDateTime(0L);
	} // end method setModifyDateTime( Date )

	public boolean hasModifyDateTime()
	{
		return myFileInfo.hasModifyDateTime();
	} // end method hasModifyDateTime

} // end class FSSFileInfo
