/*
 * Declares the outcome of a lock or unlock run: a Vector of per-object results under Results, plus
 * object and failure counts.
 */
package com.seldevia.app.fss.components.tasks.togglelock;

import com.seldevia.uc.framework.components.task.ITaskResult;

import java.util.Vector;

public interface IToggleLockTaskResult extends ITaskResult {

  public static final String RESULTS = "Results";

  public Vector getLockResults();
  public void  setLockResults(Vector theResults);
  public int   getFailedCount();
  public int   getObjectCount();
}
