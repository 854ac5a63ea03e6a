package com.seldevia.app.fss.components.services.smb.drivers.osX;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.drivers.BaseDocbaseFileDiskDriver;
import com.seldevia.app.fss.components.services.smb.drivers.BaseDocbaseNetworkFile;
import com.seldevia.app.fss.components.services.smb.drivers.BaseMacOSDocbaseNetworkFile;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class OSXDocbaseFileDiskDriver extends BaseDocbaseFileDiskDriver {
	public OSXDocbaseFileDiskDriver() {
		// Every instance gets its own Mac OS X cache driver.
		setCacheDiskDriver(new OSXCacheFileDiskDriver());
	}
	
	/**
	 * Delete a folder. In MacOS we need to delete the folder contents when deleting the folder
	 * @param theKey	fss session key
	 * @param dirName	name of the folder to remove
	 */
	public void deleteDirectory(FSSSessionKey theKey, String dirName) throws IOException {
		try {
			DocbaseObject theDbObj = FSSObjectCache.get(theKey, dirName);
			
			if( theDbObj != null && theDbObj.isPersistent() ){
				if( theDbObj.isFolder() ){
					//delete all the children & descendants first
					Collection theContents = theDbObj.getFolderContents(theKey);
					Iterator theIterator = theContents.iterator();
					while(theIterator.hasNext()){
						DocbaseObject theChildObject = (DocbaseObject)theIterator.next();
						String theObjectName = theChildObject.getObjectName();
						String theSMBPath = dirName+"\\"+theObjectName;
						if( theChildObject.isFolder() ){
							deleteDirectory( theKey, theSMBPath );
						}
						else{
							deleteFile(theKey, theSMBPath);
						}
					}
				}
				// The folder's own object is removed through the base deleteFile, not this
				// class's.
				super.deleteFile(theKey, dirName);
			}
			else{
				// A missing or non-persistent object counts as a missing directory. Any failure is
				// logged below and never rethrown.
				throw new FileNotFoundException("Directory " + dirName + " does not exist.");
			}
		} catch (Exception x) {
			Log.logWarning( this, x);
		}
	}
	
	
	protected BaseDocbaseNetworkFile createDocbaseNetworkFile(File file, String theNetPath, FSSSessionKey theSessionKey){
		return new BaseMacOSDocbaseNetworkFile(file, theNetPath, theSessionKey);
	}
	
}
