package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.FSSSecurityService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.ISMBService;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileInfo;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileOpenParams;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.hiddencache.FSSHiddenObjectCache;
import com.seldevia.app.fss.components.services.smb.managers.CacheManager;
import com.seldevia.app.fss.components.services.smb.managers.delete.FileDeleteManager;
import com.seldevia.app.fss.components.services.smb.managers.delete.FileDeleteManagerFactory;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;
import com.seldevia.fc.common.DfException;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.starla.server.filesys.AccessDeniedException;

import java.io.File;
import java.io.IOException;

/**
 * Base disk driver for the FSS SMB service.
 */
public abstract class BaseDocbaseFileDiskDriver implements IFSSDiskInterface
{
    /**
     * Must be set by the subclass before any delegating call, or those calls fail on null.
     */
    private BaseCacheFileDiskDriver myCacheDiskDriver;
    /**
     * Number of times renameFile polls (250 ms apart) for the docbase object
     * before falling back to the cache driver.
     */
    private int myRenameRetryCount = 20;

    /**
     * Constructor.
     */
    public BaseDocbaseFileDiskDriver()
    {
        ISMBService theSmbService = (ISMBService) Kernel.getService("SMBService");
        IComponentConfig theConfig = theSmbService.getConfig();

        String theProperty = theConfig.getPropertyValue("RenameRetryCount");
        try
        {
            // A missing property makes parseInt throw NumberFormatException, so the default of 20
            // stays.
            myRenameRetryCount = Integer.parseInt(theProperty);
        }
        catch (Exception theError)
        {
            Log.logWarning(this,
                    "Unable to get the rename retry count config property, using the default of 20.");
            Log.logWarning(this, theError);
        }
    }

    /**
     * @return Returns the cacheDiskDriver.
     */
    protected BaseCacheFileDiskDriver getCacheDiskDriver()
    {
        return myCacheDiskDriver;
    }

    /**
     * @param theCacheDiskDriver The cacheDiskDriver to set.
     */
    protected void setCacheDiskDriver(BaseCacheFileDiskDriver theCacheDiskDriver)
    {
        myCacheDiskDriver = theCacheDiskDriver;
    }

    /**
     * {@inheritDoc}
     */
    public void closeFile(FSSSessionKey theKey, final BaseDocbaseNetworkFile theNetworkFile) throws IOException
    {
        Log.logInform(this, "closeFile( )");
        // The monitor is told before the network file closes.
        if (theNetworkFile.isBeingMonitored())
        {
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            theCacheMonitor.closingFile(theNetworkFile.getFullName());
        }
        theNetworkFile.closeFile();
        Log.logInform(this, "done closeFile( )");
    }
    
    /**
     * {@inheritDoc}
     */
    public void createDirectory(FSSSessionKey theKey, FSSFileOpenParams theParams) throws IOException
    {
        getCacheDiskDriver().createDirectory(theKey, theParams);
    }

    /**
     * {@inheritDoc}
     */
    public BaseDocbaseNetworkFile createFile(FSSSessionKey theKey, FSSFileOpenParams theParams) throws IOException
    {
        return getCacheDiskDriver().createFile(theKey, theParams);
    }

    /**
     * {@inheritDoc}
     */
    public void deleteDirectory(FSSSessionKey theKey, String theDirName) throws IOException
    {
        // Directories go through the same path as files. folderOrFileExists reports folders too.
        deleteFile(theKey, theDirName);
    }

