package com.seldevia.app.fss.components.services.smb.sharedcache;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

/**
 * A file cache that is shared among all docbases connected to this fss.  The implementation
 * is transparent to the clients.
 */

public class SharedFileCache {
    /**
     * A single implementation instance is created when this class is first used. Its constructor
     * reads the component configuration, so that configuration must be loadable by then.
     */
    private static SharedFileCacheImpl ourImplementation = new SharedFileCacheImpl();

    public static String getSharedCacheRoot( FSSSessionKey theSessionKey ) {
        return ourImplementation.getSharedCacheRoot( theSessionKey );
    }

    /**
     * An instance method, unlike the others, but it still delegates to the shared static
     * implementation.
     */
    public String getSharedCacheRoot( String theDocbase ) {
        return ourImplementation.getSharedCacheRoot( theDocbase );
    }

    public static void setSharedCacheRoot( String theDocbase, String theSharedCacheRoot ) {
        ourImplementation.setSharedCacheRoot( theDocbase, theSharedCacheRoot );
    }

    public static boolean isSharedFiled( String theOS, String theFilename ) {
        return ourImplementation.isSharedFiled( theOS, theFilename );
    }
}
