/*
 * Static entry point that hides, checks and unhides paths per session. Each call fetches that
 * session's HiddenObjectCache from HiddenObjectCacheFactory. The factory creates caches on first
 * use, so even isHidden on a new key leaves an empty cache behind.
 */
package com.seldevia.app.fss.components.services.smb.hiddencache;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

public class FSSHiddenObjectCache
{
	public FSSHiddenObjectCache( )
	{}

	public static void hide( FSSSessionKey theSessionKey, String thePath )
	{
		Log.logVerboseDebug( "FSSHiddenObjectCache", "Hiding " + thePath + " for " + theSessionKey );
		HiddenObjectCache theCache = HiddenObjectCacheFactory.getCache( theSessionKey );
		theCache.hide( thePath );
	}

	public static boolean isHidden( FSSSessionKey theSessionKey, String thePath )
	{
		HiddenObjectCache theCache = HiddenObjectCacheFactory.getCache( theSessionKey );
		return theCache.contains( thePath );
	}

	/**
	 * Returns true only if the path was hidden before this call.
	 */
	public static boolean unhide( FSSSessionKey theSessionKey, String thePath )
	{
		Log.logVerboseDebug( "FSSHiddenObjectCache", "Unhiding " + thePath + " for " + theSessionKey );
		HiddenObjectCache theCache = HiddenObjectCacheFactory.getCache( theSessionKey );
		return theCache.unhide( thePath );
	}

}
