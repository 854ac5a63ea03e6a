// Stand-in for the maker's framework interface com.seldevia.uc.framework.config.IServiceConfig.
package com.seldevia.uc.framework.config;

/**
 * The configuration of a service.
 */
public interface IServiceConfig extends IComponentConfig
{
}
