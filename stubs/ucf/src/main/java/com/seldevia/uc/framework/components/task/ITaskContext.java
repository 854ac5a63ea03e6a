// Stand-in for the maker's framework interface com.seldevia.uc.framework.components.task.ITaskContext.
package com.seldevia.uc.framework.components.task;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.xmlrpc.AsyncCallback;

/**
 * The parameters of a task and how it runs: in the caller's thread or not, here or on the
 * framework instance at the remote address.
 */
public interface ITaskContext
{
  public boolean isSynchronous();

  public void setSynchronous(boolean isSynchronous);

  public boolean isRemote();

  public void setRemote(boolean isRemote);

  public String getRemoteAddress();

  public void setRemoteAddress(String theAddress);

  public ITaskResult getResult();

  public void setResult(ITaskResult theResult);

  public AsyncCallback getCallbackHandler();

  public void setCallbackHandler(AsyncCallback theHandler);

  public String getParameter(String theKey);

  public Object getParameterObject(String theKey);

  public void setParameter(String theKey, Object theValue);

  public Enumeration getParameterKeys();

  public Hashtable getParameters();
}
