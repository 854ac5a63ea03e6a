package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.seldevia.app.common.util.TimeKeeper;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IDocbaseInfo;
import com.seldevia.app.fss.busobjects.collections.DocbaseList;
import com.seldevia.app.fss.components.services.docbase.DocbaseListFactory;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.ISMBService;
import com.seldevia.app.fss.components.services.smb.drivers.BaseDocbaseNetworkFile;
import com.seldevia.app.fss.components.services.smb.drivers.BaseSearcher;
import com.seldevia.app.fss.components.services.smb.drivers.DiskDriverFactory;
import com.seldevia.app.fss.components.services.smb.drivers.IFSSDiskInterface;
import com.seldevia.app.fss.components.services.smb.sharedcache.SharedFileCache;
import com.seldevia.app.fss.components.services.smb.util.diskinfo.Win32DiskInfo;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.starla.server.SrvSession;
import com.starla.server.auth.ClientInfo;
import com.starla.server.core.DeviceContext;
import com.starla.server.core.DeviceContextException;
import com.starla.server.filesys.DiskDeviceContext;
import com.starla.server.filesys.DiskInterface;
import com.starla.server.filesys.DiskSizeInterface;
import com.starla.server.filesys.DiskVolumeInterface;
import com.starla.server.filesys.FileInfo;
import com.starla.server.filesys.FileOpenParams;
import com.starla.server.filesys.FileSharingException;
import com.starla.server.filesys.NetworkFile;
import com.starla.server.filesys.SearchContext;
import com.starla.server.filesys.SrvDiskInfo;
import com.starla.server.filesys.TreeConnection;
import com.starla.server.filesys.VolumeInfo;
import com.starla.server.filesys.cache.FileState;
import com.starla.server.filesys.cache.FileStateCache;
import com.starla.server.locking.FileLockingInterface;
import com.starla.server.locking.LockManager;
import com.starla.util.NameValueList;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * SMB disk driver for docbases. Each call builds a session key from the client and the tree's
 * docbase, passes that key and the path to DiskDriverFactory to get a disk driver, and hands the
 * call to it. For paths that SharedFileCache reports as shared, it also keeps open counts and
 * sharing modes in the context's file state cache.
 */
public class JLANDocbaseDriver implements DiskInterface, DiskSizeInterface, DiskVolumeInterface, FileLockingInterface
{
	/**
	 * Static and created once, so every volume from every driver instance reports the same date.
	 */
	private static Date ourVolumeDate = new Date();
	/**
	 * Maps docbase name to VolumeInfo and is filled lazily by getVolumeInformation.
	 */
	private Map myDocbaseVolumeInfo = null;
	/**
	 * Created and started by the first getDiskInformation call.
	 */
	private DiskInfoFetcherThread myDiskInfoThread = null;
	private LockManager myLockManager = new JLANLockManager();
	private DiskDriverFactory myFactory = DiskDriverFactory.getInstance();
	
