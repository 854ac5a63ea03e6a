package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.dbtask.NoncabinetPath;

import java.io.File;

/**
 * Class representing a checkin that was attempted and failed.
 * This class serves as a container to hold relevant information about the failure,
 * so that further actions may be taken with regard to failed checkins.
 *
 */
class FailedCheckin
{
	private NoncabinetPath docbasePath;
	private String objectId;
	private File localFile;
	/**
	 * Used only for its message in toString; there is no getter.
	 */
	private Exception exception;
	
	public FailedCheckin(NoncabinetPath docbasePath,
					    String sysObjectId,
					    File localFile,
					    Exception exception)
	{
		this.docbasePath = docbasePath;
		this.objectId = sysObjectId;
		this.localFile = localFile;
		this.exception = exception;
	}
	
	public String getObjectId()
	{
		return objectId;
	}
	
	public File getLocalFile()
	{
		return localFile;
	}
	
	public NoncabinetPath getDocbasePath()
	{
		return docbasePath;
	}
	
	/**
	 * Any null field prints as "null", and a missing exception as "Unknown reason.", so this never
	 * throws on partly filled failures.
	 */
	public String toString()
	{
		String quotedPathName = docbasePath == null ? "null" : docbasePath.toQuoted();
		String id = objectId == null ? "null" : objectId;
		String file = localFile == null ? "null" : localFile.getAbsolutePath();
		String reason = exception == null ? "Unknown reason." : exception.getMessage();
		
		String toString = "Docbase Path " + quotedPathName + "." +
						  " Document object Id " + id + "." +
					      " Content source '" + file + "'." +
					      " " + reason;
		
		return toString;
		
	}
}
