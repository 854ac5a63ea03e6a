/*
 * Holds the mutable state for importing one file set: the root file set and its XML, its id, the
 * session key, resource bundle, transaction demarcator, staging directory and cached files.
 * Callers fill it through the setters, and later steps read the same instance back. It does no
 * synchronization.
 */
package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.dbtask.ITransactionDemarcator;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

import java.io.File;
import java.util.ResourceBundle;

final class FileSetContext
{
	private FileSet fileSetRoot;
  	private ResourceBundle resourceBundle;
	/**
	 * Defaults to true until setCheckoutFirst changes it.
	 */
	private boolean isCheckoutFirst = true;
	private FSSSessionKey fssKey;
	private int fileSetId;
	private String fileSetXmL;
	private String clientIPAddress = "localhost";
	/**
	 * Defaults to the server JVM's line separator until setClientLineSeparator replaces it.
	 */
	private String clientLineSeparator = System.getProperty("line.separator");

	/**
	 * Starts as an empty array so it can be iterated before any setter runs.
	 */
	private File[] cacheFileList = new File[0];
	private File stagingDirectory;
	private ITransactionDemarcator demarcator;

	public ITransactionDemarcator getDemarcator() {
		return demarcator;
	}

  	public String getClientLineSeparator() {
	  	return clientLineSeparator;
	}

  	public void setClientLineSeparator(String clientLineSeparator)  {
	  	this.clientLineSeparator = clientLineSeparator;
	}

	public void setDemarcator(ITransactionDemarcator demarcator) {
		this.demarcator = demarcator;
	}

  public int getFileSetId() {
	  return fileSetId;
	}

  public void setFileSetId(int fileSetId) {
	  this.fileSetId = fileSetId;
	}

  public FSSSessionKey getFssKey() {
	 return fssKey;
	}

  public void setFssKey(FSSSessionKey fssKey) {
	this.fssKey = fssKey;
	}

  /**
   * Reads the address from the session key, not from the clientIPAddress field, so setFssKey must
   * be called first or this throws NullPointerException.
   */
  public String getClientIPAddress() {
    return fssKey.getClientIpAddress();
	}

  public FileSet getFileSetRoot() {
    return fileSetRoot;
  }

  public void setFileSetRoot(FileSet fileSetRoot) {
    this.fileSetRoot = fileSetRoot;
  }

  public ResourceBundle getResourceBundle() {
    return resourceBundle;
  }

  public void setResourceBundle(ResourceBundle resourceBundle) {
    this.resourceBundle = resourceBundle;
  }

  public boolean isCheckoutFirst() {
		return isCheckoutFirst;
	}

  public void setCheckoutFirst(boolean checkoutFirst) {
		isCheckoutFirst = checkoutFirst;
	}

  	/**
  	 * Returns the stored array itself, so element changes are seen by every holder of this
  	 * context.
  	 */
  	public File[] getCacheFileList() {
		return cacheFileList;
	}

	public void setCacheFileList(File[] cacheFileList) {
		this.cacheFileList = cacheFileList;
	}

  public String getFileSetXml() {
	  return fileSetXmL;
	}

  public void setFileSetXml(String fileSetXmL) {
	  this.fileSetXmL = fileSetXmL;
	}

  	public void setStagingDirectory(File stagingDirectory) {
		this.stagingDirectory = stagingDirectory;
	}

	public File getStagingDirectory() {
		return stagingDirectory;
	}
}
