package com.seldevia.app.fss.dialog.bulkimport;

/**
 * Contains the results of a file import operation. 
 */
public class ImportResult 
{
	/**
	 * False until setSuccessful() is called, so an unset result reads as a failure.
	 */
	private boolean myRequestSuccessful;
	private String myObjectPath;
	/**
	 * The table shows this only when the result is not successful.
	 */
	private String myErrorMessage;
	
	/**
	 * Determines if the import was successful.
	 * @return <code>true</code> if the import succeeded. <code>false</code> if it failed.
	 */
	public boolean isSuccessful()
	{
		return myRequestSuccessful;
	}
	
	/**
	 * Sets the import result's success flag to allow for proper rendering of the result.
	 * @param theRequestSuccessful set to <code>true</code> if the import was successful.
	 * <code>false</code> otherwise. 
	 */
	public void setSuccessful(boolean theRequestSuccessful)
	{
		myRequestSuccessful = theRequestSuccessful;
	}

	/**
	 * Determines the path of the object being imported.
	 * @return the path of the object being imported.
	 */
	public String getObjectPath()
	{
		return myObjectPath;
	}
	
	/**
	 * Sets the path of the object being imported.
	 * @param theObjectPath the path of the object being imported.
	 */
	public void setObjectPath(String theObjectPath)
	{
		myObjectPath = theObjectPath;
	}
	
	/**
	 * Determines the error message associated with an import that was not
	 * successful.
	 * @return the error message related to an unsuccessful import.
	 */
	public String getErrorMessage()
	{
		return myErrorMessage;
	}
	
	/**
	 * Sets the error message associated with an import that was not successful.
	 * @param theErrorMessage the error message describing what went wrong.
	 */
	public void setErrorMessage(String theErrorMessage)
	{
		myErrorMessage = theErrorMessage;
	}
}
