/*
 * Reads the lock state of one cached file for the check-lock task. The session key picks both the
 * session, whose docbase user is only logged, and the object-cache entry for the path. The result
 * is wrapped in a new LockStatusImpl.
 */
package com.seldevia.app.fss.components.tasks.lock;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.busobjects.impl.LockStatusImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;

class CheckLockHelper {

	/**
	 * Returns the lock state of the cached docbase object at the given path.
	 */
	static ILockStatus checkLock(FSSSessionKey theKey, String thePathToFile) {
		
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
    DocbaseObject theDocbaseObject = FSSObjectCache.get(theKey, thePathToFile);
    
    String theUsername = theSession.getDocbaseUser();
    Log.logVerboseDebug("CheckLockHelper", " isCheckedOutByAnotherUser user is: " + theUsername);

    // These defaults stand when the path has no cache entry or its object is not persistent, so
    // the status then reads unlocked with an empty locker.
    boolean isLocked = false;
    String theLocker = "";
    
		if ( theDocbaseObject != null && theDocbaseObject.isPersistent() ) {
			
			isLocked = theDocbaseObject.isLocked();
			theLocker = theDocbaseObject.getUserWithLock();
		} 

		ILockStatus theLockStatus = new LockStatusImpl(isLocked, theLocker);
		Log.logVerboseDebug("CheckLockHelper", "checkLock returning: " + theLockStatus);
		
		return theLockStatus;
	}
	
}
