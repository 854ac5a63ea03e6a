// Stand-in for the maker's framework class com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl.
package com.seldevia.uc.impl.components.tasks;

import com.seldevia.uc.framework.components.task.ITaskResult;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Task result: error code (0 = success), error message and a key to object parameter table.
 */
public class BaseTaskResultImpl implements ITaskResult
{
  private int myErrorCode = 0;
  private String myErrorMessage;
  private Hashtable myParameters = new Hashtable();

  public BaseTaskResultImpl()
  {
  }

  public int getErrorCode()
  {
    return myErrorCode;
  }

  public void setErrorCode(int theErrorCode)
  {
    myErrorCode = theErrorCode;
  }

  public String getErrorMessage()
  {
    return myErrorMessage;
  }

  public void setErrorMessage(String theErrorMessage)
  {
    myErrorMessage = theErrorMessage;
  }

  /** The parameter as a String (toString of a non-String value), or null. */
  public String getParameter(String theKey)
  {
    Object theValue = myParameters.get(theKey);
    return (theValue == null ? null : theValue.toString());
  }

  public Object getParameterObject(String theKey)
  {
    return myParameters.get(theKey);
  }

  public void setParameter(String theKey, Object theValue)
  {
    myParameters.put(theKey, theValue);
  }

  public Hashtable getParameters()
  {
    return myParameters;
  }

  public Enumeration getParameterKeys()
  {
    return myParameters.keys();
  }
}
