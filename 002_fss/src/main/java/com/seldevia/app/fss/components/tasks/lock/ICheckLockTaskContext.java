/*
 * Declares the check-lock context's file path, kept under the parameter name PathToFile.
 */
package com.seldevia.app.fss.components.tasks.lock;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

public interface ICheckLockTaskContext  extends IFSSTaskContext {

	public final String PATH_TO_FILE = "PathToFile";

	public String getPathToFile();
	public void setPathToFile(String thePathToFile);
}
