// Stand-in for the maker's framework interface com.seldevia.uc.framework.components.task.ITask.
package com.seldevia.uc.framework.components.task;

/**
 * A unit of work created by id through the Kernel and run locally or on another framework
 * instance.
 */
public interface ITask
{
  public String getId();

  public ITaskContext getContext();

  public void process(ITaskContext theContext) throws TaskProcessException;
}
