// Stand-in for the maker's framework class com.seldevia.uc.impl.components.services.event.BaseEventImpl.
package com.seldevia.uc.impl.components.services.event;

import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventContext;

import java.io.Serializable;

/**
 * An event whose id and type are its context's "ID" and "TYPE" properties, so that a context
 * set with setContext brings its own.
 */
public class BaseEventImpl implements IEvent, Serializable
{
  public static final String ID = "ID";
  public static final String TYPE = "TYPE";

  private IEventContext myContext = new EventContextImpl();

  public BaseEventImpl()
  {
  }

  public String getId()
  {
    return (String) myContext.getProperty(ID);
  }

  public void setId(String theId)
  {
    myContext.setProperty(ID, theId);
  }

  public String getType()
  {
    return (String) myContext.getProperty(TYPE);
  }

  public void setType(String theType)
  {
    myContext.setProperty(TYPE, theType);
  }

  public IEventContext getContext()
  {
    return myContext;
  }

  public void setContext(IEventContext theContext)
  {
    myContext = theContext;
  }

  public String toString()
  {
    return getClass().getName() + myContext;
  }
}
