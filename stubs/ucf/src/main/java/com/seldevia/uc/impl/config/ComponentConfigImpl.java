// Stand-in for the maker's framework: the configuration of one component, service or task.
package com.seldevia.uc.impl.config;

import com.seldevia.app.common.busobjects.TypedProperty;
import com.seldevia.uc.framework.config.IServiceConfig;
import com.seldevia.uc.framework.config.ITaskConfig;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Id, implementation class names and properties (Key to TypedProperty) of one configured
 * component, service or task.
 */
public class ComponentConfigImpl implements IServiceConfig, ITaskConfig
{
  private String myId;
  private String myClassName;
  private String myContextClassName;
  private String myResultClassName;
  private Hashtable myProperties;

  public ComponentConfigImpl(String theId, String theClassName, String theContextClassName,
                             String theResultClassName, Hashtable theProperties)
  {
    myId = theId;
    myClassName = theClassName;
    myContextClassName = theContextClassName;
    myResultClassName = theResultClassName;
    myProperties = theProperties;
  }

  /** The service, task or handler class. */
  public String getClassName()
  {
    return myClassName;
  }

  public String getContextClassName()
  {
    return myContextClassName;
  }

  public String getResultClassName()
  {
    return myResultClassName;
  }

  public String getPropertyValue(String theKey)
  {
    TypedProperty theProperty = (TypedProperty) myProperties.get(theKey);
    return (theProperty == null ? null : theProperty.getValue());
  }

  public Enumeration getPropertyKeys()
  {
    return myProperties.keys();
  }

  public Enumeration getProperties()
  {
    return myProperties.elements();
  }

  public String toString()
  {
    return myId + "(" + myClassName + ")" + myProperties.keySet();
  }
}
