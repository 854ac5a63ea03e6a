// Stand-in for the maker's framework class com.seldevia.uc.impl.components.services.event.ABaseHandlerImpl.
package com.seldevia.uc.impl.components.services.event;

import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventHandler;

/**
 * Base of event handlers. Each handler instance has its own subscriber id, made from its name.
 */
public abstract class ABaseHandlerImpl implements IEventHandler
{
  private static int ourCount = 0;

  private String mySubscriberId;

  public ABaseHandlerImpl(String theHandlerName)
  {
    synchronized (ABaseHandlerImpl.class)
    {
      mySubscriberId = theHandlerName + "#" + (++ourCount);
    }
  }

  public String getSubscriberId()
  {
    return mySubscriberId;
  }

  public abstract void notify(IEvent theEvent);
}
