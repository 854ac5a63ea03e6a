// Stand-in for the maker's framework class com.seldevia.uc.impl.components.tasks.BaseAsyncCallbackHandler.
package com.seldevia.uc.impl.components.tasks;

import com.seldevia.uc.framework.components.task.ITaskResult;

import java.net.URL;

import org.apache.xmlrpc.AsyncCallback;

/**
 * Callback of an asynchronous task. The framework hands handleResult the task's result, already
 * rebuilt as the configured result class, and handleError the failure.
 */
public abstract class BaseAsyncCallbackHandler implements AsyncCallback
{
  public BaseAsyncCallbackHandler()
  {
  }

  public void handleResult(Object theResult, URL theUrl, String theMethod)
  {
    handleResultImpl((ITaskResult) theResult);
  }

  public void handleError(Exception theError, URL theUrl, String theMethod)
  {
    handleErrorImpl(theError);
  }

  public abstract void handleResultImpl(ITaskResult theResult);

  public abstract void handleErrorImpl(Exception theException);
}
