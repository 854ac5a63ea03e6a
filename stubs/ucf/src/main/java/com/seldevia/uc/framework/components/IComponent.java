// Stand-in for the maker's framework interface com.seldevia.uc.framework.components.IComponent.
package com.seldevia.uc.framework.components;

import com.seldevia.uc.framework.config.IComponentConfig;

/**
 * A framework component: it owns the configuration kept under its id.
 */
public interface IComponent
{
  public IComponentConfig getConfig();
}
