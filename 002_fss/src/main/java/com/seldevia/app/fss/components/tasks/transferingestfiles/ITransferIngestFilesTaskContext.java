/*
 * Declares the inputs for transferring ingested files: the file set as XML, flags for the progress
 * dialog and cancellation, and the share, server cache root, server operating system and server
 * name.
 */
package com.seldevia.app.fss.components.tasks.transferingestfiles;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

public interface ITransferIngestFilesTaskContext extends IFSSTaskContext {

  /**
   * Each constant is the parameter key the matching value is stored under; values are strings
   * except the two flag keys, which hold Boolean objects.
   */
  public static final String FILE_SET_XML              = "FileSetXML";
  public static final String SHOW_PROGRESS_DIALOG      = "IsShowingDialog";
  public static final String INGEST_CANCELLED          = "IsIngestCancelled";
  public static final String SHARE_NAME                = "ShareName";
  public static final String SERVER_CACHE_ROOT         = "CacheRoot";
  public static final String SERVER_OS                 = "ServerOS";
  public static final String SERVER_NAME               = "ServerName";

  public String getFileSetXML();
  public void setFileSetXML(String fileSetXML);
    
  public boolean isDialogShowing();
  public void setDialogShowing(boolean showing);

  public boolean isIngestCancelled();
  public void setIngestCancelled(boolean cancelled);

  public String getShareName();
  public void   setShareName(String shareName);

  public String getServerCacheRoot();
  public void   setServerCacheRoot(String cacheRoot);

  public String getServerOS();
  public void   setServerOS(String serverOs);

  public String getServerName();
  public void   setServerName(String serverName);

}
