package com.seldevia.app.fss.components.tasks.transferingestfiles;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

/**
 * Keeps every value as a named parameter of the base context. Strings are stored as given and
 * flags are stored as Boolean objects.
 */
public class TransferIngestFilesTaskContextImpl 
  extends BaseFSSTaskContextImpl 
  implements ITransferIngestFilesTaskContext {

  /*
   * Returns the XML serialization of the file set to transfer.
   */
  public String getFileSetXML() {
    return getParameter(FILE_SET_XML);
  }


  /*
   * Sets the XML serialization of the file set to transfer.
   *
   * @param fileSetXML - XML serialization of the file set to transfer.
   */
  public void setFileSetXML(String fileSetXML) {
    setParameter(FILE_SET_XML, fileSetXML);
  }
    
    
  /*
   * Returns true if the TransferIngestFiles task must display the progress dialog 
   * while the ingested files are being transferred; otherwise, false is returned.
   */
  public boolean isDialogShowing() {
    // A flag that was never set cannot be unboxed, so setDialogShowing must run before this is
    // read.
    Boolean isDialogShowing = (Boolean) getParameterObject(SHOW_PROGRESS_DIALOG);
    return isDialogShowing.booleanValue();
  }

    
  /*
   * If true, indicates that the TransferIngestFiles task must display the progress dialog 
   * while the ingested files are being transferred.  If false no progress dialog is displayed.
   *
   * @param showing - If true, the progress dialog is displayed during the transfer.
   */
  public void setDialogShowing(boolean showing) {
    setParameter(SHOW_PROGRESS_DIALOG, new Boolean(showing));
  }


  /*
   * Returns true if the transfer has been cancelled; otherwise, false is returned.
   */
  public boolean isIngestCancelled() {
    // The cancel flag is read the same way. It must be set, for example to false, before the first
    // check, not only when the transfer is cancelled.
    Boolean isCancelled = (Boolean) getParameterObject(INGEST_CANCELLED);
    return isCancelled.booleanValue();
  }

    
  /*
   * If true, indicates that the transfer has been cancelled.
   *
   * @param cancelled - If cancelled is true, this indicates that the transfer has been 
   *                    cancelled.
   */
  public void setIngestCancelled(boolean cancelled) {
    // Storing true here is the only way this context records a cancellation; readers see it
    // through isIngestCancelled.
    setParameter(INGEST_CANCELLED, new Boolean(cancelled));
  }


  /*
   * Returns the name of the file share.
   */
  public String getShareName() {
    return getParameter(SHARE_NAME);
  }

    
  /*
   * Sets the share name of the file share for the TransferIngestFiles task.
   *
   * @param shareName - The name of the share for transferring files.
   */
  public void setShareName(String shareName) {
    setParameter(SHARE_NAME, shareName);
  }


  /*
   * Returns the name of the Documentum server cache root for the TransferIngestFiles task.
   */
  public String getServerCacheRoot() {
    return getParameter(SERVER_CACHE_ROOT);
  }


  /*
   * Sets the name of the Documentum server cache root for the TransferIngestFiles task.
   *
   * @param cacheRoot - The name of the cache root for the TransferIngestFiles task.
   */
  public void setServerCacheRoot(String cacheRoot) {
    setParameter(SERVER_CACHE_ROOT, cacheRoot);
  }


  /*
   * Returns the name of the server operating system for the TransferIngestFiles task.
   */
  public String getServerOS() {
    return getParameter(SERVER_OS);
  }


  /*
   * Sets the name of the Documentum server operating system for the TransferIngestFiles task.
   *
   * @param serverOs - The name of the Documentum server operating system.
   */
  public void setServerOS(String serverOs) {
    setParameter(SERVER_OS, serverOs);
  }


  /*
   * Returns the name of the Documentum server for the TransferIngestFiles task.
   */
  public String getServerName() {
    return getParameter(SERVER_NAME);
  }


  /*
   * Sets the name of the Documentum server for the TransferIngestFiles task.
   *
   * @param serverName - The name of the Documentum server.
   */
  public void setServerName(String serverName) {
    setParameter(SERVER_NAME, serverName);
  }
}
