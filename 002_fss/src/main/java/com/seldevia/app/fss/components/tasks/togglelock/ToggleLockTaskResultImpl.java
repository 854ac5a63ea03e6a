/*
 * Holds per-object lock results as a Vector parameter and derives totals from it, caching the
 * failure count after its first computation.
 */
package com.seldevia.app.fss.components.tasks.togglelock;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

import java.util.Enumeration;
import java.util.Vector;

public class ToggleLockTaskResultImpl extends BaseTaskResultImpl implements IToggleLockTaskResult {

  private int myFailedCount;

  public ToggleLockTaskResultImpl() {
    super();
    // -1 marks the failure count as not yet computed.
    myFailedCount = -1;
  }


  public Vector getLockResults() {
    return (Vector) getParameterObject(RESULTS);
  }

  public void setLockResults(Vector theResults) {
    setParameter(RESULTS, theResults);
  }


  public int getFailedCount() {
    // Computed once; a later setLockResults call does not reset this cached value.
    if (myFailedCount == -1) {

      myFailedCount = 0;

      Enumeration theResults = getLockResults().elements();

      while (theResults.hasMoreElements()) {
        ToggleLockResult theResult = (ToggleLockResult) theResults.nextElement();
        if (! theResult.isSuccessful()) {
          ++myFailedCount;
        }
      }
    }
    return myFailedCount;
  }


  public int getObjectCount() {
    return getLockResults().size();
  }
}
