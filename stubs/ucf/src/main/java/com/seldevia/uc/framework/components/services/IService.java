// Stand-in for the maker's framework interface com.seldevia.uc.framework.components.services.IService.
package com.seldevia.uc.framework.components.services;

import com.seldevia.uc.framework.components.IComponent;

/**
 * A service: one started instance per process, handed out by the Kernel.
 */
public interface IService extends IComponent
{
  public void start();

  public void stop();
}
