/*
 * Docbase disk driver for Windows clients that holds a Win32 cache driver. It routes each close
 * either to the docbase logic or to that cache driver. The choice depends on whether the file's
 * full name still resolves to a docbase file or folder at close time.
 */
package com.seldevia.app.fss.components.services.smb.drivers.win32;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.drivers.BaseDocbaseFileDiskDriver;
import com.seldevia.app.fss.components.services.smb.drivers.BaseDocbaseNetworkFile;

import java.io.File;
import java.io.IOException;

public class Win32DocbaseFileDiskDriver extends BaseDocbaseFileDiskDriver
{
	public Win32DocbaseFileDiskDriver()
	{
		// The cache driver set here is the one closeFile falls back to for files that are not
		// found in the docbase.
		setCacheDiskDriver(new Win32CacheFileDiskDriver());
	}

	////////////////////////////////////////////////////////////////

	/**
	 * Close a network file.
	 */
	public void closeFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile)
			throws java.io.IOException
	{
		Log.logInform(this, "closeFile( )");
		
		// Because the status is checked at close time, a file that exists only in the local cache
		// (any status other than 1 or 2) is closed by the cache driver and never reaches the
		// docbase close logic.
		int theFileStatus = folderOrFileExists(theKey, theNetworkFile.getFullName());

		//1 and 2 mean the file or folder exists in the docbase; otherwise it is a cache file
		if (theFileStatus == 1 || theFileStatus == 2)
		{
			super.closeFile(theKey, theNetworkFile);
		}
		else
			getCacheDiskDriver().closeFile(theKey, theNetworkFile);

		Log.logInform(this, "done closeFile( )");		
	}

	////////////////////////////////////////////////////////////////

	protected BaseDocbaseNetworkFile createDocbaseNetworkFile(File file, String theNetPath, FSSSessionKey theSessionKey)
	{
		return new BaseDocbaseNetworkFile(file, theNetPath, theSessionKey);
	}	
}
