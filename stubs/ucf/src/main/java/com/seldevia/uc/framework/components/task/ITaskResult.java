// Stand-in for the maker's framework interface com.seldevia.uc.framework.components.task.ITaskResult.
package com.seldevia.uc.framework.components.task;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The outcome of a task: an error code (0 = success), an error message and result parameters.
 */
public interface ITaskResult
{
  public int getErrorCode();

  public void setErrorCode(int theErrorCode);

  public String getErrorMessage();

  public void setErrorMessage(String theErrorMessage);

  public String getParameter(String theKey);

  public Object getParameterObject(String theKey);

  public void setParameter(String theKey, Object theValue);

  public Hashtable getParameters();

  public Enumeration getParameterKeys();
}
