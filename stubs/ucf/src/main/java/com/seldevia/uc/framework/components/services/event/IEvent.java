// Stand-in for the maker's framework interface com.seldevia.uc.framework.components.services.event.IEvent.
package com.seldevia.uc.framework.components.services.event;

/**
 * An event: an id, a type and a context of properties.
 */
public interface IEvent
{
  public String getId();

  public String getType();

  public IEventContext getContext();

  public void setContext(IEventContext theContext);
}
