/*
 * Gives out one DocbaseObjectCache per session key and keeps them all in a static map, so every
 * call with an equal key gets the same cache back.
 */
package com.seldevia.app.fss.components.services.smb.objectcache;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maintains object caches, one per session key.
 */
public class DocbaseObjectCacheFactory {
    private static Map ourCaches = Collections.synchronizedMap( new HashMap() );

    private DocbaseObjectCacheFactory() {
    }

    /**
     * Gets the cache for a session key, creating it if needed
     *
     * @param theKey Session key
     *
     * @return DocbaseObjectCache
     */
    public synchronized static DocbaseObjectCache getCache( FSSSessionKey theKey ) {
        Log.logInform( "DocbaseObjectCacheFactory", "getCache( )" );

        // The lookup and the insert both run inside one class-level synchronized method, so two
        // threads asking for a new key at once cannot build two caches for it.
        DocbaseObjectCache theCache = (DocbaseObjectCache) ourCaches.get( theKey );
        if ( theCache == null ) {
            Log.logVerboseDebug( "DocbaseObjectCacheFactory", "Creating new cache" );
            Log.logVerboseDebug( "DocbaseObjectCacheFactory", "theKey = " + theKey );
            theCache = new DocbaseObjectCache( theKey );
            ourCaches.put( theKey, theCache );
        }

        Log.logInform( "DocbaseObjectCacheFactory", "done getCache( )" );
        return theCache;
    }
}
