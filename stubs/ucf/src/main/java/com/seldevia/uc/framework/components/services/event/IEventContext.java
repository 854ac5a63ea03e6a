// Stand-in for the maker's framework interface com.seldevia.uc.framework.components.services.event.IEventContext.
package com.seldevia.uc.framework.components.services.event;

/**
 * The properties carried by an event.
 */
public interface IEventContext
{
  public Object getProperty(String theKey);

  public void setProperty(String theKey, Object theValue);
}
