/*
 * Stores the path to check as the PATH_TO_FILE string parameter of the task context, which
 * CheckLockTaskImpl reads back.
 */
package com.seldevia.app.fss.components.tasks.lock;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

public class CheckLockTaskContextImpl
	extends BaseFSSTaskContextImpl
	implements ICheckLockTaskContext {

	public String getPathToFile() {
		return this.getParameter(PATH_TO_FILE);
	}

	public void setPathToFile(String thePathToFile) {
		this.setParameter(PATH_TO_FILE, thePathToFile);
	}
    
}
