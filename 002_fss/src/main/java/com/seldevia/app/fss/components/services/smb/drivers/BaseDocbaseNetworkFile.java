package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.FSSSecurityService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSCacheNetworkFile;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSNetworkFile;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * This is the basic docbase network file that can represent a file located in
 * a docbase on the repository. When the cached file does not exist yet, its
 * content is fetched from the repository by a background thread, and reads
 * and seeks wait until enough of the file has been fetched.
 */
public class BaseDocbaseNetworkFile extends FSSCacheNetworkFile {

	/**
	 * A handle to a docbase object that lets you interact with the DFC.
	 */
	private DocbaseObject myDocbaseObject;

	/**
	 * This will hold all of the privileges that have been requested for this
	 * network file, so that each privilege is only evaluated once.
	 */
	private Hashtable myFilePrivileges;

    /**
     * A thread that can fetch the file from the repository asynchronously.
     */
    private FileFetcherThread myThread;
    

    /**
     * If this is true then the file is being monitored by the notification
     * daemon.
     */
    private boolean myFileIsBeingMonitored;

	/**
	 * Constructs the file from an existing network file.
	 */
	public BaseDocbaseNetworkFile(FSSNetworkFile theNetworkFile) {
		super(theNetworkFile);

		// Every constructor creates the privilege table, so isAllowed and setAllowed can assume it
		// is never null.
		myFilePrivileges = new Hashtable();
	}

	/**
	 * Constructs the file from a local file and its network path.
	 */
	public BaseDocbaseNetworkFile(File theFile, String theNetPath,
			FSSSessionKey theSessionKey) {
		super(theFile, theNetPath, theSessionKey);
		myFilePrivileges = new Hashtable();
	}
   
	/**
	 * Constructs the file from a local file name and its network path.
	 */
	public BaseDocbaseNetworkFile(String theFilename, String theNetPath,
			FSSSessionKey theSessionKey) {
		super(theFilename, theNetPath, theSessionKey);
		myFilePrivileges = new Hashtable();
	}

	/**
	 * Constructor is initialized with a name and a mode.
	 */
	public BaseDocbaseNetworkFile(String theFilename, int theMode,
			FSSSessionKey theSessionKey) {
		super(theFilename, theMode, theSessionKey);
		myFilePrivileges = new Hashtable();
	}
    
    /**
    * Open an existing file. If the file is not in the cache yet, a background
    * thread is started to fetch it from the repository.
    *
    */
    public void openFile(boolean theCreationFlag)
        throws IOException
    {
        // If the file does not exist then we are going to need to fetch it
        // first. We will launch a background thread to service the request
        // if the object is allready in the docbase.
        if(!getFile().exists()) {
            // If the parent does not allready exist then we need to make the
            // directory.
            File dir = new File(getFile().getParent());
            // The parent directory is created only when it is missing. If mkdirs fails, the open
            // stops here with an IOException.
            if(!dir.exists()) {
                boolean success = dir.mkdirs();
                if(!success)
                    throw new java.io.IOException("Unable to create directory to store object:"+
					dir.getAbsolutePath());
            }
            
            // A DfException while checking the repository is logged and swallowed. The open then
            // goes on with no fetcher, so reads do not wait.
            try {
                // Now we need to see if the object is available in the docbase.
                DocbaseObject theDbObj = getDocbaseObject();
                // A fetcher is started only for a persistent object with content. An unsaved
                // object, an empty one, or no handle at all leaves no fetcher, so verifyFileSize
                // returns at once. On this path the handle is only what was set earlier, because
                // setDocbaseObject() is not called here.
                if(theDbObj!=null && theDbObj.isPersistent()
                    && theDbObj.getContentSize()>0)
                {
                   // The fetcher writes to the absolute path of the local file, which is the same
                   // file that super.openFile opens afterwards.
                   FileFetcherThread theThread = new FileFetcherThread(getSessionKey(),
                   		theDbObj, getFile().getAbsolutePath());
                   // The thread is stored before it starts, so a verifyFileSize call made right
                   // after this open already sees it.
                   setFileFetcherThread( theThread );
                    
                    // Now we need to kickoff the thread
                   theThread.start();
                }
                
            } catch(DfException e) {
                Log.logError(this, e);
            }
        } else {
			// The cached file already exists, so nothing is fetched. Only the docbase handle is
			// looked up, if it is not set yet.
			setDocbaseObject(); // set the docbase obj to the object if possible
        }

        // Do the normal file open stuff.
        super.openFile(theCreationFlag);
    }
    
    /**
     * Sets the thread that fetches the file from the repository.
     *
     * @param theThread The fetcher thread.
     */
    protected void setFileFetcherThread(FileFetcherThread theThread) {
        myThread = theThread;
    }
    
