// Stand-in for the maker's framework: the built-in "PingTask".
package com.seldevia.uc.impl.components.tasks;

import com.seldevia.uc.framework.components.task.ITaskContext;

/**
 * Does nothing: run remotely, it returns normally exactly when the instance at the address
 * answers.
 */
public class PingTaskImpl extends BaseTaskImpl
{
  protected void processImpl(ITaskContext theContext)
  {
  }
}
