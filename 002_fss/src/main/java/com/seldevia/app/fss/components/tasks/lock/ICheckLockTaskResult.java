/*
 * Declares get and set access to the check-lock result's lock status, kept under the parameter
 * name LockStatus.
 */
package com.seldevia.app.fss.components.tasks.lock;

import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.uc.framework.components.task.ITaskResult;

public interface ICheckLockTaskResult
	extends ITaskResult {
	
	public static final String LOCK_STATUS = "LockStatus";
	
	public ILockStatus getLockSatus();
	public void setLockStatus(ILockStatus theLockStatus);
}
