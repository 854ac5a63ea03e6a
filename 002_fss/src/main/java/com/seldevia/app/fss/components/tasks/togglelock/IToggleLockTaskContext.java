/*
 * Declares the inputs for locking or unlocking a set of docbase paths, stored under the two
 * parameter keys below.
 */
package com.seldevia.app.fss.components.tasks.togglelock;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

public interface IToggleLockTaskContext extends IFSSTaskContext {

  public static final String OBJECT_PATHS  = "ObjectPaths";
  public static final String IS_LOCKING    = "IsLocking";

  public void setObjectPath(String theDocbasePath);
  public void setObjectPaths(String[] theDocbasePaths);
  public String[] getObjectPaths();
  public void setLocking(boolean isLocking);
  public boolean isLocking();
}
