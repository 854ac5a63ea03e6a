package com.seldevia.app.fss.components.services.smb.objectcache;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;

/**
 * Static entry point for per-session caches. Every call goes through the factory, so even remove
 * or getById on a new session key creates an empty cache.
 */
public class FSSObjectCache {
    /** Add an object to the cache of the given session */
    public static void add( FSSSessionKey theSessionKey, String thePath, DocbaseObject theDocbaseObject ) {
        DocbaseObjectCache theCache = DocbaseObjectCacheFactory.getCache( theSessionKey );
        theCache.add( thePath, theDocbaseObject );
    }

    /** Gets an object from the cache of the given session */
    public static DocbaseObject get( FSSSessionKey theSessionKey, String thePath ) {
        DocbaseObjectCache theCache = DocbaseObjectCacheFactory.getCache( theSessionKey );
        // Not a plain lookup: it may query the Docbase, replace cached entries and delete local
        // cache files.
        return theCache.get( thePath );
    }

    /** Gets an object from the cache of the given session, by DocbaseId */
    public static DocbaseObject getById( FSSSessionKey theSessionKey, String theId ) {
        DocbaseObjectCache theCache = DocbaseObjectCacheFactory.getCache( theSessionKey );
        return theCache.getById( theId );
    }

    /** Remove an object from the cache of the given session */
    public static DocbaseObject remove( FSSSessionKey theSessionKey, String thePath ) {
        DocbaseObjectCache theCache = DocbaseObjectCacheFactory.getCache( theSessionKey );
        return theCache.remove( thePath );
    }

    /** Remove a list of objects from the cache of the given session */
    public static void removeList( FSSSessionKey theSessionKey, String theWildcardPath ) {
        DocbaseObjectCache theCache = DocbaseObjectCacheFactory.getCache( theSessionKey );
        theCache.removeList( theWildcardPath );
    }

    /** Remove an object from the cache of the given session, by DocbaseId */
    public static DocbaseObject removeById( FSSSessionKey theSessionKey, String theId ) {
        DocbaseObjectCache theCache = DocbaseObjectCacheFactory.getCache( theSessionKey );
        return theCache.removeById( theId );
    }
}
