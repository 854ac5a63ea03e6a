// Stand-in for the maker's framework class com.seldevia.uc.impl.components.BaseComponentImpl.
package com.seldevia.uc.impl.components;

import com.seldevia.uc.framework.components.IComponent;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.config.Configuration;

/**
 * A component finds its configuration by the id it sets with setComponentId.
 */
public class BaseComponentImpl implements IComponent
{
  private String myComponentId;

  public BaseComponentImpl()
  {
  }

  public void setComponentId(String theId)
  {
    myComponentId = theId;
  }

  public String getComponentId()
  {
    return myComponentId;
  }

  /** The Component configuration of this id, or null. */
  public IComponentConfig getConfig()
  {
    return Configuration.getInstance().getComponentConfig(myComponentId);
  }
}
