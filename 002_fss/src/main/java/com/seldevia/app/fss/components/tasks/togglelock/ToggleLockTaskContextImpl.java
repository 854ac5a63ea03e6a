/*
 * Stores the lock request's paths and flag as named parameters in the base context, converting
 * between the caller's array and the stored Vector.
 */
package com.seldevia.app.fss.components.tasks.togglelock;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

import java.util.Arrays;
import java.util.Vector;

public class ToggleLockTaskContextImpl extends BaseFSSTaskContextImpl implements IToggleLockTaskContext {

  public void setObjectPath(String theDocbasePath) {
    // Wraps the single path in a one-element array so one path and many paths share the same
    // stored form.
    String[] theDocbasePaths = { theDocbasePath };
    setObjectPaths(theDocbasePaths);
  }

  public void setObjectPaths(String[] theDocbasePaths) {
    Vector theObjectPaths = new Vector(Arrays.asList(theDocbasePaths));
    setParameter(OBJECT_PATHS, theObjectPaths);
  }

  public String[] getObjectPaths() {
    Vector theObjectPaths = (Vector) getParameterObject(OBJECT_PATHS);
    String[] thePaths = new String[theObjectPaths.size()];
    theObjectPaths.copyInto(thePaths);
    return thePaths;
  }

  public void setLocking(boolean isLocking) {
    setParameter(IS_LOCKING, new Boolean(isLocking));
  }

  public boolean isLocking() {
    // setLocking must be called before this, because the stored Boolean is unboxed without a null
    // check.
    Boolean isLocking = (Boolean) getParameterObject(IS_LOCKING);
    return isLocking.booleanValue();
  }
}
