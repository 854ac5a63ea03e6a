package com.seldevia.app.fss.components.services.smb.objectcache;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.dtdcache.FSSDtdObjectCache;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maintains a mapping of file paths and a map of object id to
 * our cache of file data
 */
public class DocbaseObjectCache {
    private FSSSessionKey mySessionKey;
    private IFSSSession mySession;
    //
    // Map key = path, value = DocbaseObject
    //
    private Map myPathMap = Collections.synchronizedMap( new HashMap() );
    //
    // Map key = object id, value = DocbaseObject
    //
    private Map myIdMap = Collections.synchronizedMap( new HashMap() );

    /**
     * The session is looked up once here and reused by deleteFromFileCache and refreshContent;
     * get() looks the session up again on every call.
     */
    public DocbaseObjectCache( FSSSessionKey theSessionKey ) {
        mySessionKey = theSessionKey;
        mySession = FSSSessionManager.getSession( mySessionKey );
    }

    /**
     * Add a DocbaseObject to the cache
     *
     * @param theKey          Key String
     * @param theDocbaseObject DocbaseObject to add
     */
    public synchronized void add( String theKey, DocbaseObject theDocbaseObject ) {
        myPathMap.put( theKey, theDocbaseObject );

        // Every object is reachable by path, but only persistent objects are also indexed by
        // object id.
        if ( theDocbaseObject.isPersistent() ) {
            myIdMap.put( theDocbaseObject.getObjectId(), theDocbaseObject );
        }
    }

    /**
     * Get the DocbaseObject by the ID
     *
     * @param theId Object ID
     * @return DocbaseObject
     */
    public synchronized DocbaseObject getById( String theId ) {
        DocbaseObject theDbObj = (DocbaseObject) myIdMap.get( theId );

        return theDbObj;
    }

    /**
     * Get the DocbaseObject by the Key String
     *
     * @param theKey Key String
     * @return DocbaseObject
     */
    public synchronized DocbaseObject get( String theKey ) {
        DocbaseObject theDbObj = (DocbaseObject) myPathMap.get( theKey );
        IFSSSession theSession = FSSSessionManager.getSession( mySessionKey );
        String theOS = theSession.getClientOs();
        String theCachePath = FSSPathConverter.SMBToCache( mySessionKey, theKey );

        // Paths that are not Docbase files return null without reading or changing either map.
        boolean isDocbaseFile = OSUtils.isDocbaseFile( theOS, theCachePath );
        if ( !isDocbaseFile ) {
            return null;
        }

        try {
            String theDocbasePath = FSSPathConverter.SMBToDocbase( theKey );

            // Cache miss: the object is built from its Docbase path and cached by path even if it
            // is not persistent.
            if ( null == theDbObj ) {
                //----------------------------------------
                // We don't have a DocbaseObject in our cache for this key value. Need to look
                // it up in Docbase by its path and then store it in our hash, via
                // key and id maps.
                //----------------------------------------
                theDbObj = DocbaseObject.createByDocbasePath( mySessionKey, theDocbasePath );

                if ( null != theDbObj ) {
                    add( theKey, theDbObj );
                }

                // Only a persistent object is returned here. Otherwise the local cached file is
                // deleted and the method falls through to the final return, which may yield a
                // non-persistent object or null.
                if ( ( null != theDbObj ) && theDbObj.isPersistent() ) {
                    return theDbObj;
                }
                else {
                    deleteFromFileCache( theDocbasePath );
                }
            }
            else {
                // Cached non-persistent objects skip the existence and version checks and are
                // returned unchanged at the end.
                if ( theDbObj.isPersistent() ) {
                    //----------------------------------------
                    // We need to make sure that our Object still exists in Docbase
                    //----------------------------------------
                    if ( !theDbObj.exists() ) {
                        //----------------------------------------
                        // Our Object no longer exists in Docbase, but we have an object
                        // in our own cache. We need to "flush" it and look up our data
                        // again via the Docbase path
                        //----------------------------------------
                        remove( theKey );
                        // The old entry is removed first so its id mapping is dropped before the
                        // freshly looked-up object is added.
                        theDbObj = DocbaseObject.createByDocbasePath( mySessionKey, theDocbasePath );

                        if ( null != theDbObj ) {
                            add( theKey, theDbObj );
                            //----------------------------------------
                            // Make sure the data in our cache is refreshed
                            //----------------------------------------
                            this.refreshContent( theKey, theDbObj );
                            return theDbObj;
                        }
                        else {
                            deleteFromFileCache( theDocbasePath );
                        }
                    }
                    else {
                        //----------------------------------------
                        // Any difference with current document's version ?
                        //----------------------------------------
                        DocbaseObject theLatest = theDbObj.getLatestVersion();
                        // On a newer version the path entry is replaced by the latest version. The
                        // earlier version's id entry is not removed here.
                        if ( !theDbObj.equals( theLatest ) ) {
                            this.refreshContent( theKey, theLatest );
                            add( theKey, theLatest );
                            theDbObj = theLatest;
                        }

                        return theDbObj;
                    }
                }
            }
        }
        catch ( DfException theError ) {
            // A DfException is logged as a warning and any other exception as an error. Either way
            // the method returns whatever theDbObj holds at that point, which can be the cached
            // object that was being checked.
            Log.logWarning( this, theError );
        }
        catch ( Exception theError ) {
            Log.logError( this, theError );
        }

        return theDbObj;
    }

