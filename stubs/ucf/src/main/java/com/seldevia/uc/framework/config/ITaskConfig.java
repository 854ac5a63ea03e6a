// Stand-in for the maker's framework interface com.seldevia.uc.framework.config.ITaskConfig.
package com.seldevia.uc.framework.config;

/**
 * The configuration of a task.
 */
public interface ITaskConfig extends IComponentConfig
{
}
