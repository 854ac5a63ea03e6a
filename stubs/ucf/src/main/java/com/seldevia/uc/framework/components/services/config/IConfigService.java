// Stand-in for the maker's framework interface com.seldevia.uc.framework.components.services.config.IConfigService.
package com.seldevia.uc.framework.components.services.config;

import com.seldevia.uc.framework.components.services.IService;
import com.seldevia.uc.framework.config.ITaskConfig;

/**
 * The "ConfigurationService": hands out the configuration of a task by its id.
 */
public interface IConfigService extends IService
{
  public ITaskConfig getTaskConfig(String theTaskId);
}