    /**
     * Removes the local cached copy for a Docbase path. A missing file is a no-op, and a failed
     * delete is only logged.
     */
    private void deleteFromFileCache( String theDocbasePath ) {
        Log.logInform( this, "deleteFromFileCache()" );
        Log.logVerboseDebug( this, "deleteFromFileCache: " + theDocbasePath );
        //----------------------------------------
        // Only delete the file from the file cache if:
        //   1. It is a Docbase file and not a cached DTD.
        //   2. The file is not watched by the SMB File Cache Monitor, which would indicate
        //      the file may still be open and in use
        //----------------------------------------
        String theSmbPath = FSSPathConverter.docbaseToSMB( theDocbasePath );
        boolean isDocbaseFile = OSUtils.isDocbaseFile( mySession.getClientOs(), theSmbPath );

        if ( !isDocbaseFile ) {
            return;
        }

        boolean isValidDTD = FSSDtdObjectCache.containsDTD( mySessionKey, theSmbPath );
        if ( isValidDTD ) {
            return;
        }

        ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor( mySessionKey );

        boolean isMonitored = theCacheMonitor.isMonitored( theSmbPath );
        Log.logVerboseDebug( this, theSmbPath + " is monitored: " + isMonitored );

        if ( !isMonitored ) {
            String theCacheName = FSSPathConverter.docbaseToCache( mySessionKey, theDocbasePath );
            File theCacheFile = new File( theCacheName );
            if ( theCacheFile.exists() ) {
                boolean isDeleted = theCacheFile.delete();
                Log.logVerboseDebug( this, theCacheFile.getAbsolutePath() + " was deleted? " + isDeleted );
            }
        }

        Log.logInform( this, "done deleteFromFileCache()" );
    }

    /**
     * Remove the object from the cache
     *
     * @param theKey Key String to remove
     * @return DocbaseObject that was removed from the cache
     */
    public synchronized DocbaseObject remove( String theKey ) {
        // The id entry is found through the removed object, so an unknown path changes neither
        // map.
        DocbaseObject theDocbaseObject = (DocbaseObject) myPathMap.remove( theKey );

        if ( null != theDocbaseObject ) {
            myIdMap.remove( theDocbaseObject.getObjectId() );
        }

        return theDocbaseObject;
    }

    /**
     * Remove a list of objects from the cache
     *
     * @param theWildcardKey Key String to remove
     */
    public synchronized void removeList( String theWildcardKey ) {
        // This is a plain prefix match, not a pattern: "/a/b" also removes "/a/bc". Entries leave
        // through the iterator, so the key set is changed without a
        // ConcurrentModificationException.
        Iterator theIterator = myPathMap.keySet().iterator();

        while ( theIterator.hasNext() ) {
            String theKey = (String) theIterator.next();
            if ( theKey.startsWith( theWildcardKey ) ) {
                DocbaseObject theDocbaseObject = (DocbaseObject) myPathMap.get( theKey );
                if ( null != theDocbaseObject ) {
                    myIdMap.remove( theDocbaseObject.getObjectId() );
                }
                theIterator.remove();
            }
        }
    }

    /**
     * Remove the object from the cache by id
     *
     * @param theId The id of the object to remove
     * @return DocbaseObject that was removed from the cache
     */
    public synchronized DocbaseObject removeById( String theId ) {
        // The path map is scanned only when the id was present. Several paths can hold objects
        // with the same id, and all of them are removed.
        DocbaseObject theDocbaseObject = (DocbaseObject) myIdMap.remove( theId );

        if ( null != theDocbaseObject ) {
            Iterator theIterator = myPathMap.values().iterator();
            while ( theIterator.hasNext() ) {
                DocbaseObject theObject = (DocbaseObject) theIterator.next();
                if ( theObject.getObjectId().equals( theId ) ) {
                    theIterator.remove();
                }
            }
        }

        return theDocbaseObject;
    }

    /**
     * Deletes the cached content of the file if it is stale or was not fetched,
     * and on Mac clients fetches the resource fork.
     *
     * @param thePath pathname of file
     * @param theDbObj the DocbaseObject whose content is refreshed
     */
    private void refreshContent( String thePath, DocbaseObject theDbObj ) {
        // Folders are never touched, and content that is both current and fetched is kept.
        // Deleting a file that does not exist just returns false.
        if ( ( theDbObj.isContentStale() || !theDbObj.isContentFetched() ) && !theDbObj.isFolder() ) {
            String filename = FSSPathConverter.SMBToCache( mySessionKey, thePath );

            // Delete the main fork of the file
            File mainFile = new File( filename );
            boolean mainContentDeleted = mainFile.delete();
            Log.logDebug( "DocbasePathUtils.refreshContentVersion", "Main content " + filename + " was deleted: " + mainContentDeleted );

            String theOS = mySession.getClientOs();
            // On Mac clients the resource fork is fetched into the same directory, named after the
            // data fork.
            if ( OSAnalyzer.isMac( theOS ) ) {
                String theDataForkName = mainFile.getName();
                String theTargetDir = mainFile.getParent();
                theDbObj.getResourceFork( theOS, theTargetDir, theDataForkName );
            }
        }
    }
}
