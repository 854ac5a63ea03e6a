package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSNetworkFile;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;

import java.io.File;
import java.io.IOException;

/**
 * This will extend the capabilities of the generic docbase network file and
 * provide file system services that are specific for the mac operating system.
 * These services will permit users to load resource forks from mac files.
 */
public class BaseMacOSDocbaseNetworkFile extends BaseDocbaseNetworkFile
{	
	/**
	 * Construct a new mac file.
	 * @param theNetworkFile The network file that initialized this
	 * object.
	 */
	public BaseMacOSDocbaseNetworkFile(FSSNetworkFile theNetworkFile)
	{
		super(theNetworkFile);
	} //EndMethod
	
	/**
	 * Construct a new file rooted off a given path.
	 * @param theFile The java representation of the local file in
	 * this filesystem.
	 * @param theNetPath The path to the root of this file within
	 * the mac file system.
	 * @param theSessionKey The session key that identfied this
	 * network file.
	 */
	public BaseMacOSDocbaseNetworkFile(File theFile, String theNetPath,
		FSSSessionKey theSessionKey)
	{
		super(theFile, theNetPath, theSessionKey);
	} //EndMethod
	
	/**
	 * Construct a new file rooted off of path.
	 * @param theFilename
	 * @param theNetPath
	 * @param theSessionKey
	 */
	public BaseMacOSDocbaseNetworkFile(String theFilename, String theNetPath,
		FSSSessionKey theSessionKey)
	{
		super(theFilename, theNetPath, theSessionKey);
	} //EndMethod
	
	/**
	 * Constructs a new file object with the given mode.
	 * @param theFilename The name of the mac file in the file
	 * system.
	 * @param theMode The mode that the file is associated with.
	 * @param theSessionKey The session that this network file was
	 * loaded under.
	 */
	public BaseMacOSDocbaseNetworkFile(String theFilename, int theMode,
		FSSSessionKey theSessionKey)
	{
		super(theFilename, theMode, theSessionKey);
	} //EndMethod
	
	////////////////////////////////////////////////////////////////////////////
	// MacOS file system methods
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * This is called to ensure that we open the proper resource fork file for
	 * the current operation. This will determine if we are actually working on
	 * a resource fork file and, if so, retrieve it from the docbase object.
	 * @return true if a resource fork was retrieved.
	 */
	protected boolean openResourceForkFile()
		throws IOException {
		// The result is false if the file already exists, the name is not a resource fork, or
		// there is no persistent docbase object.
		boolean isRetrieved = false;
		// We will open up the current file.
		File theFile = getFile();
		
		// Only a missing file needs to be retrieved.
		if( !theFile.exists() ) {
			// If the parent does not already exist then we need to make the
			// directory.
			File dir = new File(theFile.getParent());
			// The parent directory is created before the fork is written, the same as in the base
			// open.
			if(!dir.exists()) {
				boolean success = dir.mkdirs();
				if(!success)
					throw new java.io.IOException("Unable to create directory to store object:"+
						dir.getAbsolutePath());
			}

			IFSSSession theSession = FSSSessionManager.getSession(getSessionKey());
			String theOs = theSession.getClientOs();
			// Only resource fork names for the session's client OS are retrieved here. All other
			// files fall through to the base open.
			if( OSUtils.isSMBMacOSResourceForkFile(theOs, getFullName()) ) {
				
				// Retrieve the resource fork from the docbase object.
				DocbaseObject theDbObj = getDocbaseObject();
				if( theDbObj!=null && theDbObj.isPersistent() )
				{
					// The fork is written straight into the local file. isRetrieved becomes true
					// only if this call returns without throwing.
					theDbObj.getResourceFork(theOs, theFile);
					isRetrieved = true;
				} //EndIf
			} //EndIf
		} //EndIf (NoFile)
		
		// A true result makes openFile skip super.openFile completely. A retrieved fork therefore
		// starts no fetcher and never reaches the base open.
		return isRetrieved;
	} //EndMethod

	///////////////////////////////////////////////////////////////////////////////////
	// Network File Methods
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * Opens the file, retrieving the resource fork if this is a resource fork
	 * file.
	 */
	public void openFile(boolean theCreationFlag)
		throws IOException
	{
		// We need to ensure that were are opened.
		if( !openResourceForkFile() )
		{
			// This was not a resource fork file so we will allow the parent to do whatever
			// needs to be done.
	        super.openFile(theCreationFlag);
		} //EndIf
	} //EndMethod
	
	/**
	 * Sets the granted access for the given network file. This always grants
	 * access mode 2, whatever access was requested.
	 */
	public void setGrantedAccess(int theGrantedAccess) {
		// The requested access is ignored, and the value 2 is always passed up.
		super.setGrantedAccess(2);
	} //EndMethod

} //EndClass
