// Stand-in for the maker's framework interface com.seldevia.uc.framework.config.IComponentConfig.
package com.seldevia.uc.framework.config;

import java.util.Enumeration;

/**
 * The configured properties (Key to common's TypedProperty) of a component, service or task.
 */
public interface IComponentConfig
{
  public String getPropertyValue(String theKey);

  /** The property keys (String). */
  public Enumeration getPropertyKeys();

  /** The properties (TypedProperty). */
  public Enumeration getProperties();
}
