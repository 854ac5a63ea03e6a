/*
 * Removes cache files from the session object cache and hands them to a CleanupCacheJobThread for
 * deletion. Each delete request first drops its records from FSSObjectCache, so the cache no
 * longer lists them before the job is started. The request then returns without waiting for the
 * job to finish. Cache paths are converted to SMB paths with FSSPathConverter.cacheToSMB before
 * removal, because FSSObjectCache.remove takes a session key and an SMB path. A manifest's files
 * can also be cleared from the cache without starting any deletion job.
 */
package com.seldevia.app.fss.components.services.cleanupcache;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class CleanupCacheServiceImpl extends BaseServiceImpl
    implements ICleanupCacheService
{

    public CleanupCacheServiceImpl()
    {
    }

    public void start()
    {
        super.start();
    }

    public void stop()
    {
        super.stop();
    }

    /**
     * Wraps the single record in a Vector so it can share the list-based cache removal, but passes
     * the record itself, not the Vector, to the job.
     */
    public void deleteCacheFile(CacheCleanRecord record)
    {
        Log.logInform(this, "deleteCacheFile()");
        Vector theRecords = new Vector();
        theRecords.add(record);
        removeRecordsFromObjectCache(theRecords);
        CleanupCacheJobThread job = new CleanupCacheJobThread(record);
        job.start();
        Log.logInform(this, "Done deleteCacheFile()");
    }

    /**
     * Every element must be a CacheCleanRecord, or the cast during cache removal throws
     * ClassCastException before any job starts; an empty Vector still starts a job.
     */
    public void deleteCacheFiles(Vector records)
    {
        Log.logInform(this, "deleteCacheFiles()");
        removeRecordsFromObjectCache(records);
        CleanupCacheJobThread job = new CleanupCacheJobThread(records);
        job.start();
        Log.logInform(this, "Done deleteCacheFiles()");
    }

    private void removeRecordsFromObjectCache(Vector theRecords)
    {
        Iterator theIter = theRecords.iterator();
        // The loop ends only when the iterator is exhausted, so every record is visited.
        do
        {
            if(!theIter.hasNext())
                break;
            CacheCleanRecord theRecord = (CacheCleanRecord)theIter.next();
            // getAbsolutePath makes a relative filename absolute against the current working
            // directory before it is converted to an SMB path.
            File theFile = new File(theRecord.getFilename());
            String theSmbPath = FSSPathConverter.cacheToSMB(theRecord.getSessionKey(), theFile.getAbsolutePath());
            FSSObjectCache.remove(theRecord.getSessionKey(), theSmbPath);
        } while(true);
    }

    /**
     * Walks the manifest tree breadth first and skips nodes of UNKNOWN type and objects with no
     * primary rendition, so only primary-rendition cache paths are removed from the cache; no file
     * on disk is touched.
     */
    public void removeRecordsFromObjectCache(FSSSessionKey theKey, FileSetManifest theManifest)
    {
        DefaultMutableTreeNode theRootNode = theManifest.toTree();
        for(Enumeration theChildren = theRootNode.breadthFirstEnumeration(); theChildren.hasMoreElements();)
        {
            ImportObjectTreeNode theNode = (ImportObjectTreeNode)theChildren.nextElement();
            if(theNode.getType() != ImportObjectType.UNKNOWN)
            {
                IImportObject theImportObject = (IImportObject)theNode.getUserObject();
                IRendition theRendition = theImportObject.getPrimaryRendition();
                if(theRendition != null)
                {
                    IFileSpec theCacheFileSpec = theRendition.getContentLocationSpec().getCacheFileSpec();
                    String theCachePath = theCacheFileSpec.getFullPath();
                    String theSmbPath = FSSPathConverter.cacheToSMB(theKey, theCachePath);
                    FSSObjectCache.remove(theKey, theSmbPath);
                }
            }
        }

    }
}
