// Stand-in for the maker's framework interface com.seldevia.uc.framework.components.services.event.IEventHandler.
package com.seldevia.uc.framework.components.services.event;

/**
 * Receives the events published under the ids it is subscribed to.
 */
public interface IEventHandler
{
  public void notify(IEvent theEvent);

  public String getSubscriberId();
}
