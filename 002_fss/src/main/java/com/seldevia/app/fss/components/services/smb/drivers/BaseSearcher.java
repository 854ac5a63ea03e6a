package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.common.util.TimeKeeper;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.hiddencache.FSSHiddenObjectCache;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.sharedcache.SharedFileCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.fc.common.DfException;
import com.starla.server.filesys.FileName;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is the base searching API. It enumerates the docbase objects and
 * shared files of a path and builds the search results for them.
 */
public abstract class BaseSearcher
{
	/**
	 * A little locale hack to see what name-count's we are working with.
	 */
	private Hashtable m_nameCountMap = new Hashtable();

    /**
     * The session for which this instance acts.
     */
    protected FSSSessionKey mySessionKey;
    
    /**
     * Public constructor that requires a session.
     * @param theSessionKey Session under which the search is
     *          running.
     */
    public BaseSearcher(FSSSessionKey theSessionKey)
    {
        // Just store the sesion key for later.
        mySessionKey = theSessionKey;
    } //EndConstructor
    
    /**
     * This will go back and retrieve the cache root for whatever session is
     * currently active.
     * @return The cache root that has been assigned to this
     *         session.
     */
    protected String getCacheRoot()
    {
        // Here we will pull out the cache root directory.
    	IFSSSession theSession = FSSSessionManager.getSession(mySessionKey);
    	// This assumes the session for mySessionKey exists. A null session fails with a
    	// NullPointerException.
    	String theCacheRoot = theSession.getCacheRoot();
    	return theCacheRoot;
    } //EndMethod