    /**
     * {@inheritDoc}
     */
    public void deleteFile(FSSSessionKey theKey, String theFilename) throws IOException
    {
        // Status 1 is a document and 2 is a folder or cabinet. Status 0, meaning absent or hidden,
        // sends the call to the cache driver.
        int theStatus = folderOrFileExists(theKey, theFilename);
        boolean isDocbaseFile = (theStatus == 1) || (theStatus
                == 2);
        if (!isDocbaseFile)
        {    
            getCacheDiskDriver().deleteFile(theKey, theFilename);
        }
        else
        {
            // No delete manager may exist for this session key, and then that step is skipped.
            FileDeleteManager theDeleteMgr = FileDeleteManagerFactory.getDeleteManager(theKey);
            if (theDeleteMgr != null)
                theDeleteMgr.deletingFile(theFilename);

            CacheManager.getInstance().deleteFile(theKey, theFilename);
            IFSSSession theSession = FSSSessionManager.getSession(theKey);
            String os = theSession.getClientOs();
            String fname = FSSPathConverter.SMBToCache(theKey, theFilename);
            // Files the client OS treats as system files are not reported to the cache monitor.
            boolean isOSFile = OSUtils.isSystemFile(os, fname);
            if (!isOSFile)
            {
                ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
                theCacheMonitor.deletingFile(theFilename);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public int fileExists(FSSSessionKey theKey, String theFilename)
    {
        int theStatus = folderOrFileExists(theKey, theFilename);
        boolean isDocbaseFile = (theStatus == 1) || (theStatus
                == 2);
        if (!isDocbaseFile)
        {
            // A path not in the docbase can still exist as a local cache file. It reports 2 for a
            // directory and 1 for a file, otherwise it stays 0.
            String fname = FSSPathConverter.SMBToCache(theKey, theFilename);
            File theCacheFile = new File(fname);
            if (theCacheFile.exists())
            {
                theStatus = theCacheFile.isDirectory() ? 2 : 1;
            }
        }
        return theStatus;
    }

    /**
     * {@inheritDoc}
     */
    public void flushFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile) throws IOException
    {
        theNetworkFile.flushFile();
    }

    /**
     * {@inheritDoc}
     */
    public FSSFileInfo getFileInformation(FSSSessionKey theKey, String theFilename) throws IOException
    {   
        int theStatus = folderOrFileExists(theKey, theFilename);
        boolean isDocbaseFile = (theStatus == 1) || (theStatus
                == 2);
        // If the docbase object is null or not persistent, an empty info object is returned
        // instead of an error.
        FSSFileInfo theInfo = new FSSFileInfo();
        if (!isDocbaseFile)
        {
            theInfo = getCacheDiskDriver().getFileInformation(theKey, theFilename);
        }
        else
        {
            try
            {
                DocbaseObject theDbObj = FSSObjectCache.get(theKey, theFilename);
                if (theDbObj != null && theDbObj.isPersistent())
                {
                    SearchItemFileInfo theFileInfo = theDbObj.getSearchItemFileInfo();
                    theInfo.setFileName(theFileInfo.getObjectName());

                    int fattr = 0;
                    long flen = 0;
                    
                    if (theFileInfo.isFolder())
                    {
                        // directory attribute
                        fattr = 16;
                    }
                    else
                    {
                        flen = theFileInfo.getFileSize();
                        ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
                        // For a monitored file, size and modify time come from the local cache
                        // file, not from the docbase record.
                        if (theCacheMonitor.isMonitored(theFilename))
                        {
                            String theCacheName = FSSPathConverter.SMBToCache(theKey, theFilename);
                            File theFile = new File(theCacheName);
                            flen = theFile.length();
                            theInfo.setModifyDateTime(theFile.lastModified());
                        }
                        else 
                        {
                        	theInfo.setModifyDateTime(theFileInfo.getModificationDate());
                        }
                        if (theFileInfo.isReadOnly())
                        {
                            // Raises fattr from 0 to 1, the read-only attribute. Folders never get
                            // it.
                            fattr++;
                        }
                    }

                    theInfo.setFileSize(flen);
                    theInfo.setFileAttributes(fattr);
                    theInfo.setAccessDateTime(theFileInfo.getLastAccessedDate());
                    theInfo.setCreationDateTime(theFileInfo.getCreationDate());
                    // Marked stale only after its values have been copied into theInfo.
                    theFileInfo.setStale(true);
                }
            } 
            catch (Exception theError)
            {
                // Any failure is logged and swallowed, and the caller gets the info as far as it
                // was filled.
                Log.logWarning(this, theError);
            } 
        }
        return theInfo;
    }

    /**
     * {@inheritDoc}
     */
    public BaseDocbaseNetworkFile openFile(FSSSessionKey theKey, FSSFileOpenParams theParams) throws IOException
    {
        boolean canRead = false;
        BaseDocbaseNetworkFile theNetFile = null;

        Log.logInform(this, "openFile( )");
        Log.logVerboseDebug(this, " Opening file: "+theParams.getPath());

        String theName = theParams.getPath();

        int theStatus = folderOrFileExists(theKey, theName);
        boolean isDocbaseFile = (theStatus == 1) || (theStatus
                == 2);
        if (!isDocbaseFile)
        {
            theNetFile = getCacheDiskDriver().openFile(theKey, theParams);
            canRead = true;
        }
        else
        {
            // Only docbase objects are checked for READ permission. Cache-only files always get
            // canRead true.
            canRead = FSSSecurityService.canPerformAction(theKey,
                "ReadObjectAction", theName);
            if (!canRead)
            {
                throw new AccessDeniedException("No READ permission on "+theName);
            }
        
            String fname = FSSPathConverter.SMBToCache(theKey, theName);
            File file = new File(fname);
            DocbaseObject theDbObj = FSSObjectCache.get(theKey, theName);
            boolean isLocked = false;
            if (theDbObj.isPersistent())
            {
                isLocked = theDbObj.isCheckedOutByAnotherUser();
            }
            IFSSSession theSession = FSSSessionManager.getSession(theKey);
            String theOs = theSession.getClientOs();
            // A write open of an object checked out by another user is refused, except for Mac OS
            // X clients, which get through this check.
            if (!OSAnalyzer.isMacOSX(theOs) &&
                 isLocked && theParams.isWriteFileAccess() &&
                 (theParams.isReadWriteAccess() || theParams.isWriteOnlyAccess()))
            {
                throw new AccessDeniedException("File "+fname+" is read-only");
            }
            BaseDocbaseNetworkFile theDocbaseNetFile = createDocbaseNetworkFile(file,
                theName, theKey);
            theDocbaseNetFile.setFullName(theParams.getPath());
            try
            {
                populateNetworkFile(theDocbaseNetFile, theDbObj, theKey);
            }
            catch (DfException e)
            {
                Log.logError(this, e);
                throw new IOException(e.getMessage());
            }
            // The local cache file's length replaces the docbase content size set by
            // populateNetworkFile, so this must run after it.
            if (file.exists())
            {
                theDocbaseNetFile.setFileSize(file.length());
            }

            // Only write opens of files this driver manages are monitored. The flag set here makes
            // closeFile later report closingFile for the same full name, pairing it with
            // openingFile.
            if (theParams.isWriteFileAccess() && isManagingFile(theOs, theDocbaseNetFile.getCanonicalPath()))
            {
                Log.logDebug(this, "Adding this to the FileCacheMonitor: "+theParams.getPath());

                if (theDocbaseNetFile != null)
                {
                    theDocbaseNetFile.setIsBeingMonitored(true);
                }
                
                ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
                theCacheMonitor.openingFile(theDocbaseNetFile.getFullName());
            }

            theNetFile = theDocbaseNetFile;
        } 

        theNetFile.setAllowed("ReadObjectAction", canRead);
        Log.logInform(this, "done openFile( )");
        return theNetFile;
    }

    /**
     * {@inheritDoc}
     */
    public int readFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile, byte[] theBuffer, int theBufferPos, int theDataSize, long theFilePos) throws IOException
    {
        Log.logInform(this, "readFile( )");
        int theBytesRead = getCacheDiskDriver().readFile(theKey, theNetworkFile, theBuffer, theBufferPos, theDataSize, theFilePos);
        Log.logInform(this, "done readFile( )");
        return theBytesRead;
    }

    /**
     * {@inheritDoc}
     */
    public void renameFile(FSSSessionKey theKey, String theOldPath, String theNewPath) throws IOException
    {   
        // A path whose last backslash is at index 0, such as "\Docs", is a cabinet. "\Docs\a.txt"
        // has it at index 5, so it is not a cabinet. A path with no backslash gives -1 and also
        // counts as a non-cabinet. Moves in either direction between the two kinds are refused.
        int theOldNameIndex = theOldPath.lastIndexOf("\\");
        int theNewNameIndex = theNewPath.lastIndexOf("\\");
        
        boolean oldIsCabinet = theOldNameIndex == 0;
        boolean newIsCabinet = theNewNameIndex == 0;
        
        if ((oldIsCabinet && !newIsCabinet) || (!oldIsCabinet && newIsCabinet))
        {
            throw new AccessDeniedException("Cannot move a cabinet to a non-cabinet location");
        }

        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String theOs = theSession.getClientOs();

        String theOldCacheFilename = FSSPathConverter.SMBToCache(theKey, theOldPath);
        boolean isOldFileAppFile = OSUtils.isApplicationFile(theOs, theOldCacheFilename);
        String theNewCacheFilename = FSSPathConverter.SMBToCache(theKey, theNewPath);
        boolean isNewFileAppFile = OSUtils.isApplicationFile(theOs, theNewCacheFilename);

        // There are three cases. Renaming to an application file hides the docbase object under
        // the old path and renames only in the cache. Renaming from an application file renames in
        // the cache and unhides the new path. Any other rename goes to the docbase.
        if (isNewFileAppFile)
        {  
            if (!isOldFileAppFile)
            {
                DocbaseObject theDbObject = FSSObjectCache.get(theKey, theOldPath);
                boolean isAllowed = true;
                if (theDbObject != null && theDbObject.isPersistent())
                {
    	            isAllowed = !theDbObject.isCheckedOutByAnotherUser();
                }
                if (!isAllowed)
                {
                	// When the object is locked, the monitor record for the old path is dropped
                	// before the rename is refused.
                	boolean isManagingFile = OSUtils.isManagingFile(theOs, theOldPath);
                	if (isManagingFile)
                	{
                	    ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
                	    theCacheMonitor.removeRecord(theOldPath);
                	}
                    throw new AccessDeniedException("Cannot rename "+theOldPath+" it is locked by another user.");
                } 
            }
            CacheManager.getInstance().renameFile(theKey, theOldPath, theNewPath);
            FSSHiddenObjectCache.hide(theKey, theOldPath);
            if (!isOldFileAppFile)
            {
            	// The monitor stops tracking the old path once the object is hidden under it.
            	boolean isManagingFile = OSUtils.isManagingFile(theOs, theNewPath);
            	if (isManagingFile)
            	{
            	    ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            	    theCacheMonitor.removeRecord(theOldPath);
            	}
            }
        }
        else if (isOldFileAppFile)
        {
            getCacheDiskDriver().renameFile(theKey, theOldPath, theNewPath);
            FSSHiddenObjectCache.unhide(theKey, theNewPath);
        }
        else
        {
            try
            {
                boolean isDocbaseFile = false;
                // Polls for the docbase object up to myRenameRetryCount times, 250 ms apart, which
                // is 5 seconds at the default of 20. An interrupt is ignored and polling goes on.
                // A count of zero or less skips polling and goes straight to the cache driver.
                for (int i = 0; i < myRenameRetryCount; i++)
                {
                    Log.logVerboseDebug(this, "renameFile: checking for the docbase object.");
                    int theStatus = folderOrFileExists(theKey, theOldPath);
                    isDocbaseFile = (theStatus == 1) || (theStatus
                            == 2);
                    if (isDocbaseFile)
                    {
                        Log.logVerboseDebug(this, "renameFile: got the docbase object.");
                        break;
                    }
                    try
                    {
                        Thread.sleep(250);
                    }
                    catch (InterruptedException e)
                    {}
                }
                if (!isDocbaseFile)
                {
                    getCacheDiskDriver().renameFile(theKey, theOldPath, theNewPath);
                }
                else
                {
                    DocbaseObject theDbObject = FSSObjectCache.get(theKey, theOldPath);
                    if (theDbObject != null && theDbObject.isPersistent())
                    {
                        boolean isAllowed = FSSSecurityService.canPerformAction(theKey,
                            "UpdateMetadataAction", theOldPath);
                        // A docbase rename needs UpdateMetadataAction permission and the object
                        // must not be checked out by another user.
                        isAllowed &= !theDbObject.isCheckedOutByAnotherUser();
                        if (!isAllowed)
                        {
                            throw new AccessDeniedException("No WRITE permission on "+theOldPath);       
                        }
                        String theOldDocbaseName = FSSPathConverter.SMBToDocbase(theOldPath);
                        String theNewDocbaseName = FSSPathConverter.SMBToDocbase(theNewPath);
                        // The docbase rename runs first, so a DfException leaves the object cache
                        // and the file cache under the old path. After it succeeds, the cached
                        // object is re-keyed under the new path, the old path's list entry is
                        // dropped, and the cache files follow.
                        theDbObject.rename(theOldDocbaseName, theNewDocbaseName);
                        FSSObjectCache.remove(theKey, theOldPath);
                        FSSObjectCache.add(theKey, theNewPath, theDbObject);
                        FSSObjectCache.removeList(theKey, theOldPath);
                        CacheManager.getInstance().renameFile(theKey, theOldPath, theNewPath);
                    }
                    else
                    {
                        // The object was found while polling but is now missing or not persistent.
                        throw new IOException("File "+theOldPath+" not found");
                    }
                }
            }
            catch (DfException e)
            {
                // A DfException reaches the caller as an IOException carrying only its message.
                Log.logError(this, e);
                throw new IOException(e.getMessage());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public long seekFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile, long theSeekPos, int theSeekType) throws IOException
    {
        return theNetworkFile.seekFile(theSeekPos, theSeekType);
    }

    /**
     * {@inheritDoc}
     */
    public void setFileInformation(FSSSessionKey theKey, String theFilename, FSSFileInfo theFileInfo) throws IOException
    {
        int theStatus = folderOrFileExists(theKey, theFilename);
        boolean isDocbaseFile = (theStatus == 1) || (theStatus
                == 2);
        // For docbase objects, only a modify time is acted on, and only for managed files, by
        // passing it to the cache monitor. Other fields are ignored.
        if (!isDocbaseFile)
        {
            getCacheDiskDriver().setFileInformation(theKey, theFilename, theFileInfo);
        }
        else if (theFileInfo.hasModifyDateTime())
        {
            IFSSSession theSession = FSSSessionManager.getSession(theKey);
            String theOs = theSession.getClientOs();
            boolean isManagingFile = OSUtils.isManagingFile(theOs, theFilename);
            if (isManagingFile)
            {
                ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
                theCacheMonitor.setFileInformation(theFilename, theFileInfo);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void truncateFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile, long theNewLength) throws IOException
    {   
        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String theOs = theSession.getClientOs();
        // The monitor is told only after truncation succeeds. If truncateFile throws, no notice is
        // sent.
        theNetworkFile.truncateFile(theNewLength);
        boolean isManagingFile = OSUtils.isManagingFile(theOs, theNetworkFile.getFullName());
        if (isManagingFile)
        {
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            theCacheMonitor.truncatingFile(theNetworkFile.getFullName());
        }
    }

    /**
     * {@inheritDoc}
     */
    public int writeFile(FSSSessionKey theKey, final BaseDocbaseNetworkFile theNetworkFile,
                         final byte[] theBuffer, final int theBufferOffset,
                         final int theDataSize, final long theFileOffset)
            throws IOException
    {
        Log.logInform(this, "writeFile( )");
        Log.logDebug(this, " Writing file: "+theNetworkFile.getFullName());

        int theStatus = folderOrFileExists(theKey, theNetworkFile.getFullName());
        boolean isDocbaseFile = (theStatus == 1) || (theStatus
                == 2);
        int theBytesWritten = 0;
        // Data is written only when the path is not a docbase object. Otherwise 0 bytes are
        // reported.
        if (!isDocbaseFile)
        {    
            theBytesWritten = getCacheDiskDriver().writeFile(theKey, theNetworkFile, theBuffer, theBufferOffset, theDataSize, theFileOffset);
        }

        Log.logInform(this, "done writeFile( )");
        return theBytesWritten;
    }

    /**
     * {@inheritDoc}
     */
    public void treeOpened(FSSSessionKey theKey)
    {
        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    public void treeClosed(FSSSessionKey theKey)
    {
        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        // Closing the tree marks the protocol session closed. The session itself is not removed
        // here.
        theSession.setProtocolSessionClosed(true);
    }

    /**
     * Docbase specific class - create the correct type of network file class.
     * @param theFile - cache file
     * @param theName - relative path to file
     * @param theKey - session key
     * @return BaseDocbaseNetworkFile
     */
    protected abstract BaseDocbaseNetworkFile createDocbaseNetworkFile(File theFile, String theName, FSSSessionKey theKey);

    /**
     * Check whether a folder or document exists in Documentum.
     * @param theObjectName - path of the object
     * @return 2 for a folder or cabinet, 1 for a document, 0 if neither exists or it is hidden
     */
    public int folderOrFileExists(FSSSessionKey theKey, String theObjectName)
    {
        int theStatus = 0;
        // Hidden objects count as absent even if the docbase has them, so callers fall back to the
        // cache driver.
        boolean isBeingHidden = FSSHiddenObjectCache.isHidden(theKey,theObjectName);
        if (!isBeingHidden)
        {
            DocbaseObject theDbObj = FSSObjectCache.get(theKey, theObjectName);
            if (theDbObj != null && theDbObj.isPersistent())
            {
                theStatus = (!theDbObj.isCabinet() && !theDbObj.isFolder()) ? 
                	1 : 2;
            }
        }
        return theStatus;
    }

    /**
     * Every file that is not a system file for the client OS is managed. Subclasses may narrow
     * this.
     */
    protected boolean isManagingFile(String theOs, String theFile)
    {
    	return !OSUtils.isSystemFile(theOs, theFile);
    }

    protected void populateNetworkFile(BaseDocbaseNetworkFile theNetFile, DocbaseObject theDbObj, FSSSessionKey theKey) throws DfException
    {
        // A null object leaves the network file untouched.
        if (theDbObj != null)
        {
            theNetFile.setDocbaseObject(theDbObj);
            if (theDbObj.isFolder())
            {
                // directory attribute
                theNetFile.setAttributes(16);
                theNetFile.setFileSize(0L);
            }
            else
            {
                int fattr = 0;
                if (!theDbObj.isCheckedOutByAnotherUser())
                {
                    // read/write access
                    theNetFile.setGrantedAccess(2);
                }
                else
                {
                    // read-only access
                    theNetFile.setGrantedAccess(0);
                    fattr++;
                }
                // Docbase content size. openFile replaces it with the cache file length when a
                // local copy exists.
                theNetFile.setFileSize(theDbObj.getContentSize());
                theNetFile.setAttributes(fattr);
            }
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            // A monitored file takes its modify date from the local cache file.
            if (theCacheMonitor.isMonitored(theNetFile.getFullName()))
            {
                String theCacheName = FSSPathConverter.SMBToCache(theKey, theNetFile.getFullName());
                File theFile = new File(theCacheName);
                theNetFile.setModifyDate(theFile.lastModified());
            } 
            else 
            {
                theNetFile.setModifyDate(theDbObj.getModificationDate());
            }
            theNetFile.setCreationDate(theDbObj.getCreationDate());
            theNetFile.setAccessDate(theDbObj.getAccessDate());
            theNetFile.setName(theDbObj.getObjectName());
        }
    }

}
