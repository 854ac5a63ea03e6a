// Stand-in for the maker's framework: the built-in "ConfigurationService".
package com.seldevia.uc.impl.components.services.config;

import com.seldevia.uc.framework.components.services.config.IConfigService;
import com.seldevia.uc.framework.config.ITaskConfig;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;
import com.seldevia.uc.impl.config.Configuration;

/**
 * Hands out the configuration of a task, or null for an id that is not configured.
 */
public class ConfigServiceImpl extends BaseServiceImpl implements IConfigService
{
  public ITaskConfig getTaskConfig(String theTaskId)
  {
    return Configuration.getInstance().getTaskConfig(theTaskId);
  }
}
