// Stand-in for the maker's framework class com.seldevia.uc.impl.components.services.BaseServiceImpl.
package com.seldevia.uc.impl.components.services;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.framework.components.services.IService;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.BaseComponentImpl;
import com.seldevia.uc.impl.config.Configuration;

/**
 * Base of every service. The Kernel gives it its service id, then calls start(); UCF.stop calls
 * stop().
 */
public class BaseServiceImpl extends BaseComponentImpl implements IService
{
  public BaseServiceImpl()
  {
  }

  public void start()
  {
    Log.logDebug(this, "start " + getComponentId());
  }

  public void stop()
  {
    Log.logDebug(this, "stop " + getComponentId());
  }

  /** The Service configuration of this id (an IServiceConfig), or null. */
  public IComponentConfig getConfig()
  {
    return Configuration.getInstance().getServiceConfig(getComponentId());
  }
}
