package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.seldevia.app.fss.components.services.smb.sharedcache.SharedFileCache;
import com.starla.server.SrvSession;
import com.starla.server.core.DeviceContextException;
import com.starla.server.filesys.DiskDeviceContext;
import com.starla.util.NameValue;
import com.starla.util.NameValueList;

import java.io.File;

/**
 * Device context for one docbase share. Both the docbase and LocalPath parameters are required, or
 * construction throws.
 */
public class DocbaseDeviceContext extends DiskDeviceContext {

	private String myDocbase;

	private static final String ourSharedDirName = "Shared";
	
	public DocbaseDeviceContext(NameValueList theParameters) throws DeviceContextException {
		super();
        
        enableStateCache(true);
		
		// Read first because the local path below is built from the docbase name.
		NameValue theDocbaseItem = theParameters.findItem("docbase");
		
		if(theDocbaseItem != null) {
			this.myDocbase = theDocbaseItem.getValue();
		} else
			throw new DeviceContextException("Docbase parameter not specified");
		
		NameValue theLocalPathItem = theParameters.findItem("LocalPath");
		
		if(theLocalPathItem != null) {
			String theLocalPath = theLocalPathItem.getValue();
			// Each docbase gets its own subfolder: LocalPath "/cache" with docbase "repo1" gives
			// "/cache/repo1".
			theLocalPath = new File(theLocalPath, myDocbase).getAbsolutePath();

			// Removes a trailing separator so names appended below do not get a doubled one.
			if (theLocalPath.endsWith(File.separator))
				theLocalPath = theLocalPath.substring(0, theLocalPath.length() - 1);
				
			this.setDeviceName(theLocalPath);

			// The shared cache lives under the device folder, for example "/cache/repo1/Shared",
			// and is registered per docbase.
			File theSharedCache = new File(theLocalPath, ourSharedDirName);
			SharedFileCache.setSharedCacheRoot(this.myDocbase, theSharedCache.getAbsolutePath());
		} else
			throw new DeviceContextException("LocalPath parameter not specified");
	}
	
	/**
	 * Return the device name
	 * 
	 * @param theSrvSess SrvSession
	 * @return String
	 */
	public final String getDeviceName(SrvSession theSrvSess)
	{
		String str = null;
	    
		if ( theSrvSess != null && theSrvSess.getClientInformation() != null ) {
            String ipAddress = theSrvSess.getClientInformation().getClientAddress();

			ipAddress = ipAddress.replace('.', '_');
			
            if (theSrvSess.getClientInformation().getUserName().equals(""))
            	str = super.getDeviceName() + (File.separatorChar) + ipAddress;
            else
				str = super.getDeviceName() + (File.separatorChar) + ipAddress;
		} else {
			super.setDeviceName(super.getDeviceName() + (File.separatorChar) + "common");
			str = super.getDeviceName();
		}
		
		return str;
	}

	public String getDocbase() {
		return myDocbase;
	}
}
