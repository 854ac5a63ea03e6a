package com.seldevia.app.fss.components.services.smb.managers.delete;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

import java.util.Hashtable;

// This class provides an interface to get a FileDeleteManager which 
// actually does all the work of monitoring and deleting objects for a 
// given session.
public class FileDeleteManagerFactory
{
	/**
	 * One manager per session key, created on first request; entries are never removed here.
	 */
	private static Hashtable		ourMgrs;

	static
	{
		ourMgrs = new Hashtable();
	}

	private FileDeleteManagerFactory( )
	{
	}

	// Synchronized since any call may add a new entry into the hashtable.
	public synchronized static FileDeleteManager getDeleteManager(FSSSessionKey theKey)
	{
		Log.logInform("FileDeleteManagerFactory", "getDeleteManager( )");
		// Lookup and insert happen under the class lock, so concurrent callers with one key share
		// a manager.
		FileDeleteManager theMgr = (FileDeleteManager)ourMgrs.get(theKey);

		if (theMgr == null)
		{
			Log.logVerboseDebug("FileDeleteManagerFactory", "Creating new manager");
			Log.logVerboseDebug("FileDeleteManagerFactory", "theKey = "+theKey);
			theMgr = new FileDeleteManager( theKey );
			ourMgrs.put(theKey, theMgr);
		}
		Log.logInform("FileDeleteManagerFactory", "done getDeleteManager( )");
		return theMgr;
	}
}
