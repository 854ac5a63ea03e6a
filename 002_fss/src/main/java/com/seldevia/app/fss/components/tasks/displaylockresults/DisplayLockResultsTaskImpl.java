/*
 * Opens the lock summary dialog for a finished lock or unlock run. It passes the dialog the
 * session key, the locking flag, the per-item results and the failure count, all read from the
 * context.
 */
package com.seldevia.app.fss.components.tasks.displaylockresults;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.dialog.locksummary.LockSummaryDialog;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Vector;

public class DisplayLockResultsTaskImpl
	extends BaseTaskImpl
	implements ITask
{
	protected void processImpl( ITaskContext taskContext )
	{	
		Log.logInform( this, "processImpl()" );
		IDisplayLockResultsTaskContext theContext = 
			(IDisplayLockResultsTaskContext)taskContext;	
		
		FSSSessionKey theKey = (FSSSessionKey)theContext.getSessionKey();						
		// isLocking and getFailedCount unbox what setLocking and setFailedCount stored, so the
		// caller sets both before this task runs.
		boolean isLocking = theContext.isLocking();
		Vector theResults = theContext.getResults();
		int theFailedCount = theContext.getFailedCount();

		//Display the lock summary.
		LockSummaryDialog theDialog = new LockSummaryDialog( theKey, isLocking, 
										theResults, theFailedCount );
		theDialog.open();
		
		Log.logInform( this, "done processImpl()" );
	}
}
