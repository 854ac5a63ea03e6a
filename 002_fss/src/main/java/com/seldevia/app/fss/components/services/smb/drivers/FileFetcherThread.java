package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Thread that fetches the content of a docbase object into a local file
 * and reports the progress and the outcome of the fetch.
 */
public class FileFetcherThread extends Thread
{

  private FSSSessionKey myKey;

  private DocbaseObject myDbObject;

  private File myFile;

  private RandomAccessFile myRaf;

  private boolean myFetchFailed;

  private String myErrorMessage;

  private boolean myFetchIsFinished;

/**
 * Constructor for object.
 * @param aKey object session key
 * @param aDbObject object to fetch
 * @param aFilePath full file path
 */
public FileFetcherThread(FSSSessionKey aKey, DocbaseObject aDbObject, String aFilePath)
{
    this.myKey = aKey;
    this.myDbObject = aDbObject;
    this.myFile = new File(aFilePath);
    myFetchIsFinished = false;
}

/**
 * Fetches the content of the docbase object into the local file.
 */
public void run()
{
	try {
		// Opened only to poll the length while the fetch writes the file. The network file's open
		// runs at the same time as this thread starts, so either may create the file.
		myRaf = new RandomAccessFile(myFile, "rw");  
		Log.logDebug(this, "About to fetch file: " + myFile.getAbsolutePath());
		myFetchFailed = false;
		myDbObject.getContentFile(myFile);
		Log.logDebug(this, "Finished fetching file: " + myFile.getAbsolutePath());
		// Set before the handle closes, so from here on getAmountFetched reads File.length()
		// instead of the handle.
		myFetchIsFinished = true;
		myRaf.close();
	}
	catch (Exception theError) {
		// A failed fetch also counts as finished, so pollers of isFinished stop waiting and must
		// then check isFailedFetch.
		myFetchIsFinished = true;
		myFetchFailed = true;
		myErrorMessage = theError.getMessage();
		Log.logError(this, "Error fetching file: " + myFile.getAbsolutePath());
		Log.logError(this, theError);
	}
}

/**
 * @return <code>true</code> if the fetch failed
 */
public boolean isFailedFetch()
{
	return myFetchFailed;
}

/**
 * @return how much of the file has been fetched, if it is complete
 * this simply returns the entire file size.
 */
public long getAmountFetched() 
{
	// Stays 0 if reading the handle's length throws.
	long theLength = 0;
	if (!myFetchIsFinished && myRaf != null) {
		try {
			theLength = myRaf.length();
		} catch (Exception theError) {
			Log.logError(this, theError);
		}
	}
	else {
		theLength = myFile.length();
	}
	return theLength;
}

/**
 * @return error message from the failed fetch process
 */
public String getErrorMessage()
{
	return myErrorMessage;
}

public boolean isFinished() {
	return myFetchIsFinished;
}

}