	/**
	 * This starts the search for the given search term by creating the matching objects list
	 * from the docbase.  It basically caches the object using the results of the getContents()
	 * call, by making a pass through the results.
	 * 
	 * <P>
	 * It calls the getContents method, per the API, and marshalls the retrieved
	 * data.  It also makes sure that the object is added to the object cache.
	 */
	public Vector initSearch(String theObjectPath, int theSearchAttrs, boolean isBrowse)
		throws java.io.FileNotFoundException
	{
		Log.logInform(this, "initSearch( )");

        Log.logDebug(this, "Searching "+theObjectPath);

		// This will hold the resulting file information.
		Vector theSearchResults = new Vector( );

        try {
            // A browse lists the directory. Otherwise only the single object at theObjectPath is
            // looked up.
            if(isBrowse) {
            	// First off we will clean up the local cache to ensure that we are
            	// starting with a snapshot of all data that is issued.
            	cleanupCache();
            	
            	// Get the objects from the repository and get the things set in the cache.
                TimeKeeper.startTimer(this, "getContents");
            	// An unknown or non-persistent folder yields an empty collection, so the results
            	// then hold only shared files.
            	Collection theContents = getContents(theObjectPath);
                TimeKeeper.stopTimer(this, "getContents");

                // Go through and build the file system structures.
            	Iterator theIterator = theContents.iterator( );
                while(theIterator.hasNext( )) {
                    // we will get the next file object.
                    DocbaseObject theDbObj = (DocbaseObject)theIterator.next( );
                    
                    // now lets figure out how to create the display name for this
                    // object.
                    String displayName = createDisplayName(theDbObj);

                    //Build the SMB displayname
                    String theSMBParent =
                                        new StringBuffer()
                                            .append(theObjectPath)
                                            .append('\\')
                                            .toString();
                    // The client path is parent + '\' + name, so "Documents" and "a.doc" give
                    // "Documents\a.doc". At cabinet level, "" and "a.doc" give "\a.doc". Hidden
                    // names are skipped before they reach the object cache or the results.
                    String theSMBDisplayFilename =
                                        new StringBuffer()
                                            .append(theSMBParent)
                                            .append(displayName)
                                            .toString();

                    // Check if this is a hidden file
                    if(isHidden(theSMBDisplayFilename))
                        continue;

                    // Add the file to the object cache under the name that
                    // the client sees.
                    FSSObjectCache.add(mySessionKey, theSMBDisplayFilename, theDbObj);
                                        
                    // now we will create a new search file information entry.
                    TimeKeeper.startTimer(this, "createSearchFileInfo");
                    SearchItemFileInfo theFileInfo =
                    					createSearchFileInfo(theDbObj, theSMBDisplayFilename);
                    TimeKeeper.stopTimer(this, "createSearchFileInfo");
                    theSearchResults.add(theFileInfo);
                } //EndWhile
                
                //Now we have all the DB files, lets get the shared files (if any)
                String theSharedCacheRoot =
                            SharedFileCache.getSharedCacheRoot (mySessionKey);
                // The shared cache mirrors the client path under its own root, using the local
                // separator.
                String theSharedDirName =
                    FileName.buildPath(theSharedCacheRoot, theObjectPath, null, File.separatorChar);
                File theSharedDir = new File (theSharedDirName);
                File[] theSharedFileList = theSharedDir.listFiles();
                // listFiles returns null when the directory does not exist or cannot be read. In
                // that case no shared entries are added.
                if(theSharedFileList != null)
                {
                    // Shared files are appended after the docbase objects, and the same name may
                    // appear twice.
                    for(int i=0; i<theSharedFileList.length; i++)
                    {
                        File theFile = theSharedFileList[i];
                        //We'll only add files, not directories
                        if (theFile.isDirectory() == false)
                        {
                            String theFilename = theFile.getName();
                            // Only the exact name "resource.frk" is left out. The comparison is
                            // case sensitive.
                            if (theFilename.equals ("resource.frk") != true)
                            {
                                SearchItemFileInfo theFileInfo =
                                            createSearchFileInfo(theFile);
                                theSearchResults.add(theFileInfo);
                            }
                        } //EndIf
                    }
                } //EndIf
            }
            else
            {
                IFSSSession theSession = FSSSessionManager.getSession(mySessionKey);
                String theOS = theSession.getClientOs();

                //Check if it is a shared file - we will have to find the data
                //locally, not the docbase
                boolean isShared = SharedFileCache.isSharedFiled(theOS, theObjectPath);
                // A shared path is answered from the local shared cache and never from the
                // repository.
                if(isShared)
                {
                    String theSharedCacheRoot =
                                SharedFileCache.getSharedCacheRoot (mySessionKey);
                    String theSharedFilename =
                        FileName.buildPath(theSharedCacheRoot, theObjectPath, null, File.separatorChar);
                    File theSharedFile = new File (theSharedFilename);
                    SearchItemFileInfo theFileInfo = createSearchFileInfo(theSharedFile);
                    theSearchResults.add(theFileInfo);
                }
                else
                {
                    //Do a cache lookup to ensure we are in sync always
                    DocbaseObject theDbObj =
                        FSSObjectCache.get(mySessionKey, theObjectPath);
                    // A missing, non-persistent or hidden object gives an empty result, not an
                    // exception.
                    if(theDbObj != null && theDbObj.isPersistent() &&
                                        !isHidden(theObjectPath))
                    {
                        SearchItemFileInfo theFileInfo =
                            createSearchFileInfo(theDbObj, theObjectPath);
                        theSearchResults.add(theFileInfo);
                    }
                }
            }
        } catch(DfException e) {
            Log.logError(this, e);
            // Only DfException is turned into FileNotFoundException. Other runtime errors pass
            // through unchanged.
            throw new java.io.FileNotFoundException(e.getMessage( ));
        }

		Log.logInform(this, "done initSearch( )");
		
		return theSearchResults;
	} //EndMethod

