// Stand-in for the maker's framework class com.seldevia.uc.impl.components.services.event.EventService.
package com.seldevia.uc.impl.components.services.event;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventHandler;
import com.seldevia.uc.impl.remote.RemoteHandler;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Calls notify on the handlers subscribed under an event's id, in this process or in the
 * framework instance at an address.
 */
public class EventService
{
  /** Event id to Vector of IEventHandler. */
  private static Hashtable ourHandlers = new Hashtable();

  public static void subscribe(String theEventId, IEventHandler theHandler)
  {
    synchronized (ourHandlers)
    {
      Vector theList = (Vector) ourHandlers.get(theEventId);
      if (theList == null)
      {
        theList = new Vector();
        ourHandlers.put(theEventId, theList);
      }
      theList.addElement(theHandler);
    }
  }

  public static void unSubscribe(String theEventId, String theSubscriberId)
  {
    synchronized (ourHandlers)
    {
      Vector theList = (Vector) ourHandlers.get(theEventId);
      for (int i = (theList == null ? -1 : theList.size() - 1); i >= 0; i--)
      {
        if (((IEventHandler) theList.elementAt(i)).getSubscriberId().equals(theSubscriberId))
        {
          theList.removeElementAt(i);
        }
      }
    }
  }

  /**
   * Notifies, in this thread, each handler subscribed under the event's id. A handler that
   * throws is logged and the others are still notified.
   */
  public static void publish(IEvent theEvent)
  {
    Vector theList;
    synchronized (ourHandlers)
    {
      theList = (Vector) ourHandlers.get(theEvent.getId());
      theList = (theList == null ? new Vector() : new Vector(theList));
    }
    for (int i = 0; i < theList.size(); i++)
    {
      IEventHandler theHandler = (IEventHandler) theList.elementAt(i);
      try
      {
        theHandler.notify(theEvent);
      }
      catch (RuntimeException theError)
      {
        Log.logError(EventService.class.getName(), "Handler " + theHandler.getSubscriberId()
            + " failed on " + theEvent);
        Log.logError(EventService.class.getName(), theError);
      }
    }
  }

  /** Publishes the event (sent Java-serialized) in the framework instance at the address. */
  public static void publish(String theAddress, IEvent theEvent) throws IOException
  {
    Vector theParams = new Vector();
    theParams.addElement(RemoteHandler.serialize(theEvent));
    try
    {
      RemoteHandler.call(theAddress, RemoteHandler.PUBLISH, theParams);
    }
    catch (XmlRpcException theError)
    {
      throw new IOException("Event service at " + theAddress + ": " + theError.getMessage());
    }
  }
}
