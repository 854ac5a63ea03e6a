/*
 * Static facade over the per-session caches: each call fetches the session's DTDObjectCache from
 * the factory and forwards the XML or DTD path to it.
 */
package com.seldevia.app.fss.components.services.smb.dtdcache;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

public class FSSDtdObjectCache
{
	public static void add(
		FSSSessionKey theSessionKey, String theXmlPath, String theDtdPath)
	{
		DTDObjectCache theCache =
			DTDObjectCacheFactory.getCache(theSessionKey);
		theCache.add(theXmlPath, theDtdPath);
	}

	/**
	 * Lookups such as this one go through getCache, so querying a session with no cache yet
	 * creates an empty one as a side effect.
	 */
	public static String get(FSSSessionKey theSessionKey, String theXmlPath)
	{
		DTDObjectCache theCache =
			DTDObjectCacheFactory.getCache(theSessionKey);
		return theCache.get(theXmlPath);
	}

	public static Object remove(FSSSessionKey theSessionKey, String theXmlPath)
	{
		DTDObjectCache theCache =
			DTDObjectCacheFactory.getCache(theSessionKey);
		return theCache.remove(theXmlPath);
	}

	public static boolean containsDTD(
		FSSSessionKey theSessionKey, String theDtdPath)
	{
		DTDObjectCache theCache =
			DTDObjectCacheFactory.getCache(theSessionKey);
		return theCache.containsDTD(theDtdPath);
	}
}