	/**
	 * Starts the search for the given path with no search attributes.
	 */
	public Vector initSearch(String theObjectPath, boolean isBrowse)
		throws java.io.FileNotFoundException
	{
		// Passes 0 as the search attributes.
		return initSearch(theObjectPath,0,isBrowse);
	} //EndMethod   

	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// Docbase Searcher Methods
	//////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Takes a DocbaseObject and create a full SearchItemFileInfo object using
	 * all the DFC calls.
	 */
	private SearchItemFileInfo createSearchFileInfo( DocbaseObject theDbObj,
		String theSMBPath )
		throws DfException
	{
		SearchItemFileInfo theFileInfo = theDbObj.getSearchItemFileInfo( );
		// The display name is the last part of the SMB path, the name of the
		// object as the client sees it.
		int theIndex = theSMBPath.lastIndexOf('\\');
		// With no backslash, lastIndexOf gives -1 and the whole path is used.
		// "Documents\Sub\a.txt" gives "a.txt".
		String theDisplayName = theSMBPath.substring(theIndex + 1);
		theFileInfo.setDisplayName(theDisplayName);
		theFileInfo.setSMBPathDisplayName(theSMBPath);

        //Grab some data to help us with getFileSize()
        IFSSSession theSession = FSSSessionManager.getSession(mySessionKey);
        String theCacheRoot = theSession.getCacheRoot();

		// Determine and set the file size if it exists locally.
        TimeKeeper.startTimer(this, "getFileSize");
		// The lookup depends on the SMB path display name set just above, so these two steps must
		// stay in this order.
		long theFilesize = getFileSize(theFileInfo,theDbObj,theCacheRoot);
        TimeKeeper.stopTimer(this, "getFileSize");

		// -1 means there is no local copy, so the size from the docbase info is kept.
		if( theFilesize!=-1 )
			theFileInfo.setFileSize( theFilesize );

        //For monitored files the modification date comes from the cached
        //file, not the repository.
        ICacheMonitor theCacheMonitor =
                    FSSFileCacheMonitor.getCacheMonitor(mySessionKey);
        // For a monitored file the date comes from the cache file. If that file is missing,
        // lastModified gives 0. Unlike the File overload, no DST adjustment is applied.
        if(theCacheMonitor.isMonitored(theSMBPath))
        {
            String theCacheName =
                        FSSPathConverter.SMBToCache(mySessionKey, theSMBPath);
            File theFile = new File(theCacheName);
            theFileInfo.setModificationDate (theFile.lastModified());
        }

        //Now set the file to Stale, since we don't know the state of the
        //file in the repository.
        theFileInfo.setStale(true);

		// return the object.
		return theFileInfo;		
	} //EndMethod
	
	/**
	 * This checks the Hidden Files list and returns as necessary
	 */
	private boolean isHidden(String theFile)
	{
		// The hidden list is kept per session, so the same path can be hidden for one session and
		// visible for another.
		return FSSHiddenObjectCache.isHidden(mySessionKey, theFile);
	} //EndMethod

	/**
	 * Tells whether the given path is the cabinet level, which is the empty
	 * path.
	 */
	protected boolean isCabinet(String thePath)
	{
		// Only the empty path is the cabinet level. A null path throws a NullPointerException.
		return thePath.equals("");
	} //EndMethod
	
	/**
	 * Called to retrieve the docbase folder contents based on the Docbase path
	 * passed in.  For example, it will pass in something like
	 * 							Documents\Subfolder1
	 * @return A Java Collection (Collection) containing the DFC Objects.
	 */
	protected Collection getContents( String theDir )
		throws DfException
	{
		Collection theContents = new Vector();
		if( isCabinet(theDir) ) {
			// Lets go off and get it all from the session.
			theContents = DocbaseObject.getCabinetContents(mySessionKey);
		} else {
			// we are going to go get all the stuff from this folder.
			DocbaseObject theFolderObj =
								FSSObjectCache.get(mySessionKey, theDir);
			// A folder that is not cached or not persistent gives the empty Vector created above,
			// not null.
			if( theFolderObj!=null && theFolderObj.isPersistent() ) {
				theContents = theFolderObj.getFolderContents(mySessionKey);
			}
		}
		
		return theContents;
	} //EndMethod

	/**
	 * This does a lookup into the name count hashtable. If the name doesn't exist
	 * in the table then this should return null so we can initialize the new value.
	 */
	protected Integer lookupNameCount( String name ) {
		// A null return means the name has not been counted yet in this searcher.
		return (Integer)m_nameCountMap.get(name);
	} //EndMethod

