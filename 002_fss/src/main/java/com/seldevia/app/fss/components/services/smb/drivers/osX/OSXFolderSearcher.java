package com.seldevia.app.fss.components.services.smb.drivers.osX;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.BaseSearcher;
import com.seldevia.app.fss.components.services.smb.drivers.SearchItemFileInfo;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;
import com.seldevia.app.fss.components.services.smb.util.docbaseobject.ResourceForkInfo;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Vector;

public class OSXFolderSearcher extends BaseSearcher {

	public OSXFolderSearcher(FSSSessionKey theKey) {
		super(theKey);
	}

	public Vector initSearch(String theObjectPath, int theSearchAttrs,
			boolean isBrowse) throws FileNotFoundException {
		Log.logInform(this, "initSearch");

		Vector theSearchResults = super.initSearch(theObjectPath, theSearchAttrs, isBrowse);
		
		Log.logVerboseDebug(this, "Search results from base class: ");
		Log.logVerboseDebug(this, theSearchResults);

		// Now check for MacOS files in the cache, but not in the docbase folder
		String theCacheRoot = getCacheRoot();

		if (isBrowse) {
			// The size is taken before the loop, so the "._" entries appended inside it are never
			// revisited.
			int theListSize = theSearchResults.size();
			for( int i=0; i<theListSize; i++ ){
				try{
					SearchItemFileInfo theFileInfo = (SearchItemFileInfo)theSearchResults.elementAt(i);
					if( !theFileInfo.isFolder() ){
						//check to see if we need to deal with a resource fork file as
						//well
						String theId = theFileInfo.getDocbaseId();
						// Only files with a docbase id that is neither null nor all zeros are
						// checked for a resource fork.
						if( theId != null && !"0000000000000000".equals(theId) ){
							DocbaseObject theDbObject = theFileInfo.getDocbaseObject();
							if( theDbObject != null ){
								String theRFName = "._"+theFileInfo.getDisplayName();
								String theSMBParent = theObjectPath+ '\\';
								String theSMBDisplayFilename = theSMBParent+theRFName;
								//now check to see whether the docbase object has a resource fork or not
								ResourceForkInfo theResourceForkInfo = theDbObject.getResourceForkInfo();
								// A fork exists when its size is known (not -1) or the
								// other-ticket flag is true.
								if( theResourceForkInfo.getResourceForkSize() != -1 ||
									(theResourceForkInfo.isHasOtherTicket() != null &&
									theResourceForkInfo.isHasOtherTicket().booleanValue()) ){
									//this docbase object has a resource fork. But we still need to figure out
									//how big it is.
									SearchItemFileInfo theRFFileInfo = new SearchItemFileInfo();
									theRFFileInfo.setIsFolder(theFileInfo.isFolder());
									theRFFileInfo.setIsHidden(theFileInfo.isHidden());
									theRFFileInfo.setIsReadOnly(theFileInfo.isReadOnly());
									theRFFileInfo.setLastAccessedDate(theFileInfo.getLastAccessedDate());
									theRFFileInfo.setCreationDate(theFileInfo.getCreationDate());
									theRFFileInfo.setModificationDate(theFileInfo.getModificationDate());
									theRFFileInfo.setSMBPathDisplayName(theSMBDisplayFilename);
									theRFFileInfo.setDisplayName(theRFName);
									
									long theRFFileSize = theResourceForkInfo.getResourceForkSize();
									long theRFCacheFileSize = getResourceForkFileSize(theRFFileInfo,theCacheRoot);
									// The size comes from the non-empty cache file first, then the
									// stored size. Only when both are unknown is the fork fetched
									// from the docbase into the cache.
									if( theRFCacheFileSize != 0){
										//this object is in the cache, so use its file size
										theRFFileSize = theRFCacheFileSize;								
									}
									else if( theRFFileSize == -1 ){
										//this object is not yet in the cache and we have no info at all about
										//its file size. So, we really have to do a getResource() on the docbase object.
										String theRFCachePath = FSSPathConverter.SMBToCache(mySessionKey, theSMBDisplayFilename);
										File theRFFile = new File(theRFCachePath);
										theDbObject.getResourceFork("Mac OS X", theRFFile); //this actually does the getResource()
										theRFFileSize = theRFFile.length();
										//cache the size of the file, so we don't have to do the above 
										//getResource() again. Note that the next time calls this code,
										//it will actually find this resource fork file in the cache as it tries to get
										//its file size & use the cache file size above.
										theResourceForkInfo.setResourceForkSize(theRFFileSize);
									}
									theRFFileInfo.setFileSize(theRFFileSize);
									Log.logVerboseDebug( this, "Add to search results: " + theRFFileInfo );
									theSearchResults.add(theRFFileInfo);
								}
							}
						}
					}
					else{
						//This is a folder. Create a folder in the local cache
						String theDirName = FSSPathConverter.SMBToCache(mySessionKey, theObjectPath+"\\"+theFileInfo.getObjectName());
						File dir = new File( theDirName );
						dir.mkdirs();
					}
				}
				catch( Exception theError ){
					Log.logError( this, theError );
				}			}
			//finally, cycle over any stragglers in the cache and make sure they got added 
			//into the search results (they may exist in the cache and not in Documentum)
			String dirname = FSSPathConverter.SMBToCache(mySessionKey, theObjectPath);
			
			File dir = new File( dirname );
			
			File[] fileList = dir.listFiles();
			if( fileList != null ){
				for( int i=0; i<fileList.length; i++ ){
					File file = (File)fileList[i];
					String filename = file.getName();
					
					Log.logVerboseDebug(this, "Testing cache file: " + filename);
					// Cache files are matched against the display names of the search results
					boolean isFileInResults = isFileInSearchResults(theSearchResults, filename);
					
					Log.logVerboseDebug(this, filename + " is in search results: " + isFileInResults);
					
					if (!isFileInResults) {
						SearchItemFileInfo theFileInfo = createSearchFileInfo( file );
						Log.logVerboseDebug( this, "Add to search results: " + theFileInfo );
						theSearchResults.add(theFileInfo);
					}
				}
			}
		} else if (theSearchResults.size() == 0) {
			IFSSSession theSession = FSSSessionManager.getSession(mySessionKey);
			String theOs = theSession.getClientOs();
			
			String theCacheFilename = FSSPathConverter.SMBToCache(mySessionKey, theObjectPath);
			
			File theCacheFile = new File( theCacheFilename );

			String theMappedFilename = OSUtils.getRemappedFilename(theOs, theCacheFile.getName());
			theCacheFile = new File(theCacheFile.getParentFile(), theMappedFilename);
			
			if (theCacheFile.exists()) {
				SearchItemFileInfo theFileInfo = createSearchFileInfo(theCacheFile);
								
				String theUnMappedFilename = OSUtils.getReverseMappedFilename(theOs, theCacheFile.getName());
				theFileInfo.setDisplayName(theUnMappedFilename);
				
				theSearchResults.add(theFileInfo);
			}
		}

		Log.logInform(this, "Done initSearch()");

		return theSearchResults;
	}

