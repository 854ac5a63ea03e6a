/*
 * Runs the check-lock task. It casts the generic context to the check-lock context, passes its
 * session key and path to CheckLockHelper, and stores the returned status in the task result. The
 * framework must supply context and result objects of the check-lock types, or the casts throw
 * ClassCastException.
 */
package com.seldevia.app.fss.components.tasks.lock;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class CheckLockTaskImpl 
	extends BaseTaskImpl
	implements ITask {

   @Override
	public void processImpl(ITaskContext taskContext) {
		
		Log.logInform(this, "processImpl()");
		
		ICheckLockTaskContext theCtxt = (ICheckLockTaskContext) taskContext;
		FSSSessionKey theKey = theCtxt.getSessionKey();
		
		String thePathToFile = theCtxt.getPathToFile();
		
		ILockStatus theLockedStatus = 
		 CheckLockHelper.checkLock(theKey, thePathToFile);
		
		ICheckLockTaskResult theResult = (ICheckLockTaskResult) taskContext.getResult();
		theResult.setLockStatus(theLockedStatus);
	
		Log.logInform(this, "done processImpl()");
	}
	
}