	/**
	 * This adds an entry to the name count map for files that need to be shifted.
	 */
	protected void addNameCount(String name, int count) {
		// The map belongs to this searcher instance, so counts are not shared between searches on
		// different instances.
		m_nameCountMap.put( name, new Integer(count) );
	} //EndMethod

	///////////////////////////////////////////////////////////////////////////////////////////
	// File Searcher methods.
	///////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Called at the start of a browse search so that subclasses can clean up
	 * the cache. Does nothing by default.
	 */
	protected void cleanupCache( ) {
	} //EndMethod
	
	/**
	 * This is called to retrieve the proper display name from the dbo.
	 */
	protected String createDisplayName( DocbaseObject theDbObject )
		throws DfException
	{
		return theDbObject.getObjectName( );
	} //EndMethod

	/**
	 * This will go out to the cache and attempt to find the file name in the
	 * cache. If the file is found then its size is returned, else -1.
	 * 
	 * @returns long The size of the file if it exists locally
	 *          or -1 other wise.
	 */
	protected long getFileSize( SearchItemFileInfo theFileInfo,
				DocbaseObject theDocbaseObject, String theCacheRoot )
		throws DfException
	{
		Log.logInform(this, "getFileSize()");

		long theFileSize = -1;

        //The filename passed in is relative to the CIFS drive, so we need to
        //make it relative to the cacheroot
        String theFullName = theFileInfo.getSMBPathDisplayName();

        if(theFullName != null)
        {
            String theCacheFileName =
                    FSSPathConverter.SMBToCache(mySessionKey, theFullName);
            File theCacheFile = new File(theCacheFileName);
            // Only an existing cache file gives a size. Otherwise the -1 marker is returned.
            if(theCacheFile.exists())
            {
                theFileSize = theCacheFile.length();

                Log.logVerboseDebug(this, "Cache File Size = " + theFileSize);
            }
        }

		return theFileSize;
	} //EndMethod
	
	/**
	 * This is called to determine if this file has an extension or not. This is
	 * still a general question and therefore this will simply check for the
	 * following:<br>
	 * 1.) <b>filename has a . inside of it. </b><br>
	 * 2.) <b>If the . exists, will it be length <= 4 </b><br>
	 * If yes on both of these then we will assume that it has an extension.
	 * Otherwise we must conclude that the extension has been tacked onto the
	 * name.
	 */
	protected boolean hasExtension( String name ) {
		int dotIndex = name.lastIndexOf('.');
		// if we find no dot then it has been only one name.
		if( dotIndex == -1 )
			return false;
		
		// The length includes the dot, so the limit of 5 allows up to four extension letters.
		// "a.html" gives 5 and counts as an extension, "a.jpeg2" gives 6 and does not, and "a."
		// gives 1 and counts.
		int extLength = name.length() - dotIndex;
		if( extLength > 5 )
			return false;

		return true;
	} //EndMethod

    /** Creates a SearchItemFileInfo object for the supplied File
     */
    protected SearchItemFileInfo createSearchFileInfo(File theFile)
    {
        SearchItemFileInfo theFileInfo = new SearchItemFileInfo();
        theFileInfo.setDisplayName(theFile.getName());
        long theFileDate = theFile.lastModified();
        // The local timestamp is adjusted for DST to match how docbase dates are shown.
        long theAdjustDate = DocbaseObject.adjustTimeForDST(theFileDate);
        theFileInfo.setModificationDate(new Date(theAdjustDate));
        theFileInfo.setIsFolder(theFile.isDirectory());
        theFileInfo.setIsHidden(false);
        // For a missing file, canWrite would report false. The file is therefore marked writable
        // instead of read-only.
        if(!theFile.exists())
        {
            theFileInfo.setIsReadOnly(false);
        }
        else
        {
            theFileInfo.setIsReadOnly(!theFile.canWrite());
        }
        // A missing file reports length 0.
        theFileInfo.setFileSize(theFile.length());
        return theFileInfo;
    }

} //EndClass
