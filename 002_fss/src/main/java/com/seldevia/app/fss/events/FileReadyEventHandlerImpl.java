package com.seldevia.app.fss.events;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventHandler;
import com.seldevia.uc.impl.components.services.event.ABaseHandlerImpl;

/**
 * This handler receives the events for the files that are ready for import to docbase.
 */
public class FileReadyEventHandlerImpl extends ABaseHandlerImpl implements IEventHandler
{
  /**
   * Constructor
   */
  public FileReadyEventHandlerImpl()
  {
    // The handler is known by this name when events are dispatched to it.
    super("FileReadyEventHandler");
  }

  /**
   * Dispatch the event.
   *
   * This  method is called by event sink when an event is dispatched to us
   *
   *
   * @param theEvent   the event to be processed
   */
  public void notify(IEvent theEvent)
  {
    // extract the information from the event
    String theSessionKeyStr = (String)theEvent.getContext().getProperty("sessionKey");
    // create a Key
    FSSSessionKey theSessionKey = new FSSSessionKey(theSessionKeyStr);

    //get the filename
    String theFilename = (String)theEvent.getContext().getProperty("filename");

    // get the monitor
    ICacheMonitor theManager = FSSFileCacheMonitor.getCacheMonitor(theSessionKey);
    // The "sessionKey" property holds the key as a string and is rebuilt into an FSSSessionKey, so
    // the file is marked ready in the monitor for that session.
    theManager.setFileReady(theFilename);
  }
}
