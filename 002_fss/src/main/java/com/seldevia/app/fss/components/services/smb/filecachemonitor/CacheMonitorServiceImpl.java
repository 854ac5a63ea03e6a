/*
 * Hands out one cache monitor per session key, building it on first request and reusing it after
 * that. start must run before getCacheMonitor, because the map is only created there; stop empties
 * it.
 */
package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CacheMonitorServiceImpl
extends BaseServiceImpl
implements ICacheMonitorService
{
	public void start( )
	{
		myMgrs = Collections.synchronizedMap(new HashMap( ));
		super.start( );
	}
	
	public void stop( )
	{
		super.stop( );
		
		// Guards against stop being called without an earlier start, when the map is still null.
		if(myMgrs != null)
		{
			myMgrs.clear( );
		}
	}
	
	/**
	 * Synchronized so the lookup and the insert happen as one step, and two callers with equal
	 * keys get the same monitor.
	 */
	public synchronized ICacheMonitor getCacheMonitor(FSSSessionKey theKey)
	{
		Log.logInform(this, "getCacheMonitor( )");
		
		ICacheMonitor theMgr = (ICacheMonitor)myMgrs.get(theKey);
		if(theMgr == null)
		{
			Log.logVerboseDebug(this, "Creating new monitor");
			Log.logVerboseDebug(this, "theKey = " + theKey);

			theMgr = new CacheMonitorImpl(theKey);
			myMgrs.put(theKey, theMgr);
		}
		
		Log.logInform(this, "done getCacheMonitor( )");
		
		return theMgr;
	}
	
	private Map myMgrs;
}