	private boolean isFileInSearchResults(Vector theSearchResults,
			String theFilename) {
		boolean isFound = false;
		
		Iterator theIter = theSearchResults.iterator();
		
		while (theIter.hasNext()) {
			SearchItemFileInfo theFileInfo = (SearchItemFileInfo)theIter.next();
			
			// Linear scan comparing display names with equals, so the match is case-sensitive.
			if (theFileInfo.getDisplayName().equals(theFilename)) {
				isFound = true;
				break;
			}
		}
		
		return isFound;
	}

	protected String createDisplayName(DocbaseObject theObject)
			throws DfException {
		String objName = theObject.getObjectName();

		if (theObject.isFolder()) {
			return objName;
		}

		boolean appendedExt = false;
		String ext = "";
		String nameWithExt = "";

		if (!hasExtension(objName)) {
			nameWithExt = objName;
			appendedExt = false;
		} else {
			nameWithExt = objName;
			appendedExt = false;
		}

		Integer iCount = lookupNameCount(nameWithExt);

		// The first occurrence of a name is returned unchanged and stored with count 1.
		if (iCount == null) {
			addNameCount(nameWithExt, 1);
			return nameWithExt;
		}

		// Repeated names get a counter before the last dot. For example, the second "report.doc"
		// becomes "report (2).doc" and a second "notes" becomes "notes (2)".
		int count = iCount.intValue() + 1;

		StringBuffer buf = new StringBuffer();

		if (!appendedExt) {
			buf.append(objName);

			int extIndex = objName.lastIndexOf(".");

			String objCount = " (" + count + ")";

			if (extIndex != -1) {
				buf.insert(extIndex, objCount);
			} else {
				buf.append(objCount);
			}
		} else {
			buf.append(objName);
			buf.append(" (");
			buf.append(count);
			buf.append(")");
			buf.append(".");
			buf.append(ext);
		}

		addNameCount(nameWithExt, count);

		return buf.toString();
	}

	/**
	 * Returns 0 when there is no SMB path, or when the cache file is missing or empty. File.length
	 * gives 0 for a missing file, so an empty fork looks the same as an uncached one.
	 */
	protected long getResourceForkFileSize( SearchItemFileInfo theFileInfo, String theCacheRoot ) throws DfException {
		long theFileSize = 0;
		String theFullName = theFileInfo.getSMBPathDisplayName();
		if( theFullName == null ){
			return theFileSize;
		}
		
		String cacheFileName = FSSPathConverter
		.SMBToCache(mySessionKey, theFullName);
		File f = new File(cacheFileName);

		// if the cache file exists, return its length
		if (f.length() != 0) {
			theFileSize = f.length();
		} else {
			// must not have this resource fork info in the cache area
			// just return 0 since we have no better information at this point.
		}

		Log.logDebug(this, theFullName + " is open so we are using the following file size: " + theFileSize);

		return theFileSize;
	}
}
