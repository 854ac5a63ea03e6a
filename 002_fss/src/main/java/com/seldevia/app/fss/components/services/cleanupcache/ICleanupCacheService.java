/*
 * Service contract, identified by ID, for deleting cache files described by CacheCleanRecord
 * objects and for dropping a manifest's files from the session object cache.
 */
package com.seldevia.app.fss.components.services.cleanupcache;

import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

import java.util.Vector;

public interface ICleanupCacheService extends IService
{
   public final static String ID = "CleanupCacheService";
   
   void deleteCacheFile( CacheCleanRecord record );
   
   /**
    * The Vector is expected to hold only CacheCleanRecord objects.
    */
   void deleteCacheFiles( Vector records );

   void removeRecordsFromObjectCache(FSSSessionKey theKey, FileSetManifest theManifest);
}
