/*
 * Keeps every ingest setting as a named parameter on the shared task context. Strings pass
 * straight through, booleans are stored as text and parsed back, and the postscript resolution
 * list round-trips through XML, so each getter rebuilds its value from the stored string.
 */
package com.seldevia.app.fss.components.tasks.ingest;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.common.xmlhandler.XMLHandlingException;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

public class IngestTaskContextImpl extends BaseFSSTaskContextImpl 
                                        implements IIngestTaskContext
{
  public String getFileSetXML()
  {
    return getParameter(FILE_SET_XML);
  }
  
  public void setFileSetXML(String fileSetXml)
  {
    setParameter(FILE_SET_XML, fileSetXml);
  }
  
  public String getServerIPAddress()
  {
    return getParameter(SERVER_IP_ADDRESS);
  }
  
  public void setServerIPAddress(String sipAddress)
  {
    setParameter(SERVER_IP_ADDRESS, sipAddress);
  }
 
  public String getCacheRoot()
  {
    return getParameter(CACHE_ROOT);
  }
  
  public void setCacheRoot(String cacheRoot)
  {
    setParameter(CACHE_ROOT, cacheRoot);
  }
  
  public String getServerOS()
  {
    return getParameter(SERVER_OS);
  }
  
  public void setServerOS(String OS)
  {
    setParameter(SERVER_OS, OS);
  }
  
  public boolean isSilent()
  {
    String theSilentStr = getParameter(SILENT_IMPORT);
    // Boolean.valueOf yields true only for "true" in any letter case, so an unset (null) or
    // unexpected value reads as not silent.
    return (Boolean.valueOf(theSilentStr)).booleanValue();
  }
  
  public void setSilent(boolean isSilent)
  {
    // Written as "true" or "false" so that isSilent can parse it back.
    setParameter(SILENT_IMPORT, String.valueOf(isSilent));
  }
  
  public String getDataDictionaryXML()
  {
    return getParameter(DATA_DICT_XML);
  }
  
  public void setDataDictionaryXML(String dataDictXML)
  {
    setParameter(DATA_DICT_XML, dataDictXML);
  }

  public StringList getPostscriptResolutionList()
  {
    // Starts empty so the caller still gets a list when parsing fails.
    StringList theList = new StringList();
    XMLHandler theXmlHandler = new XMLHandler();
    String theXml  = getParameter(POSTSCRIPT_RES_LIST);
    try
    {
      // Each call parses afresh, so changes to the returned list are not kept; store them with the
      // setter.
      theList = (StringList) theXmlHandler.parse(theXml);
    } 
    catch (XMLHandlingException theError)
    {
      Log.logError(this, theError);
    }//endcatch
    return theList;
  }
  
  public void setPostscriptResolutionList(StringList thePrintResList)
  {
    // Serialised with toXmlString, the form the getter parses; the list must not be null because
    // it is dereferenced here.
    setParameter(POSTSCRIPT_RES_LIST, thePrintResList.toXmlString());
  }
  
  public String getProgressKey()
  {
    return getParameter(PROGRESS_KEY);
  }
  
  public void setProgressKey(String theProgressKey)
  {
    setParameter(PROGRESS_KEY, theProgressKey);
  }
  
  public boolean isOptimisticLocking()
  {
    String theOptLockingStr = getParameter(OPTIMISTIC_LOCKING);
    // Parsed the same way as isSilent: anything but "true", including an unset value, gives false.
    return (Boolean.valueOf(theOptLockingStr)).booleanValue();
  }
  
  public void setOptimisticLocking(boolean isOptimisticLocking)
  {
    setParameter(OPTIMISTIC_LOCKING, String.valueOf(isOptimisticLocking));
  }
  
}//endIngestTaskContextImpl
