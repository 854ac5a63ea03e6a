/*
 * Opens files for the Win32 cache disk driver and adds a monitoring step for writes. The base
 * driver does the open. When the access is a write and the client OS rules mark the canonical path
 * as a managed file, the network file is flagged as monitored. Its full name is then reported to
 * the file cache monitor fetched for the session key.
 */
package com.seldevia.app.fss.components.services.smb.drivers.win32;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.BaseCacheFileDiskDriver;
import com.seldevia.app.fss.components.services.smb.drivers.BaseDocbaseNetworkFile;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileOpenParams;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;

import java.io.File;
import java.io.IOException;

public class Win32CacheFileDiskDriver extends BaseCacheFileDiskDriver
{
	public Win32CacheFileDiskDriver()
	{
		super();
	}

	/**
	 * Open a file on the virtual filesystem.
	 * 
	 * @param theKey Session key.
	 * @param theParams File open parameters.
	 * @throws IOException IO error occurred.
	 * @return BaseDocbaseNetworkFile
	 */
	public BaseDocbaseNetworkFile openFile(FSSSessionKey theKey,
			FSSFileOpenParams theParams) throws java.io.IOException
	{
		Log.logInform(this, "openFile( )");
		// The result of the base open is needed below, because its canonical path decides whether
		// monitoring applies and its full name is what the monitor receives.
		BaseDocbaseNetworkFile theNetFile = super.openFile(theKey, theParams);
		
		String theName = theParams.getPath();

		// Read-only opens skip the OS lookup and the monitor entirely.
		if (theParams.isWriteFileAccess())
		{
			IFSSSession theSession = FSSSessionManager.getSession(theKey);
			String theOs = theSession.getClientOs();
			boolean isManagingFile = OSUtils.isManagingFile(theOs, theNetFile.getCanonicalPath());
			
			if(isManagingFile)
			{
			
				Log.logDebug(this, "Adding this to the FileCacheMonitor: " + theName);
				
				if(theNetFile != null)
					theNetFile.setIsBeingMonitored(true);
				
				// The monitor is fetched by session key and is told the network file's full name,
				// not the path taken from the open parameters.
				ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
				theCacheMonitor.openingFile(theNetFile.getFullName());
			}
		}
		
		Log.logInform(this, "done openFile( )");
		return theNetFile;
	}
	
	////////////////////////////////////////////////////////////////

	protected BaseDocbaseNetworkFile createDocbaseNetworkFile(File file, String theNetPath, FSSSessionKey theSessionKey)
	{
		// Returns the plain base network file type for the given local file, network path and
		// session key.
		return new BaseDocbaseNetworkFile(file, theNetPath, theSessionKey);
	}	
}
