// Stand-in for the maker's framework class com.seldevia.uc.framework.components.task.TaskProcessException.
package com.seldevia.uc.framework.components.task;

/**
 * Thrown when a task cannot be run: it failed, or the remote address did not answer.
 */
public class TaskProcessException extends Exception
{
  public TaskProcessException(String theMessage, Throwable theCause)
  {
    super(theMessage, theCause);
  }
}