    /**
     * Retrieves the thread that fetches the file from the repository.
     *
     * @return FileFetcherThread The fetcher thread or null.
     */
    protected FileFetcherThread getFileFetcherThread() {
        return myThread;
    }

    /**
     * Read from the specified file, this routine may be used to read
     * the file contents if a request is made to read past the end of
     * the file. The position is not guaranteed to be valid after
     * reading past the end of file.
     *
     * @param buf  byte[]
     * @param len  int
     * @param pos  int
     * @param fileOff long
     * @return     int
     * @exception  java.io.IOException  The exception description.
     */
    public int readFile(byte[] buf, int len, int pos, long fileOff)
        throws IOException
    {
        // We need to ensure that were are opened.
        openFile(false);
        // verify that we have the correct file. 
        verifyFileSize(currentPosition() + len);
        // The wait is bounded by currentPosition() + len, not by fileOff. For example, at position
        // 4096 a read of 1024 waits until 5120 bytes are fetched or the fetch ends.
        return super.readFile(buf,len,pos, fileOff);
    }

    /**
     * Seek to the specified position, the new offset must be on a long
     * word boundary. The new position can be set past the end of the
     * file, however it will not be set past the end of file until a write
     * occurs.
     *
     * @param pos  long
     * @param typ  int
     * @return     long
     * @exception  java.io.IOException  The exception description.
     */
    public long seekFile(long pos, int typ)
        throws java.io.IOException
        {
        // we must make sure the file is opened because we are gonna need the
        // data into the file.
        openFile(false);
        // verify that we have the correct file.
        verifyFileSize(pos);
        // The wait uses pos as an absolute byte count whatever typ is. A seek to 8192 waits until
        // 8192 bytes are fetched or the fetch ends.
        return super.seekFile(pos,typ);
    }

    /**
     * Truncates the file.
     *
     * @param siz  long
     * @exception  java.io.IOException  The exception description.
     */
    public void truncateFile(long siz)
        throws java.io.IOException
    {
        // Truncation changes the file, so it opens with the creation flag set, like the writes.
        openFile(true); // we are writing.
        super.truncateFile(siz);
    }

    /**
     * Write block to the file.
     *
     * @param buf  byte[]
     * @param len  int
     * @param pos  int
     * @exception  java.io.IOException  The exception description.
     */
    public void writeFile(byte[] buf, int len, int pos)
        throws java.io.IOException
    {
        // We are writing so we shall open this file for real.
        openFile(true);
        // Opening before every write makes sure any content fetch has been started before data is
        // written.
        super.writeFile(buf,len,pos);
    }

    /**
     * Write block to the file.
     *
     * @param buf    byte[]
     * @param len    int
     * @param pos    int
     * @param fileOff long
     * @exception  java.io.IOException  The exception description.
     */
    public void writeFile(byte[] buf, int len, int pos, long fileOff)
        throws java.io.IOException
    {
		openFile(true);
		super.writeFile(buf,len,pos, fileOff);
    }
    
    /**
     * Returns the handle for the docbase object so that it can be manipulated as
     * an object.
     * @returns DocbaseObject A pointer to the backing docbase
     * object.
     */
    public DocbaseObject getDocbaseObject()
    {
    	return myDocbaseObject;
    }
    
    /**
     * Sets the handle for the docbase object so that it can be manipulated as
     * an object.
     * @param theDocbaseObject A pointer to the backing docbase
     * object.
     */
    public void setDocbaseObject(DocbaseObject theDocbaseObject)
    {
    	myDocbaseObject = theDocbaseObject;
    } 

	/**
	 * Retrieves the server share path of the session this file belongs to.
	 * @returns String The server share path of the session.
	 */
	public String getTargetDocbaseShare()
	{
		// This assumes the session for the key still exists. A null session fails here with a
		// NullPointerException.
		IFSSSession theSession = FSSSessionManager.getSession(getSessionKey());
		return theSession.getServerSharePath();
	}
    
    /**
     * Called to set the docbase object from the filename if possible. In many
     * cases this will fail as expected and nothing will occur. If the file is
     * a docbase file then the handle is looked up in the global fss object
     * cache.
     * @throws IOException If anything unexpected occurs while
     *          translating this filename into an object in the docbase.
     */
    protected void setDocbaseObject() throws IOException
    {
    	// Here we will turn around and try to get the docbase object from the
		// filename.
    	DocbaseObject theDbObj = getDocbaseObject();
		// A handle that is already persistent is kept. The cache is consulted only when there is
		// no handle or the handle is not persistent.
		if( theDbObj==null || !theDbObj.isPersistent() ) {
		    
	   		IFSSSession theSession = FSSSessionManager.getSession(getSessionKey());
	        String theOs = theSession.getClientOs();
	        
			// Determine if the current file is contained in the docbase.
			boolean isDocbaseFile =
				OSUtils.isDocbaseFile(theOs,getCanonicalPath());
			// For a file outside the docbase, the handle is left as it was.
			if( isDocbaseFile ) {
				// now we will attempt to retrieve the file object
				theDbObj = FSSObjectCache.get(getSessionKey(), getFullName());
				// The cache may return null, and then the handle is cleared to null.
				setDocbaseObject(theDbObj); // set the handle
			}
		}
    } //EndMethod
    
