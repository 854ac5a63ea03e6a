/*
 * Gives each session key a single HiddenObjectCache, created on its first request and kept in a
 * static map that this class never prunes.
 */
package com.seldevia.app.fss.components.services.smb.hiddencache;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HiddenObjectCacheFactory
{
	private static Map ourCaches = Collections.synchronizedMap( new HashMap( ) );

	// Private constructor; use getCache
	private HiddenObjectCacheFactory( )
	{}

	/**
	 * Synchronized on the class so that two threads asking for a new key at once cannot each
	 * create and store a separate cache.
	 */
	synchronized public static HiddenObjectCache getCache( FSSSessionKey theKey )
	{
		Log.logInform( "HiddenObjectCacheFactory", "getCache( )" );
		HiddenObjectCache theCache = (HiddenObjectCache) ourCaches.get( theKey );

		if ( theCache == null )
		{
			Log.logVerboseDebug( "HiddenObjectCacheFactory", "Creating new cache" );
			Log.logVerboseDebug( "HiddenObjectCacheFactory", "theKey = " + theKey );

			theCache = new HiddenObjectCache( );
			ourCaches.put( theKey, theCache );
		}

		Log.logInform( "HiddenObjectCacheFactory", "done getCache( )" );
		return theCache;
	}
	
}
