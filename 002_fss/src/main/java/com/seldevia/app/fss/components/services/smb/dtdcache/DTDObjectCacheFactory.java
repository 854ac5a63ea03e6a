/*
 * Hands out one DTDObjectCache per session key, creating it on first request and keeping it in a
 * static map for later calls with an equal key.
 */
package com.seldevia.app.fss.components.services.smb.dtdcache;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DTDObjectCacheFactory
{
	/**
	 * Keyed by FSSSessionKey, so lookups depend on its equals and hashCode; nothing in this class
	 * ever removes an entry.
	 */
	private static Map ourCaches = Collections.synchronizedMap(new HashMap());

	private DTDObjectCacheFactory()
	{
	}

	/**
	 * The method lock makes the get-then-put one step, so two threads with the same key cannot
	 * each create a cache.
	 */
	public static synchronized DTDObjectCache getCache(
		FSSSessionKey theKey)
	{
		Log.logInform("DTDObjectCacheFactory", "getCache( )");

		// Retrieve the appropriate cache for this sessionKey.
		// If none currently exists, then create one.

		DTDObjectCache theCache = (DTDObjectCache)ourCaches.get(theKey);
		if (theCache == null)
		{
			Log.logVerboseDebug(
				"DTDObjectCacheFactory",
				"Creating new cache");
			Log.logVerboseDebug(
				"DTDObjectCacheFactory",
				"theKey = " + theKey);
			theCache = new DTDObjectCache();
			ourCaches.put(theKey, theCache);
		}

		Log.logInform("DTDObjectCacheFactory", "done getCache( )");

		return theCache;
	}
}