    /**
     * Called to ensure whether or not a particular privilege is allowed for the
     * given filename and session.
     * @param theKey The session that is requesting this system.
     * @param theAction The privilege that is being asked for.
     */
    public boolean isAllowed(FSSSessionKey theKey, String theAction)
    {
    	// Results are cached per action name only, not per key. The first caller's answer is
    	// reused for any later session key.
    	Boolean isAllowedObj = (Boolean) myFilePrivileges.get(theAction);
    	
		// Not evaluated yet, so ask the security service and remember it.
    	if( isAllowedObj==null ) {
    	    boolean isAllowed =
    	    	FSSSecurityService.canPerformAction(theKey, theAction, getFullName());
    	    isAllowedObj = new Boolean(isAllowed);
			// Hashtable is synchronized, so concurrent callers may both ask the security service,
			// but the table stays consistent and the last put wins.
			myFilePrivileges.put(theAction, isAllowedObj);
    	}

		return isAllowedObj.booleanValue();
    } //EndMethod

    /**
     * Called to set whether or not a particular privilege is allowed for this
     * file.
     * @param theAction The privilege that is being set.
     * @param isAllowed True if the action should be allowed and
     *          false if it should be disallowed.
     */    
    public void setAllowed(String theAction, boolean isAllowed)
    {
        // now we will set the objects value back into the hashtable
		myFilePrivileges.put(theAction, new Boolean(isAllowed));
    } //EndMethod
    
    /**
     * Determines if the size that the OS is looking for of the file is
     * allready in the cache. If a fetch from the repository is running, this
     * method waits until enough of the file has been retrieved or the fetch
     * is finished.
     * @param theFileSize The size of the file that is needed from
     *          the file cache.
     */
    protected void verifyFileSize(long theFileSize) throws IOException {
        // Sizes are logged divided by 1000, so 5120 bytes shows as 5.
        Log.logVerboseDebug(this,"Verifying the file size for file: "+getFullName()+" is "+
			(theFileSize/1000));
        
        // Now we will make sure we are set
        FileFetcherThread theThread = getFileFetcherThread();
        if(theThread!=null) {
        	// A failed fetch is reported before any waiting, using the fetcher's own message.
        	if(theThread.isFailedFetch()) {
				throw new IOException(theThread.getErrorMessage());
        	}
            long theAmtFetched = theThread.getAmountFetched();
            boolean isFinished = theThread.isFinished();
            Log.logVerboseDebug(this,"OL Ammount currently fetched for file: "+
            	getFullName()+" is "+(theAmtFetched/1000));
            Log.logVerboseDebug(this,"OL Finished fetching file: "+
            	getFullName()+" is "+isFinished);
            // The loop polls every 50 ms and has no time limit. It ends when enough bytes are
            // fetched, the fetch finishes, or it fails. A fetch that finishes short returns
            // without error.
            while(theFileSize>theAmtFetched && !isFinished) {
                try {
                    // Interrupts are ignored and the loop keeps waiting. The interrupt status is
                    // cleared by the caught exception.
                    Thread.sleep(50);
                } catch(InterruptedException e) {
                    // no problem, fall through.
                }
                // now lets see if we have failed.
                if(theThread.isFailedFetch()) {
                    throw new IOException(theThread.getErrorMessage());
                }
                
                // Both values are read again on each pass, because the fetcher updates them from
                // its own thread.
                theAmtFetched = theThread.getAmountFetched();
                isFinished = theThread.isFinished();
                Log.logVerboseDebug(this,"IL Ammount currently fetched for file: "+
                	getFullName()+" is "+(theAmtFetched/1000));
                Log.logVerboseDebug(this,"IL Finished fetching file: "+
                	getFullName()+" is "+isFinished);
            } 
        } 
    }


    /**
     * Tells whether the file is being monitored.
     *
     * @returns true if the file is being monitored by the notification daemon.
     */
    public boolean isBeingMonitored() {
        return myFileIsBeingMonitored;
    }


    /**
     * Change if the file is being monitored
     *
     */
    public void setIsBeingMonitored(boolean theFileIsBeingMonitored) {
        myFileIsBeingMonitored = theFileIsBeingMonitored;
    }

} //EndClass
