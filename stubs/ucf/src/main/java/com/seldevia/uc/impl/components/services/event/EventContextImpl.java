// Stand-in for the maker's framework class com.seldevia.uc.impl.components.services.event.EventContextImpl.
package com.seldevia.uc.impl.components.services.event;

import com.seldevia.uc.framework.components.services.event.IEventContext;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The key to object properties of an event. "ID" and "TYPE" hold the event's id and type.
 */
public class EventContextImpl implements IEventContext, Serializable
{
  private Hashtable myProperties = new Hashtable();

  public EventContextImpl()
  {
  }

  public Object getProperty(String theKey)
  {
    return myProperties.get(theKey);
  }

  public void setProperty(String theKey, Object theValue)
  {
    myProperties.put(theKey, theValue);
  }

  public String toString()
  {
    return myProperties.toString();
  }
}
