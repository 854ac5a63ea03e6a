package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.common.util.TimeKeeper;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileInfo;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileOpenParams;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.hiddencache.FSSHiddenObjectCache;
import com.seldevia.app.fss.components.services.smb.managers.delete.FileDeleteManager;
import com.seldevia.app.fss.components.services.smb.managers.delete.FileDeleteManagerFactory;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.sharedcache.SharedFileCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;
import com.starla.server.filesys.AccessDeniedException;
import com.starla.server.filesys.FileInfo;
import com.starla.server.filesys.FileName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Abstract class to help implement the IFSSDiskInterface on top of a local file cache.
 */
public abstract class BaseCacheFileDiskDriver implements IFSSDiskInterface
{

    /**
     * Close a network file.
     * 
     * @param theKey FSSSessionKey
     * @param theNetworkFile The network file details
     * @exception IOException if an error occurs.
     */
    public void closeFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile)
            throws IOException
    {

        // Nothing to do without a network file
        if (theNetworkFile != null)
        {
            IFSSSession theSession = FSSSessionManager.getSession(theKey);
            String theOs = theSession.getClientOs();

            // The canonical path is taken before the file is closed.
            boolean isManagingFile = OSUtils.isManagingFile(theOs,
                                                            theNetworkFile.getCanonicalPath());
            // A file that is no longer a plain file on disk at close time is not reported to the
            // monitor.
            File theFile = new File(theNetworkFile.getCanonicalPath());

            // Tell the cache monitor about monitored files being closed
            if (isManagingFile && theFile.isFile() && theNetworkFile.isBeingMonitored())
            {
                ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
                theCacheMonitor.closingFile(theNetworkFile.getFullName());
            }

            // The monitor is notified before the network file is closed.
            theNetworkFile.closeFile();

        } // theNetworkFile != null

    }

    /**
     * Create a new directory on the local filesystem.
     * 
     * @param theKey FSSSessionKey
     * @param theParams FileOpenParams
     * @exception IOException The exception description.
     */
    public void createDirectory(FSSSessionKey theKey, FSSFileOpenParams theParams)
            throws IOException
    {
        boolean isCabinet = false;
        createDirectory(theKey, theParams, isCabinet);
    }

    public void createDirectory(FSSSessionKey theKey, FSSFileOpenParams theParams,
            boolean isCabinet) throws IOException
    {
        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String theOs = theSession.getClientOs();
        // The path as seen by the SMB client
        String theSMBDirName = theParams.getPath();

        // Convert this to a Cache Filename (for filesystem calls)
        String theCacheDirName = getCacheFilename(theKey, theSMBDirName);

        // Try to create the directory
        File newDir = new File(theCacheDirName);
        // mkdirs returns false when the directory already exists, so creating an existing
        // directory also ends in this IOException.
        boolean isDirCreated = newDir.mkdirs();
        if (!isDirCreated)
        {
            throw new IOException("Failed to create directory " + theSMBDirName);
        }

        // Create a new network file, sets the path, adds the folder bit, and updates
        // the attributes
        
        BaseDocbaseNetworkFile netFile = createDocbaseNetworkFile(newDir, theSMBDirName,
                                                                       theKey);
        // Read-write access is granted and the directory attribute (16) is set so the client sees
        // a folder.
        netFile.setGrantedAccess(2);
        netFile.setFullName(theSMBDirName);
        netFile.setAttributes(16);

        boolean isManagingFile = OSUtils.isManagingFile(theOs, netFile.getCanonicalPath());
        if (isManagingFile)
        {
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            theCacheMonitor.creatingDirectory(netFile.getFullName());
        }
    }

    /**
     * Create a new file on the local or network filesystem.
     * 
     * @param theKey FSSSessionKey
     * @param theParams FileOpenParams
     * @return DriverNetworkFile
     * @exception IOException The exception description.
     */
    public BaseDocbaseNetworkFile createFile(FSSSessionKey theKey, FSSFileOpenParams theParams)
            throws IOException
    {

        // Local or network filename
        String theName = theParams.getPath();

        boolean theResult;

        TimeKeeper.startTimer("createFile::FSSHiddenObjectCache.unhide", theName);

        // Unhiding first makes a name hidden by an earlier deleteFile visible again before the
        // file is recreated under it.
        theResult = FSSHiddenObjectCache.unhide(theKey, theName);
        TimeKeeper.stopTimer("createFile::FSSHiddenObjectCache.unhide", theName);

        Log.logVerboseDebug(this, "Unhiding: " + theName + " succeeded? " + theResult);

        TimeKeeper.startTimer("createFile::getCacheFilenamee", theName);

        // Shared files resolve under the shared cache root rather than through the per-session
        // path conversion.
        String fname = getCacheFilename(theKey, theName);
        TimeKeeper.stopTimer("createFile::getCacheFilename", theName);
        TimeKeeper.startTimer("createFile::createEmptyFile", theName);
        File file = new File(fname);
        File theParent = file.getParentFile();
        theParent.mkdirs();
        // Opening a FileWriter creates the file, or truncates an existing one to zero length.
        // Closing it at once leaves an empty file on disk.
        FileWriter newFile = new FileWriter(file);
        newFile.close();
        TimeKeeper.stopTimer("createFile::createEmptyFile", theName);

        TimeKeeper.startTimer("createFile::createDocbaseNetworkFile", theName);
        BaseDocbaseNetworkFile netFile = createDocbaseNetworkFile(file,
                                                                       theName,
                                                                       theKey);
        netFile.setFullName(theName);
        TimeKeeper.stopTimer("createFile::createDocbaseNetworkFile", theName);

        TimeKeeper.startTimer("createFile::addToMonitor", theName);
        // The file is registered with the cache monitor before the permission check. The denial
        // branch below has to undo that registration.
        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String os = theSession.getClientOs();

        if (OSUtils.isManagingFile(os, netFile.getCanonicalPath()))
        {
            Log.logDebug(this, "Adding this to the FileCacheMonitor: " + theName);
            if (netFile != null)
            {
                netFile.setIsBeingMonitored(true);
            }
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            theCacheMonitor.creatingFile(netFile.getFullName());
        }
        TimeKeeper.stopTimer("createFile::addToMonitor", theName);

        boolean isDocbaseFile = OSUtils.isDocbaseFile(theSession.getClientOs(),
                                                      netFile.getCanonicalPath());
        boolean isApplicationFile = OSUtils.isApplicationFile(theSession.getClientOs(),
                                                              netFile.getCanonicalPath());
        // Files that are neither repository nor application files skip the permission check
        // entirely and are always granted access.
        boolean isAllowed = true;

        if ((isDocbaseFile) || (isApplicationFile))
        {
            DocbaseObject theDbObj;

            TimeKeeper.startTimer("createFile::getDocbaseObject", theName);

            theDbObj = null;

            if (!isApplicationFile)
                theDbObj = getDocbaseObject(theKey, theName);

            theDbObj = getDocbaseObject(theKey, theName);
            TimeKeeper.stopTimer("createFile::getDocbaseObject", theName);

            netFile.setDocbaseObject(theDbObj);

            // Do we have file access?
            if ((theDbObj != null) && (theDbObj.isPersistent()))
            {
                TimeKeeper.startTimer("createFile::isAllowed_Checkin", theName);
                // An object that already exists in the repository needs check-in permission.
                // Anything else needs permission to write to the path.
                isAllowed = netFile.isAllowed(theKey, "CheckinObjectAction");
                TimeKeeper.stopTimer("createFile::isAllowed_Checkin", theName);
            }
            else
            {
                TimeKeeper.startTimer("createFile::isAllowed_WriteToPath", theName);
                isAllowed = netFile.isAllowed(theKey, "WriteToPathAction");
                TimeKeeper.stopTimer("createFile::isAllowed_WriteToPath", theName);

                TimeKeeper.startTimer("createByObjectId", theName);
                // A new file gets a placeholder object, cached under its name, so later lookups
                // for this path find an object.
                theDbObj = DocbaseObject.createByObjectIdAndType(theKey,
                                                                 "0000000000000000",
                                                                 "dm_document");
                TimeKeeper.stopTimer("createByObjectId", theName);

                FSSObjectCache.add(theKey, theName, theDbObj);
            }
        }

        // On denial every side effect of this call is rolled back in turn: the monitor record, the
        // object cache entry, the delete manager state and the empty file on disk. Only then is
        // access refused.
        if (!isAllowed)
        {
            TimeKeeper.startTimer("createFile::removeRecord", theName);

            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            theCacheMonitor.removeRecord(netFile.getFullName());

            TimeKeeper.stopTimer("createFile::removeRecord", theName);

            // Remove this item from the ObjectCache
            FSSObjectCache.remove(theKey, theName);

            TimeKeeper.startTimer("createFile::undeleteFile", theName);

            FileDeleteManager theDeleteMgr = FileDeleteManagerFactory.getDeleteManager(theKey);

            if (theDeleteMgr != null)
                theDeleteMgr.undeleteFile(theName);

            TimeKeeper.stopTimer("createFile::undeleteFile", theName);

            TimeKeeper.startTimer("createFile::File.delete", theName);

            File theFile = new File(fname);
            // The local file is deleted last, after the caches no longer refer to it.
            theFile.delete();

            TimeKeeper.stopTimer("createFile::File.delete", theName);

            throw new AccessDeniedException();
        }

        // Grant readwrite access only if the above if clause evaluates to false
        netFile.setGrantedAccess(2);
        return netFile;
    }

    /**
     * Delete a directory on the filesystem.
     * 
     * @param theKey FSSSessionKey
     * @param theDirName Directory name to delete.
     * @exception IOException if an error occurs.
     */
    public void deleteDirectory(FSSSessionKey theKey, String theDirName) throws IOException
    {

        // Create a File object for the directory
        File theDir = getPhysicalFile(theKey, theDirName);

        // Make sure the file exists and is a directory
        if (theDir.exists() && theDir.isDirectory())
        {
            // Check if there are files within the directory
            String[] theFileList = theDir.list();

            // A null listing is handled like an empty directory and does not block deletion. A
            // missing path, or one that is not a directory, is silently ignored.
            if (theFileList != null && theFileList.length > 0)
                throw new AccessDeniedException("Directory not empty");

            // Delete the directory
            theDir.delete();
        }
    }

    /**
     * Delete a file on the filesystem.
     * 
     * @param theKey FSSSessionKey
     * @param theFilename File name to delete.
     * @exception IOException if an error occurs.
     */
    public void deleteFile(FSSSessionKey theKey, String theFilename) throws IOException
    {
        Log.logInform(this, "deleteFile( )");

        Log.logVerboseDebug(this, "Deleting file : " + theFilename);

        File theFile = getPhysicalFile(theKey, theFilename);
        // The canonical path is resolved before deletion, while the file still exists, for the
        // managed-file check below.
        String theFilePath = theFile.getCanonicalPath();

        // Make sure the file exists and is a file
        if (theFile.exists() && theFile.isFile())
        {
            // The delete result is only logged. The caches are updated whenever the file existed.
            boolean isDeleted = theFile.delete();
            Log.logVerboseDebug(this, "isDeleted: " + isDeleted);

            // Remove this item from the ObjectCache
            FSSObjectCache.remove(theKey, theFilename);
            // Hiding the name keeps it out of view until createFile or renameFile unhides it.
            FSSHiddenObjectCache.hide(theKey, theFilename);
        }

        // The monitor is told about the delete even when no file existed on disk.
        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String theOs = theSession.getClientOs();
        boolean isManagingFile = OSUtils.isManagingFile(theOs, theFilePath);
        if (isManagingFile)
        {
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            theCacheMonitor.deletingFile(theFilename);
        }

        Log.logInform(this, "done deleteFile( )");
    }

    /**
     * Check if a file or directory exists
     * 
     * @param theKey FSSSessionKey
     * @param theFilename File or directory name.
     * @return int File status: 0 not found, 1 file, 2 directory.
     */
    public int fileExists(FSSSessionKey theKey, String theFilename)
    {

        // Get the local path for the file
        int fileStatus = 0;

        // Any lookup failure reports 0, as if the file were not found. Anything that exists but is
        // not a plain file reports 2.
        try
        {
            // Create a file object for the file or directory
            File theFile = getPhysicalFile(theKey, theFilename);

            // Check if the file exists
            if (theFile.exists())
            {
                // Determine if the file is a file or a directory
                if (theFile.isFile())
                    fileStatus = 1;
                else
                    fileStatus = 2;
            }
        }
        catch (FileNotFoundException e)
        {/* DO NOTHING */}

        // Return the file status
        return fileStatus;
    }

    /**
     * Flush any buffered output for the file to disk.
     * 
     * @param theKey FSSSessionKey
     * @param theNetworkFile The network file details
     * @exception IOException if an error occurs.
     */
    public void flushFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile)
            throws IOException
    {
        theNetworkFile.flushFile();
    }

    /**
     * Get file information about a file or directory.
     * 
     * @param theKey FSSSessionKey
     * @param theFilename File or directory name.
     * @return FSSFileInfo File information, wrapping null if not found.
     * @exception IOException if an error occurs.
     */
    public FSSFileInfo getFileInformation(FSSSessionKey theKey, String theFilename)
            throws IOException
    {

        // Convert the name of the path to a file or directory
        File theFile = getPhysicalFile(theKey, theFilename);
        // When nothing exists the result wraps null rather than throwing.
        FileInfo theInfo = null;

        // Determine if the file or directory exists
        if (theFile.exists())
        {
            // Get the local file information
            String filename = theFile.getCanonicalPath();
            // The canonical path locates the file on disk. The SMB name is passed along only for
            // the file id.
            theInfo = buildFileInformation(filename, theFilename);
        }

        // Return the file or directory information, which may wrap null

        return new FSSFileInfo(theInfo);
    }

    /**
     * Open a file on the filesystem.
     * 
     * @param theKey FSSSessionKey
     * @param theParams FileOpenParams
     * @return DriverNetworkFile
     * @exception IOException The exception description.
     */
    public BaseDocbaseNetworkFile openFile(FSSSessionKey theKey, FSSFileOpenParams theParams)
            throws IOException
    {
        Log.logInform(this, "openFile( )");

        // Local or network filename
        String theName = theParams.getPath();

        // Create a File object to represent the file
        File theFile = getPhysicalFile(theKey, theName);

        // Create a network file object
        BaseDocbaseNetworkFile netFile = createDocbaseNetworkFile(theFile,
                                                                       theName,
                                                                       theKey);
        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String theOs = theSession.getClientOs();
        boolean isDocbaseFile = OSUtils.isDocbaseFile(theOs, netFile.getCanonicalPath());
        if (isDocbaseFile)
        {

            DocbaseObject theDbObj = getDocbaseObject(theKey, theName);

            // A repository file with no cached object gets a placeholder, which is cached so that
            // writeFile and later opens see a non-null object.
            if (theDbObj == null)
            {
                theDbObj = DocbaseObject.createByObjectId(theKey, "0000000000000000");
                FSSObjectCache.add(theKey, theName, theDbObj);
            }

            netFile.setDocbaseObject(theDbObj);
        }

        // Open always grants read-write access. The actual write permission is enforced per write
        // in writeFile.
        netFile.setGrantedAccess(2);
        // Set the file name, this is the filename passed in, may not match
        // the real file name on disk
        netFile.setFullName(theName);
        // The attributes start cleared, and the directory bit (16) is added only when the path
        // lists as a directory. Nothing here requires the file to exist.
        netFile.setAttributes(0);

        // Check if this is a directory
        if (theFile.isDirectory() || theFile.list() != null)
            netFile.setAttributes(16);

        // Set the file size
        setFileSize(theOs, theFile, netFile);

        Log.logInform(this, "done openFile( )");
        return netFile;
    }

    /**
     * Read data from a network file.
     * 
     * @param theKey FSSSessionKey
     * @param theNetworkFile The network file details
     * @param theBuffer byte[] Buffer to receive data
     * @param theBufferPos int Starting position in the buffer to receive data
     * @param theDataSize int Maximum data length
     * @param theFilePos long File position to read data
     * @return Actual length of data read.
     * @exception IOException The exception description.
     */
    public int readFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile,
            byte[] theBuffer, int theBufferPos, int theDataSize, long theFilePos)
            throws IOException
    {

        // Check if the file is a directory
        int rdlen = 0;

        // Reading a directory is refused before any seek.
        if (theNetworkFile.isDirectory())
            throw new AccessDeniedException();

        // Seek the file if the file position does not match the current file
        // position
        if (theNetworkFile.currentPosition() != theFilePos)
            theNetworkFile.seekFile(theFilePos, 0);

        // The file is seeked only when the requested offset differs from the current position, so
        // sequential reads skip the seek.
        rdlen = theNetworkFile.readFile(theBuffer, theDataSize, theBufferPos, theFilePos);
        // A -1 result is reported to the client as 0 bytes read.
        if (rdlen == -1)
        {
            rdlen = 0;
        }

        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String theOs = theSession.getClientOs();
        boolean isManagingFile = OSUtils.isManagingFile(theOs, theNetworkFile.getCanonicalPath());
        if(isManagingFile)
        {
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            theCacheMonitor.readingFile(theNetworkFile.getFullName());
        }

        // Return the actual read count
        return rdlen;
    }

    /**
     * Rename a file or directory on the filesystem.
     * 
     * @param theKey FSSSessionKey
     * @param theOldPath Existing path and file name
     * @param theNewPath New path and name
     * @exception IOException if an error occurs.
     */
    public void renameFile(FSSSessionKey theKey, String theOldPath, String theNewPath)
            throws IOException
    {
        String theFQOldPath = getCacheFilename(theKey, theOldPath);
        String theFQNewPath = getCacheFilename(theKey, theNewPath);

        File theOldFile = new File(theFQOldPath);
        File thenewFile = new File(theFQNewPath);
        // The monitor is told about the rename whether or not renameTo succeeded.
        theOldFile.renameTo(thenewFile);
        // The new name is unhidden in case an earlier delete hid it.
        FSSHiddenObjectCache.unhide(theKey, theNewPath);

        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String theOs = theSession.getClientOs();
        // The managed-file check uses the SMB path, not a cache path.
        boolean isManagingFile = OSUtils.isManagingFile(theOs, theNewPath);
        if (isManagingFile)
        {
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            theCacheMonitor.renamingFile(theNewPath);
        }
    }

    /**
     * Seek file request
     * 
     * @param theKey FSSSessionKey
     * @param theNetworkFile The network file details
     * @param theSeekPos Seek position relative to origin.
     * @param theSeekType Seek type, start/current/end of file.
     * @return long New file position
     * @exception IOException if an error occurs.
     */
    public long seekFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile,
            long theSeekPos, int theSeekType) throws IOException
    {
        return theNetworkFile.seekFile(theSeekPos, theSeekType);
    }

    /**
     * Set file information about a file or directory.
     * 
     * @param theKey FSSSessionKey
     * @param theFilename File or directory name.
     * @param theFileInfo Updated file information.
     * @exception IOException if an error occurs.
     */
    public void setFileInformation(FSSSessionKey theKey, String theFilename,
            FSSFileInfo theFileInfo) throws IOException
    {
        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String theOs = theSession.getClientOs();

        // Get the cached file
        File theFile = getPhysicalFile(theKey, theFilename);

        // Update the last modification date/time for the file or directory
        if (theFileInfo.hasModifyDateTime())
            theFile.setLastModified(theFileInfo.getFileInfo().getModifyDateTime());

        // Only the modify time is applied to the file on disk. The monitor receives the whole
        // information object.
        boolean isManagingFile = OSUtils.isManagingFile(theOs, theFilename);
        if (isManagingFile)
        {
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            theCacheMonitor.setFileInformation(theFilename, theFileInfo);
        }
    }

    /**
     * Truncate a file to the specified size
     * 
     * @param theKey FSSSessionKey
     * @param theNetworkFile The network file details
     * @param theNewLength long New file size
     * @exception IOException if an error occurs.
     */
    public void truncateFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile,
            long theNewLength) throws IOException
    {
        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String theOs = theSession.getClientOs();

        // Truncate the file
        theNetworkFile.truncateFile(theNewLength);

        // The managed-file check uses the SMB full name, not the canonical path.
        boolean isManagingFile = OSUtils.isManagingFile(theOs, theNetworkFile.getFullName());
        if (isManagingFile)
        {
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            theCacheMonitor.truncatingFile(theNetworkFile.getFullName());
        }
    }

    /**
     * Write to a file
     * 
     * @param theKey FSSSessionKey
     * @param theNetworkFile The network file details
     * @param theBuffer byte[] Buffer to write from
     * @param theBufferOffset int Offset in the buffer to start the write from
     * @param theDataSize int Data length to write
     * @param theFileOffset long File offset to start writing data
     * @return int Actual number of bytes written
     */
    public int writeFile(FSSSessionKey theKey, BaseDocbaseNetworkFile theNetworkFile,
            byte[] theBuffer, int theBufferOffset, int theDataSize, long theFileOffset)
            throws IOException
    {

        Log.logDebug(this, "Write Bytes(): " + theDataSize);

        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String theOs = theSession.getClientOs();

        boolean isDocbaseFile = OSUtils.isDocbaseFile(theOs, theNetworkFile.getCanonicalPath());
        if (isDocbaseFile)
        {
            // Permission is checked on every write, not once at open. A refusal is raised before
            // any data reaches the file.
            boolean isAllowed = true;

            if ((theNetworkFile instanceof BaseDocbaseNetworkFile))
            {
                DocbaseObject theDbObj = theNetworkFile.getDocbaseObject();

                // Repository objects need check-in permission and must not be checked out by
                // another user. New or placeholder objects need only write-to-path permission.
                if ((theDbObj != null) && (theDbObj.isPersistent()))
                {
                    isAllowed = theNetworkFile.isAllowed(theKey, "CheckinObjectAction");
                    // Writing is not allowed while another user has the object checked out
                    isAllowed &= !theDbObj.isCheckedOutByAnotherUser();
                }
                else
                    isAllowed = theNetworkFile.isAllowed(theKey, "WriteToPathAction");
            }

            if (!isAllowed)
            {
                // The delete manager is told to undelete the name before access is refused.
                FileDeleteManager theDeleteMgr = FileDeleteManagerFactory.getDeleteManager(theKey);
                if (theDeleteMgr != null)
                    theDeleteMgr.undeleteFile(theNetworkFile.getFullName());
                throw new AccessDeniedException();
            }
        }

        // Check for a directory
        if (theNetworkFile.isDirectory())
            throw new AccessDeniedException();

        // Write the data block to the file
        theNetworkFile.writeFile(theBuffer, theDataSize, theBufferOffset, theFileOffset);

        // The full requested size is returned as written, whatever the network file reports.
        boolean isManagingFile = OSUtils.isManagingFile(theOs, theNetworkFile.getCanonicalPath());
        if (isManagingFile)
        {
            // Marking the file as monitored here is what makes closeFile report the close to the
            // cache monitor later.
            theNetworkFile.setIsBeingMonitored(true);
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(theKey);
            theCacheMonitor.writingFile(theNetworkFile.getFullName(), theDataSize);
        }

        Log.logDebug(this, "Done Write Bytes(): " + theDataSize);

        // Return the number of bytes written
        return theDataSize;
    }

    /**
     * The cache driver needs no per-tree setup. Subclasses may override this.
     */
    public void treeOpened(FSSSessionKey theKey)
    {
    }

    /**
     * The cache driver needs no per-tree teardown.
     */
    public void treeClosed(FSSSessionKey theKey)
    {
    }

    /**
     * Create a network file object for the specified platform
     * 
     * @param theFile java.io.File
     * @param theName java.lang.String
     * @param theKey FSSSessionKey
     * @return BaseDocbaseNetworkFile
     */
    protected abstract BaseDocbaseNetworkFile createDocbaseNetworkFile(File theFile,
            String theName, FSSSessionKey theKey);

    /**
     * Delete the locally cached data file that belongs to a lock file (a file name
     * beginning with '~') and remove it from the object cache.
     * 
     * @param theLockFile path of the lock file
     * @param theKey FSSSessionKey
     * @return whether a data file was deleted
     */
    protected boolean deleteSupportFiles(String theLockFile, FSSSessionKey theKey)
    {
        // The lock file path is split at its last separator. The parent part becomes the directory
        // in which the data file is looked up.
        int fileNameIndex = theLockFile.lastIndexOf(File.separatorChar);
        boolean delResult = false;
        String justTheFileName = theLockFile.substring(fileNameIndex + 1);
        String thePath = theLockFile.substring(0, fileNameIndex);
        Log.logDebug(this, "Deleting File: " + justTheFileName);
        Log.logDebug(this, "Delete path is: " + thePath);

        // Only lock files start with '~'
        if (justTheFileName.indexOf("~") != 0)
            return delResult;

        // The data file name ends at the last '$' (or else the last '~')
        int theLockFileSepIndex = justTheFileName.lastIndexOf("$");
        // A '$' takes precedence over a second '~' as the end of the data file name.
        if (theLockFileSepIndex == -1)
            theLockFileSepIndex = justTheFileName.lastIndexOf("~");

        if (theLockFileSepIndex == -1)
            return delResult;

        // The data file name runs from after the leading '~' to the separator. For example,
        // "~mydoc$lck" and "~mydoc~lck" both give "mydoc".
        String dataFile = justTheFileName.substring(1, theLockFileSepIndex);

        Log.logDebug(this, "Preparing to Delete Data File: " + dataFile);
        File testFile = new File(thePath, dataFile);
        Log.logDebug(this, "Full Path to the Data File: " + thePath + dataFile);

        if (testFile.exists())
        {
            Log.logDebug(this, "Attempting to delete the Data File: " + testFile);
            delResult = testFile.delete();

            // Remove the data file from the Object Cache
            String theSMBPath = FSSPathConverter.cacheToSMB(theKey, testFile.getAbsolutePath());
            // The object cache is keyed by SMB path, so the cache path of the deleted file is
            // converted back before removal.
            FSSObjectCache.remove(theKey, theSMBPath);
        }
        else
        {
            // Try the data file with an InDesign extension
            File testFileWithExt = new File(thePath, dataFile + ".indd");
            if (testFileWithExt.exists())
            {
                Log.logDebug(this, "Attempting to delete the Data File: " + testFileWithExt);
                delResult = testFileWithExt.delete();

                // Remove the data file from the Object Cache
                String theSMBPath = FSSPathConverter.cacheToSMB(theKey, testFileWithExt.getAbsolutePath());
                FSSObjectCache.remove(theKey, theSMBPath);
            }
            else
            {
                Log.logDebug(this, "Can't find Application file for Lock File for " + theLockFile);
            }
        }

        return delResult;
    }

    /**
     * Set once when the class initializes. It is the upper bound for every creation time reported
     * by buildFileInformation.
     */
    protected static long _globalCreateDate = System.currentTimeMillis();

    public final static long getGlobalCreateDateTime()
    {
        return _globalCreateDate;
    }

    protected FileInfo buildFileInformation(final String path, final String relPath)
    {
        // The first element is the parent path and the second is the last component. A null last
        // component means the path names a directory.
        String[] pathStr = FileName.splitPath(path, File.separatorChar);
        // Determine if the path points to a file or directory
        if (pathStr[1] != null)
        {
            // Create a file object and check if the file exists
            File file = new File(pathStr[0], pathStr[1]);
            if (file.exists() && file.isFile())
            {
                // The allocation size rounds up past the length to a 512-byte boundary and always
                // adds space, even for aligned lengths: a length of 1000 gives 1024, 1024 gives
                // 1536, and 0 gives 512.
                final long flen = file.length();
                // Allocate the space for the file
                final long alloc = (flen + 512L) & ~511L;
                // Determine the file attributes
                int fattr = 0;
                // Read-only adds 1, and Desktop.ini, Thumbs.db (case-insensitive) and names
                // starting with '.' add 2, on top of any directory bit.
                if (file.isDirectory())
                {
                    fattr = 16;
                }
                // Determine if the file is read-only
                if (!file.canWrite())
                {
                    fattr = fattr + 1;
                }
                // Hide system and dot files
                if (pathStr[1].equalsIgnoreCase("Desktop.ini")
                        || pathStr[1].equalsIgnoreCase("Thumbs.db")
                        || pathStr[1].charAt(0) == '.')
                {
                    fattr = fattr + 2;
                }
                FileInfo finfo = new FileInfo(pathStr[1], flen, fattr);
                long fdate = file.lastModified();
                finfo.setModifyDateTime(fdate);
                finfo.setAllocationSize(alloc);
                // The file id comes from the SMB-relative path, not the cache path. The same path
                // always gets the same id, and a rename produces a new one.
                finfo.setFileId(relPath.hashCode());
                // The reported creation time is the earlier of the modify time and the class load
                // time, so it is never later than either. If the class loaded at 1000 and the file
                // was modified at 900, it reports 900; if modified at 1200, it reports 1000.
                finfo.setCreationDateTime(getGlobalCreateDateTime() > fdate ? fdate
                        : getGlobalCreateDateTime());
                finfo.setChangeDateTime(fdate);
                return finfo;

            }

            // Not a plain file, check for a directory at the same path
            File dir = new File(FileName.buildPath(pathStr[0],
                                                   pathStr[1],
                                                   null,
                                                   File.separatorChar));
            // Directories report size 0 and no allocation size.
            if (dir.exists())
            {
                // Determine the file attributes
                int fattr = 0;
                if (dir.isDirectory())
                {
                    fattr = 16;
                }
                FileInfo finfo = new FileInfo(pathStr[1] != null ? pathStr[1]
                        : "", 0, fattr);
                long fdate = file.lastModified();
                finfo.setModifyDateTime(fdate);
                finfo.setFileId(relPath.hashCode());
                finfo.setCreationDateTime(getGlobalCreateDateTime() > fdate ? fdate
                        : getGlobalCreateDateTime());
                finfo.setChangeDateTime(fdate);
                return finfo;
            }
        }
        else
        {
            // File that is being requested is directory
            File dir = new File(pathStr[0]);
            // Check if the directory exists
            if (dir.exists())
            {
                // Determine the file attributes
                int fattr = 0;
                if (dir.isDirectory())
                {
                    fattr = 16;
                }
                // A directory reached through this branch is reported with an empty name.
                FileInfo finfo = new FileInfo(pathStr[1] != null ? pathStr[1] : "", 0, fattr);
                long fdate = dir.lastModified();
                finfo.setModifyDateTime(fdate);
                finfo.setFileId(relPath.hashCode());
                finfo.setCreationDateTime(getGlobalCreateDateTime() > fdate ? fdate
                        : getGlobalCreateDateTime());
                finfo.setChangeDateTime(fdate);
                return finfo;
            }
        }
        // Nothing found
        return null;
    }

    protected DocbaseObject getDocbaseObject(FSSSessionKey theKey, String theName)
    {
        // Only the object cache is consulted. Callers treat null as no cached object.
        return FSSObjectCache.get(theKey, theName);
    }

    /**
     * A missing local file leaves the network file size unchanged.
     */
    protected void setFileSize(String theOs, File theFile, BaseDocbaseNetworkFile theNetFile)
    {
        // If we have a local disk file, set the file size
        if (theFile.exists())
            theNetFile.setFileSize(theFile.length());
    }

    /**
     * Existence is not checked here. Callers test exists() on the returned File themselves.
     */
    protected File getPhysicalFile(FSSSessionKey theKey, String theRelPath)
            throws FileNotFoundException
    {
        String theFQPath = getCacheFilename(theKey, theRelPath);

        Log.logVerboseDebug(this, "getPhysicalFile - theFQPath = " + theFQPath);

        File theFile = new File(theFQPath);

        Log.logVerboseDebug(this, "getPhysicalFile - theFQPath.exists = "
                + theFile.exists());

        return theFile;
    }

    protected String getCacheFilename(FSSSessionKey theKey, String theSmbPath)
    {
        String theCacheFilename = "";

        // Check if the passed path is a shared resource
        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        String theOs = theSession.getClientOs();
        // Shared paths are joined directly onto the shared cache root, bypassing the session's
        // path conversion.
        boolean isSharedFile = SharedFileCache.isSharedFiled(theOs, theSmbPath);
        Log.logVerboseDebug(this, theSmbPath + " is shared file? " + isSharedFile);
        if (isSharedFile)
        {
            String theCacheRoot = SharedFileCache.getSharedCacheRoot(theKey);
            return FileName.buildPath(theCacheRoot,
                                      theSmbPath,
                                      null,
                                      File.separatorChar);
        }

        // This is a regular, connected JLAN path, convert this to a Cache
        // Filename (for filesystem calls)
        theCacheFilename = FSSPathConverter.SMBToCache(theKey, theSmbPath);

        return theCacheFilename;
    }
}