	//--------------------------------------------------------------
	// implementation of DiskInterface
	// ( all disk methods delegated to specific disk drivers via
	// the driver factory )
	//-------------------------------------------------------------
	public void closeFile(SrvSession theSrvSess, TreeConnection theTreeConn, NetworkFile theNetworkFile) throws IOException 
	{
		TimeKeeper.startTimer("closeFile", theNetworkFile.getFullName());
		
		Log.logInform(this, "closeFile( ): " + theNetworkFile.getFullName());
		Log.logVerboseDebug(this, "Netfile : " + theNetworkFile.getFullName());
		
		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		String thePath = theNetworkFile.getFullName();
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, thePath);

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());

		try
		{
			BaseDocbaseNetworkFile theDocbaseNetworkFile = createNetworkFile(theNetworkFile);
			disk.closeFile(theKey, theDocbaseNetworkFile);	
		    String theOs = theSrvSess.getClientInformation().getOperatingSystem();
		     
		    boolean isSharedFile = SharedFileCache.isSharedFiled(theOs, theNetworkFile.getFullName());
		    if(isSharedFile){	
		        // Passes false so that closing never creates a file state; a path with no state is
		        // skipped.
		        FileState theFileState = getFileState(theNetworkFile.getFullName(),(DiskDeviceContext) theTreeConn.getContext(), false);	
		        if ( theFileState != null){
					theFileState.decrementOpenCount();
		        }
		    }
		    
			// Delete-on-close runs after the handle is closed and goes through deleteDirectory or
			// deleteFile, so the driver is looked up again by the full name.
			if ( theNetworkFile.hasDeleteOnClose() )
			{
				if ( theNetworkFile.isDirectory() )
					deleteDirectory(theSrvSess,theTreeConn,theNetworkFile.getFullName());
				else
					deleteFile(theSrvSess,theTreeConn,theNetworkFile.getFullName());
			}
			
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}

		// The map entry is removed only after the disk close and any delete-on-close, because
		// createNetworkFile above needs the entry to find the wrapped file.
		FSSNetworkFile theKeyNetFile = (FSSNetworkFile) theNetworkFile; 
		FSSNetworkFileMap.remove(theKeyNetFile.getKey());
		Log.logInform(this, "done closeFile( )");
		TimeKeeper.stopTimer("closeFile", theNetworkFile.getFullName());
	}

	public void createDirectory(SrvSession theSrvSess, TreeConnection theTreeConn, FileOpenParams theParams) throws IOException 
	{
		Log.logInform(this, "createDirectory( ): " + theParams.getPath());
		
		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, theParams.getPath());

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());

		try
		{
			disk.createDirectory(theKey, createFileOpenParams(theParams));
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
		
		Log.logInform(this, "done createDirectory( )");
	}

	public NetworkFile createFile(SrvSession theSrvSess, TreeConnection theTreeConn, FileOpenParams theParams) throws IOException 
	{
		TimeKeeper.startTimer("createFile", theParams.getPath());
		
		Log.logInform(this, "createFile( ): " + theParams.getPath());
		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, theParams.getPath());

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());

		FSSCacheNetworkFile theFile = null;
		
		try
		{
            String theOs = theSrvSess.getClientInformation().getOperatingSystem();

            boolean isSharedFile = SharedFileCache.isSharedFiled(theOs, theParams.getPath());
            FileState theFileState = null;

            if(isSharedFile){
                // Passes true so a state always exists for a shared file, and the sharing mode is
                // recorded before the disk driver creates the file.
                theFileState = getFileState(theParams.getPath(),(DiskDeviceContext) theTreeConn.getContext(), true);
                theFileState.setSharedAccess(theParams.getSharedAccess());
            }
            
			theFile = disk.createFile(theKey, createFileOpenParams(theParams));
			
            // As in openFile, the open count rises only after the driver has succeeded.
            if (theFileState != null){
                FSSNetworkFile theFssNetworkFile = (FSSNetworkFile) theFile.getNetworkFile();
                theFssNetworkFile.setFileState(theFileState);
                theFileState.incrementOpenCount();
            }
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}

		// Registering the wrapper under the key of its network file lets later read, write, seek,
		// flush, truncate and close calls find it through createNetworkFile.
		FSSNetworkFile theKeyNetFile = (FSSNetworkFile) theFile.getNetworkFile(); 
		FSSNetworkFileMap.add(theKeyNetFile.getKey(), theFile);
		
		Log.logInform(this, "done createFile( )");
		TimeKeeper.stopTimer("createFile", theParams.getPath());
		// The server later passes this object back, and closeFile and createNetworkFile cast it to
		// FSSNetworkFile, so what the disk driver returns must be one.
		return theFile.getNetworkFile();
	}

	public void deleteDirectory(SrvSession theSrvSess, TreeConnection theTreeConn, String theDirName) throws IOException 
	{
		Log.logInform(this, "deleteDirectory( ): " + theDirName);

		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, theDirName);

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());
		
		try
		{
			disk.deleteDirectory(theKey, theDirName);
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
		
		Log.logInform(this, "done deleteDirectory( )");		
	}

	public void deleteFile(SrvSession theSrvSess, TreeConnection theTreeConn, String theFilename) throws IOException 
	{
		Log.logInform(this, "deleteFile( ): " + theFilename);
		
		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, theFilename);

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());
	
		try
		{
			disk.deleteFile(theKey, theFilename);
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
				
		Log.logInform(this, "done deleteFile( )");
	}

	public int fileExists(SrvSession theSrvSess, TreeConnection theTreeConn, String theFilename) 
	{
		TimeKeeper.startTimer("fileExists", theFilename);
		
		Log.logInform(this, "fileExists( ): " + theFilename);
		// When the driver throws, the error is logged and 0 is returned in place of a status.
		int theResult = 0;
		try
		{
			FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
			IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, theFilename);

			Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());
			theResult = disk.fileExists(theKey, theFilename);
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
		}
		
		Log.logInform(this, "done fileExists( )");
		TimeKeeper.stopTimer("fileExists", theFilename);
		return theResult;
	}

	public void flushFile(SrvSession theSrvSess, TreeConnection theTreeConn, NetworkFile theNetworkFile) throws IOException 
	{
		TimeKeeper.startTimer("flushFile", theNetworkFile.getFullName());
		
		Log.logInform(this, "flushFile( ): " + theNetworkFile.getFullName());
		
		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, theNetworkFile.getFullName());

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());
		
		try
		{
			disk.flushFile(theKey, createNetworkFile(theNetworkFile));
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
					
		Log.logInform(this, " done flushFile( )");
		TimeKeeper.stopTimer("flushFile", theNetworkFile.getFullName());
	}

	public FileInfo getFileInformation(SrvSession theSrvSess, TreeConnection theTreeConn, String theFilename) throws IOException 
	{
		TimeKeeper.startTimer("getFileInformation", theFilename);
		
		Log.logInform(this, "getFileInformation( ): " + theFilename);
		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, theFilename);

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());

		FSSFileInfo theInfo = null;
		
		try
		{
			theInfo = disk.getFileInformation(theKey, theFilename);
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
		
		Log.logInform(this, "done getFileInformation( )");
		TimeKeeper.stopTimer("getFileInformation", theFilename);
		
		return theInfo.getFileInfo();
	}

	//-----------------------------------------------------------------
	// always returns false so the disk drivers can handle
	// read-only restrictions themselves
	//------------------------------------------------------------------
	public boolean isReadOnly(SrvSession theSrvSess, DeviceContext theDeviceCtx) throws IOException
	{
		return false;
	}

	public NetworkFile openFile(SrvSession theSrvSess, TreeConnection theTreeConn, FileOpenParams theParams) throws IOException 
	{
		TimeKeeper.startTimer("openFile", theParams.getPath());

		Log.logInform(this, "openFile( ): " + theParams.getPath());
		Log.logVerboseDebug(this, "Netfile : " + theParams.getPath());
		Log.logVerboseDebug(this, "mode : " + theParams.getMode());
		Log.logVerboseDebug(this, "attr : " + theParams.getAttributes());
		Log.logVerboseDebug(this, "share access : " + theParams.getSharedAccess());

		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, theParams.getPath());

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());

		FSSCacheNetworkFile theFile = null;
		
		try
		{
		    String theOs = theSrvSess.getClientInformation().getOperatingSystem();

            boolean isSharedFile = SharedFileCache.isSharedFiled(theOs, theParams.getPath());
            FileState theFileState = null;
            if(isSharedFile){
                theFileState = getFileState(theParams.getPath(),(DiskDeviceContext) theTreeConn.getContext(), true);

                // Check if the open should be allowed
                boolean isSharedDenied = (theParams.getSharedAccess() == 0 && theFileState.getOpenCount() > 0) ? true : false;
                boolean isAllowsOpen = theFileState.allowsOpen(theParams);
                if (isSharedDenied || !isAllowsOpen) { 
                    // Thrown before the disk driver is called, so nothing is opened and the open
                    // count is left unchanged.
                    throw new FileSharingException("Sharing violation on " + theParams.getPath());
                }
            }
			
			theFile = disk.openFile(theKey, createFileOpenParams(theParams));
			
			// The open count rises only after the disk driver has opened the file, so a failed
			// open never leaves a count behind.
			if (theFileState != null){
                FSSNetworkFile theFssNetworkFile = (FSSNetworkFile) theFile.getNetworkFile();
                theFssNetworkFile.setFileState(theFileState);
                theFileState.incrementOpenCount();
            }
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
		
		FSSNetworkFile theKeyNetFile = (FSSNetworkFile) theFile.getNetworkFile(); 
		FSSNetworkFileMap.add(theKeyNetFile.getKey(), theFile);
		Log.logInform(this, "done openFile");
		TimeKeeper.stopTimer("openFile", theParams.getPath());
		return theFile.getNetworkFile();
	}

	public int readFile(SrvSession theSrvSess, TreeConnection theTreeConn, NetworkFile theNetworkFile, byte[] theBuffer, int theBufferPos, int theDataSize, long theFilePos) throws IOException 
	{
		TimeKeeper.startTimer("readFile", theNetworkFile.getFullName());
		
		Log.logInform(this, "readFile( ): " + theNetworkFile.getFullName());
		Log.logVerboseDebug(this, "netfile: " + theNetworkFile.getFullName());
		
		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		String thePath = theNetworkFile.getFullName();
		
		// Read, write and truncate choose the disk driver by the canonical path, while seek, flush
		// and close choose it by the full name.
		if ( theNetworkFile instanceof FSSNetworkFile ){
			thePath = ((FSSNetworkFile)theNetworkFile).getCanonicalPath();
		}
		
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, thePath);

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());
		int theResult = -1;
		
		try
		{
			theResult = disk.readFile(theKey, createNetworkFile(theNetworkFile), theBuffer, theBufferPos, theDataSize, theFilePos);
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
					
		Log.logInform(this, "done readFile( )");
		TimeKeeper.stopTimer("readFile", theNetworkFile.getFullName());
		return theResult;
	}

	public void renameFile(SrvSession theSrvSess, TreeConnection theTreeConn, String theOldPath, String theNewPath) throws IOException 
	{
		Log.logInform(this, "renameFile( ): " + theOldPath);

		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		// The driver is chosen by the old path only, so that driver handles the new path as well.
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, theOldPath);

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());
		Log.logDebug(this, "theOldName = " + theOldPath + "\tnewName = " + theNewPath);
		
		try
		{
			disk.renameFile(theKey, theOldPath, theNewPath);
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
					
		Log.logInform(this, "done renameFile( )");
	}

	public long seekFile(SrvSession theSrvSess, TreeConnection theTreeConn, NetworkFile theNetworkFile, long theSeekPos, int theSeekType) throws IOException 
	{
		TimeKeeper.startTimer("seekFile", theNetworkFile.getFullName());

		Log.logInform(this, "seekFile( ): " + theNetworkFile.getFullName());

		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, theNetworkFile.getFullName());

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());
		long thePos = 0;
		
		try
		{
			thePos = disk.seekFile(theKey, createNetworkFile(theNetworkFile), theSeekPos, theSeekType);
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
					
		Log.logInform(this, "done seekFile( )");
		TimeKeeper.stopTimer("seekFile", theNetworkFile.getFullName());
		return thePos;
	}

	public void setFileInformation(SrvSession theSrvSess, TreeConnection theTreeConn, String theFilename, FileInfo theFileInfo) throws IOException 
	{
		TimeKeeper.startTimer("setFileInformation", theFilename);

		Log.logInform(this, "setFileInformation( ): " + theFilename);

		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, theFilename);

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());

		try
		{
			disk.setFileInformation(theKey, theFilename, createFileInfo(theFileInfo));
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
					
		Log.logInform(this, "done setFileInformation( )");
		TimeKeeper.stopTimer("setFileInformation", theFilename);
	}

	public SearchContext startSearch(SrvSession theSrvSess, TreeConnection theTreeConn, String theSearchPath, int theAttributes) throws FileNotFoundException 
	{
		Log.logInform(this, "startSearch( ): " + theSearchPath);
		
		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		BaseSearcher theSearcher = myFactory.getSearchContext(theKey, theSearchPath, theAttributes);
		
		FSSSearchContext theSearchContext = null; 

		try
		{
			// When the factory returns no searcher, the method returns null in place of a search
			// context.
			if ( theSearcher != null )
			{
				// A search path ending in "\*" browses the contents of a folder;
				// strip the wildcard to get the folder path
				boolean isBrowse = theSearchPath.endsWith("\\*");
				String theObjectPath = theSearchPath;
				
				// Example: "\Docs\*" (7 characters) gives "\Docs", and a bare "\*" gives the empty
				// string.
				if ( isBrowse )
				{
					// (theObjectPath.length() - 2) is from the length of "\\*"
					if ( theSearchPath.length() > 2 )
						theObjectPath = theSearchPath.substring(0, (theSearchPath.length() - 2));
					else
						theObjectPath = "";
				}

				TimeKeeper.startTimer(this,"initSearch");
				Vector theSearchResults = theSearcher.initSearch(theObjectPath, theAttributes, isBrowse);
	
				TimeKeeper.stopTimer(this,"initSearch");
				
				theSearchContext = new FSSSearchContext(theSearchResults);
			}
		}
		catch( FileNotFoundException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
							
		Log.logInform(this, "done startSearch( )");
		return theSearchContext;
	}

	public void truncateFile(SrvSession theSrvSess, TreeConnection theTreeConn, NetworkFile theNetworkFile, long theNewLength) throws IOException 
	{
		TimeKeeper.startTimer("truncateFile", theNetworkFile.getFullName());
		
		Log.logInform(this, "truncateFile( ): " + theNetworkFile.getFullName());

		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		
		String thePath = theNetworkFile.getFullName();
		
		if ( theNetworkFile instanceof FSSNetworkFile ){
			thePath = ((FSSNetworkFile)theNetworkFile).getCanonicalPath();
		}
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, thePath);

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());
						
		try
		{
			disk.truncateFile(theKey, createNetworkFile(theNetworkFile), theNewLength);
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
					
		Log.logInform(this, "done truncateFile( )");
		TimeKeeper.stopTimer("truncateFile", theNetworkFile.getFullName());
	}

	public int writeFile(SrvSession theSrvSess, TreeConnection theTreeConn, NetworkFile theNetworkFile, byte[] theBuffer, int theBufferOffset, int theDataSize, long theFileOffset) throws IOException 
	{
		TimeKeeper.startTimer("writeFile", theNetworkFile.getFullName());
		
		Log.logInform(this, "writeFile( ): " + theNetworkFile.getFullName());
		Log.logVerboseDebug(this, "netfile: " + theNetworkFile.getFullName());

		FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
		String thePath = theNetworkFile.getFullName();
		
		if ( theNetworkFile instanceof FSSNetworkFile ){
			thePath = ((FSSNetworkFile)theNetworkFile).getCanonicalPath();
		}
		
		IFSSDiskInterface disk = myFactory.getDiskDriver(theKey, thePath);

		Log.logDebug(this, "Delegating to disk driver : " + disk.getClass());
		
		int theResult = 0;		
		try
		{
			theResult = disk.writeFile(theKey, createNetworkFile(theNetworkFile), theBuffer, theBufferOffset, theDataSize, theFileOffset);
		}
		catch( IOException theIOError )
		{
	        Log.logError(this,theIOError);
			throw theIOError;
		}
					
		Log.logInform(this, "done writeFile( )");
		TimeKeeper.stopTimer("writeFile", theNetworkFile.getFullName());
		return theResult;
	}

	public DeviceContext createContext(NameValueList theArgs) throws DeviceContextException 
	{
		return new DocbaseDeviceContext(theArgs);
	}

	//------------------------------------------------
	// tree connection notifications, forwarded to
	// the disk driver
	//-----------------------------------------------
	public void treeOpened(SrvSession theSrvSess, TreeConnection theTreeConn) 
	{
		// Failures are logged and swallowed, so a driver error never breaks the tree connect.
		try
		{
			FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
			IFSSDiskInterface disk = myFactory.getDiskDriver(theKey);
			disk.treeOpened(theKey);
		}
		catch(Exception e)
		{
			Log.logInform(this,e);
		}
	}

	public void treeClosed(SrvSession theSrvSess, TreeConnection theTreeConn) 
	{
		// Failures are logged and swallowed, so a driver error never breaks the tree disconnect.
		try
		{
			FSSSessionKey theKey = createSessionKey(theSrvSess, theTreeConn);
			IFSSDiskInterface disk = myFactory.getDiskDriver(theKey);
			disk.treeClosed(theKey);
		}
		catch(Exception e)
		{
			Log.logInform(this,e);
		}
	}

	//------------------------------------------------------
	// implementation of interface DiskSizeInterface
	// required to expose disk size info
	//------------------------------------------------------
	public void getDiskInformation(DiskDeviceContext theDeviceCtx, SrvDiskInfo theDiskInfo) throws IOException
	{
		TimeKeeper.startTimer("getDiskInformation", "getDiskInformation");
		Log.logInform(this, "getDiskInformation( )");
		
		if ( myDiskInfoThread == null )
		{
			// The cache root comes from the first context that asks, and every later call shares
			// that same thread and root.
			String theBaseCacheRoot = theDeviceCtx.getDeviceName();
			// Default period is 1000 * 60 * 5 = 300000 ms. It is replaced by the service's period
			// when an SMBService is registered.
			long theTimeout = (long)(1000 * 60 * 5); // 5 minutes

			ISMBService theSmbService = (ISMBService) Kernel.getService("SMBService");

			if ( theSmbService != null )
				theTimeout = theSmbService.getDiskInfoThreadUpdatePeriod();
			
			myDiskInfoThread = new DiskInfoFetcherThread(theBaseCacheRoot,theTimeout);
			myDiskInfoThread.start();
		}
        
        // Returns the most recent snapshot from the fetcher thread, not a fresh reading of the
        // disk.
        Win32DiskInfo theWin32DiskInfo = myDiskInfoThread.getDiskInfo();
        theDiskInfo.setTotalUnits(theWin32DiskInfo.getTotalUnits());
        theDiskInfo.setBlockSize(theWin32DiskInfo.getBlockSize());
        theDiskInfo.setBlocksPerAllocationUnit(theWin32DiskInfo.getBlocksPerUnit());
        theDiskInfo.setFreeUnits(theWin32DiskInfo.getFreeUnits());
		Log.logVerboseDebug(this, "theWin32DiskInfo = " + theWin32DiskInfo);				
		
		Log.logInform(this, "done getDiskInformation( )");		
		TimeKeeper.stopTimer("getDiskInformation", "getDiskInformation");
	}
	
	// Refreshes the disk info of the cache root periodically
	static class DiskInfoFetcherThread extends Thread
	{
		private String myBaseCacheRoot;
		private Win32DiskInfo myDiskInfo;
		private long myTimeout;
		
		DiskInfoFetcherThread(String theCacheRoot, long theTimeout)
		{
			myBaseCacheRoot = theCacheRoot;
			myTimeout = theTimeout;
			// A snapshot is taken here so that getDiskInfo has data before the first refresh.
			myDiskInfo = new Win32DiskInfo(theCacheRoot);
			
		}
		
		Win32DiskInfo getDiskInfo()
		{
			return myDiskInfo;
		}
		
		void setDiskInfo(Win32DiskInfo theDiskInfo)
		{
			synchronized(myDiskInfo)
			{
				Log.logVerboseDebug(this, "Updating the disk info");
				myDiskInfo = theDiskInfo;
			}
		}
		
		public void run()
		{
			while(true)
			{
				try 
				{
					// The thread sleeps before it refreshes, so the first refresh comes one full
					// period after it starts.
					sleep(myTimeout);
					setDiskInfo(new Win32DiskInfo(myBaseCacheRoot));
				}
				catch(InterruptedException x)
				{
					x.printStackTrace();
				}
			}
		}
	}

	//-----------------------------------------------------------------
	// implementation of interface DiskVolumeInterface
	// required to expose volume info
	//-----------------------------------------------------------------
	public VolumeInfo getVolumeInformation(DiskDeviceContext theDeviceCtx)
	{
		TimeKeeper.startTimer("getVolumeInformation", "getVolumeInformation");
		// The map is built once, on the first call. Docbases that appear later are not in it and
		// get the default volume below.
		if ( myDocbaseVolumeInfo == null )
		{
			// Case-insensitive keys let device names match docbase names regardless of case. Two
			// docbase names that differ only in case share one entry, and the later one wins.
			myDocbaseVolumeInfo = new TreeMap(String.CASE_INSENSITIVE_ORDER);
			DocbaseList theDocbaseList = DocbaseListFactory.getDocbases();
			
			for ( int i = 0; i < theDocbaseList.getSize(); i++ ){
				IDocbaseInfo theDocbase = theDocbaseList.get(i);
				int theVolumeSerialNumber = 12345; // fallback if the docbase ID is not a valid int
				try {
					// An ID that is not a decimal int, or is too large for one, keeps the 12345
					// fallback.
					theVolumeSerialNumber = Integer.parseInt(theDocbase.getId().toString());
					
				} catch (Exception theError) {
					Log.logWarning(this, "Unable to use docbase ID as serial number: " + theError.getMessage());
				}
				VolumeInfo theVolumeInfo = new VolumeInfo(theDocbase.getName(),theVolumeSerialNumber,ourVolumeDate);
				myDocbaseVolumeInfo.put(theDocbase.getName(), theVolumeInfo);
			}
		}
			
		VolumeInfo theVolumeInfo = (VolumeInfo) myDocbaseVolumeInfo.get(theDeviceCtx.getDeviceName());
		
		// Any device name not in the docbase map gets a volume labelled "DCTM" with the fallback
		// serial.
		if ( theVolumeInfo == null )
			theVolumeInfo = new VolumeInfo("DCTM", 12345, ourVolumeDate);

		TimeKeeper.stopTimer("getVolumeInformation", "getVolumeInformation");
		return theVolumeInfo;
	}
	/* 
	 * (non-Javadoc)
	 * @see com.starla.server.locking.FileLockingInterface#getLockManager(com.starla.server.SrvSession, com.starla.server.filesys.TreeConnection)
	 */
	public LockManager getLockManager(SrvSession theSrvSess, TreeConnection theTreeConn) 
	{
		// A single lock manager serves every session and tree.
		return myLockManager;
	}

	//--------------------------------------------------------
	// private and protected methods
	//--------------------------------------------------------
	private FSSSessionKey createSessionKey(SrvSession theSrvSess, TreeConnection theTreeConn)
	{
		ClientInfo theClientInfo = theSrvSess.getClientInformation();
		// The tree's context must be a DocbaseDeviceContext, as made by createContext. The key is
		// built again on every call from the client address, the docbase and the user name.
		DocbaseDeviceContext ctx = (DocbaseDeviceContext) theTreeConn.getContext();
		return new FSSSessionKey(theClientInfo.getClientAddress(),
								 ctx.getDocbase(),
								 theClientInfo.getUserName());
	}
	
	private FSSFileInfo createFileInfo(FileInfo theFileInfo)
	{
		return new FSSFileInfo(theFileInfo);
	}
	
	private FSSFileOpenParams createFileOpenParams(FileOpenParams theFileOpenParams)
	{
		return new FSSFileOpenParams(theFileOpenParams);
	}

   /**
     * Get a file state for the specified file
     * 
     * @param path String
     * @param ctx DiskDeviceContext
     * @param createFlag boolean
     * @return FileState
     */
    protected final FileState getFileState(String path, DiskDeviceContext ctx, boolean createFlag) {
        
        // Make sure the state cache is valid
        
        FileStateCache stateCache = ctx.getStateCache();
        if (stateCache == null)
            return null;
        
        // Get the file state
        
        return stateCache.findFileState( path, createFlag);        
    }	
	
	/**
	 * Only handles that were returned by openFile or createFile and not yet closed have an entry
	 * in FSSNetworkFileMap.
	 */
	private BaseDocbaseNetworkFile createNetworkFile(NetworkFile theNetworkFile)
	{
		FSSNetworkFile theKeyedFile = (FSSNetworkFile) theNetworkFile;

		return FSSNetworkFileMap.get(theKeyedFile.getKey());
	}

}
