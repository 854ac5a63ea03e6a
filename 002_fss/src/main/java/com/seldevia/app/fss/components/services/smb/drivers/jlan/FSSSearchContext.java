package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.smb.drivers.SearchItemFileInfo;
import com.seldevia.fc.common.DfException;
import com.starla.server.filesys.FileInfo;
import com.starla.server.filesys.SearchContext;

import java.util.Vector;

/**
 *       This class is used to record the search parameters and search results
 * from an active search.
 */

public class FSSSearchContext extends SearchContext {
	protected SearchItemFileInfo[] myList;

	protected int                  myCurrentIndex;

	/**
	 * Class constructor.
	 * 
	 * @param theList Vector
	 */
	public FSSSearchContext(Vector theList) {
		if (theList != null) {
			myList = (SearchItemFileInfo[]) theList
			    .toArray(new SearchItemFileInfo[theList.size()]);
		}
	}

	/**
	 * Return of the next file information in the search.
	 * 
	 * @param info FileInfo
	 * @return true if the file information has been filled in, else false
	 */
	public boolean nextFileInfo(FileInfo info) {
	  Log.logInform(this, "nextFileInfo( )");
		boolean hasNextInfo = false;

		// Check if there is a file in the list

		if (myList != null && myCurrentIndex < myList.length) {

			// Get details of the current file in the array

			SearchItemFileInfo theFileInfo = myList[myCurrentIndex++];

			if (theFileInfo != null) {
				try {
				 info.setFileName(theFileInfo.getDisplayName()); // Set the file name
				 info.setFileSize(theFileInfo.getFileSize()); 
				 info.setFileAttributes(theFileInfo.getFileAttributes()); 
				 
				 setFileDates(info, theFileInfo);
				 hasNextInfo = true;
				} catch (DfException  e) {
					Log.logError(this, e);
				}
			}
		}
		Log.logInform(this, "done nextFileInfo( )");
		return hasNextInfo;
	}

	/**
	 * Return the resume id for the current file/directory in the search.
	 * 
	 * @return int
	 */
	public int getResumeId() {
		return myCurrentIndex;
	}

	/**
	 * Determine if there are more files for this search.
	 * 
	 * @return boolean
	 */
	public boolean hasMoreFiles() {

		// Check if there are any files left

		if (myList != null && myCurrentIndex >= myList.length) {
			return false;
		}
		return true;
	}

	/**
	 * Return the next file name.
	 * 
	 * @return String
	 */
	public String nextFileName() {
		if (myList != null
		    && myCurrentIndex < myList.length) {
			return myList[myCurrentIndex++].getDisplayName();
		}
		return null;
	}

	/**
	 * Restart a search at the specified file.
	 * 
	 * @param info File details to restart the search at.
	 * @return boolean
	 */
	public boolean restartAt(FileInfo info) {

		// Search backwards from the current position

		boolean restartOK = false;
		myCurrentIndex--;

		while (myCurrentIndex > 0 && !restartOK && myList != null) {
			if (myList[myCurrentIndex].getDisplayName().compareTo(info.getFileName()) == 0) {
				restartOK = true; // Match on file name
			} else {
				myCurrentIndex--; // Try the previous file
			}
		}

		return restartOK;
	}

	/**
	 * Restart a search at the specified file.
	 * 
	 * @param resumeId int
	 * @return boolean
	 */
	public boolean restartAt(int resumeId) {

		if (myList != null && resumeId < myList.length) {
			myCurrentIndex = resumeId;
			return true;
		}

		return false;
	}
	
	protected void setFileDates(FileInfo info, SearchItemFileInfo theFileInfo) throws DfException {
	  info.setAccessDateTime(theFileInfo.getLastAccessedDate());
	  info.setCreationDateTime(theFileInfo.getCreationDate());
	  info.setModifyDateTime(theFileInfo.getModificationDate());
	}

}
