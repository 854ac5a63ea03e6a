package com.seldevia.app.fss.components.tasks.ingest;

import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

/**
 * @see IFSSTaskContext
 */
public interface IIngestTaskContext extends IFSSTaskContext
{
  //the name of the parameters we can pass from the inbox task to the task service
  public static final String FILE_SET_XML    = "FileSetXML";
  /**
   * These values are the keys the parameters are stored under, so senders must use the same
   * strings; FILE_SET_XML matches the import context's key.
   */
  public static final String SERVER_IP_ADDRESS    = "ServerIPAddress";
  public static final String CACHE_ROOT       = "CacheRoot";
  public static final String SERVER_OS        = "ServerOS";
  /**
   * Flags such as this one and OPTIMISTIC_LOCKING are stored as the text form of a boolean, not as
   * Boolean objects.
   */
  public static final String SILENT_IMPORT    = "isSilent";
  public static final String DATA_DICT_XML    = "DataDictXml";
  /**
   * Holds the StringList serialized to XML text, not the list object itself.
   */
  public static final String POSTSCRIPT_RES_LIST= "PostscriptResolutionList";
  public static final String PROGRESS_KEY  = "ProgressKey";
  public static final String OPTIMISTIC_LOCKING = "isOptimisticLocking";
  
  /**
   * Gets the associated file set XML
   * 
   * @return  file set XML
   */
  String getFileSetXML();
  
  /**
   * Sets the associated file set XML
   * @param theXml  file set XML
   */
  void setFileSetXML (String theXml);
  
  /**
   * Gets the IP address of the server being ingested from
   * 
   * @return  IP address
   */
  String getServerIPAddress();
  
  /**
   * Sets The IP address of the server being ingested from
   * 
   * @param sipAddress
   */
  void setServerIPAddress(String sipAddress);
  
  /**
   * Gets the cache root directory being ingested from
   * 
   * @return  cache root directory
   */
  String getCacheRoot();
  
  /**
   * Sets The cache root directory being ingested from
   * 
   * @param theCacheRoot
   */
  void setCacheRoot(String theCacheRoot);
  
  /**
   * Gets the server's operating system being ingested from
   * 
   * @return  operating system
   */
  String getServerOS();
  
  /**
   * Sets The server's operating system being ingested from
   * 
   * @param OS
   */
  void setServerOS(String OS);
  
  /**
   * This retrieves whether the import is silent to the 
   * user.
   * @return boolean
   */
  boolean isSilent();
  
  /**
   * This sets the silent state of the import.
   * @param isSilent
   */
  void setSilent(boolean isSilent);
  
  /**
   * Retrieves the data dictionary XML.
   * @return  xml string containing data dictionary attributes
   */
  String getDataDictionaryXML();
  
  /**
   * Allows a caller to set the XML string for the data
   * dictionary collection
   * 
   * @param dataDictXML data dictionary XML
   */
  void setDataDictionaryXML(String dataDictXML);
  
  /**
   * Retrieves the postscript resolution list which will be a parameter 
   * for the base task  
   *  
   * @return  StringList of printing resolutions
   */
  StringList getPostscriptResolutionList();
  
  /**
   * Allows a caller to set the StringList of printing resolutions
   * 
   * @param thePrintResList the string list using XMLHandler.
   */
  void setPostscriptResolutionList(StringList thePrintResList);
  
  /**
   * Stored and returned as a plain string under PROGRESS_KEY.
   */
  public String getProgressKey();
  public void setProgressKey(String theProgressKey);

  /**
   * In IngestTaskContextImpl a missing value, or text other than true, reads as false.
   */
  public boolean isOptimisticLocking();
  public void setOptimisticLocking(boolean isOptimisticLocking);
}//endIIngestTaskContext
