// Stand-in for the maker's framework class com.seldevia.uc.impl.components.tasks.BaseTaskContextImpl.
package com.seldevia.uc.impl.components.tasks;

import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.ITaskResult;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.xmlrpc.AsyncCallback;

/**
 * Task context: a key to object parameter table plus the way the task runs. By default a task
 * runs synchronously and locally; setting a remote address makes it remote.
 */
public class BaseTaskContextImpl implements ITaskContext
{
  private Hashtable myParameters = new Hashtable();
  private boolean isSynchronous = true;
  private boolean isRemote = false;
  private String myRemoteAddress;
  private ITaskResult myResult;
  private AsyncCallback myCallbackHandler;

  public BaseTaskContextImpl()
  {
  }

  public boolean isSynchronous()
  {
    return isSynchronous;
  }

  public void setSynchronous(boolean theSynchronous)
  {
    isSynchronous = theSynchronous;
  }

  public boolean isRemote()
  {
    return isRemote;
  }

  public void setRemote(boolean theRemote)
  {
    isRemote = theRemote;
  }

  public String getRemoteAddress()
  {
    return myRemoteAddress;
  }

  /**
   * "host" (the configured port) or "host:port". An address makes the task remote until
   * setRemote(false).
   */
  public void setRemoteAddress(String theAddress)
  {
    myRemoteAddress = theAddress;
    isRemote = (theAddress != null);
  }

  public ITaskResult getResult()
  {
    return myResult;
  }

  public void setResult(ITaskResult theResult)
  {
    myResult = theResult;
  }

  public AsyncCallback getCallbackHandler()
  {
    return myCallbackHandler;
  }

  public void setCallbackHandler(AsyncCallback theHandler)
  {
    myCallbackHandler = theHandler;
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

  public Enumeration getParameterKeys()
  {
    return myParameters.keys();
  }

  public Hashtable getParameters()
  {
    return myParameters;
  }
}
