// Stand-in for the maker's framework class com.seldevia.uc.system.requests.BaseRequest.
package com.seldevia.uc.system.requests;

import com.seldevia.uc.framework.components.task.ITaskResult;

/**
 * A request runs its task(s) in execute() and keeps the task result.
 */
public abstract class BaseRequest
{
  private ITaskResult myTaskResult;

  public BaseRequest()
  {
  }

  public abstract void execute() throws Exception;

  public ITaskResult getTaskResult()
  {
    return myTaskResult;
  }

  public void setTaskResult(ITaskResult theTaskResult)
  {
    myTaskResult = theTaskResult;
  }
}
