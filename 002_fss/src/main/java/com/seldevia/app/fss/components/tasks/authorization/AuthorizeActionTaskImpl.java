/*
 * Answers whether a session may perform an action on an object path. It reads the session key,
 * path and action from the task context, asks FSSSecurityService for a yes or no answer, and
 * stores that answer in the task result for the caller to read.
 */
package com.seldevia.app.fss.components.tasks.authorization;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.FSSSecurityService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class AuthorizeActionTaskImpl extends BaseTaskImpl implements ITask
{
	public AuthorizeActionTaskImpl ()
	{
		super ();
	}

	public void processImpl (final ITaskContext taskContext)
	{
		Log.logInform(this, "AuthorizeActionTaskImpl process()");

		final IAuthorizeActionTaskContext theSecTaskContext 
			= (IAuthorizeActionTaskContext)taskContext;

		final FSSSessionKey theSessionKey = theSecTaskContext.getSessionKey ();
		final String theObjectPath = theSecTaskContext.getObjectPath ();
		final String theAction = theSecTaskContext.getAction ();

		// The arguments go in the order key, action, path, which is not the order in which the
		// context exposes them.
		final boolean canPerformAction = FSSSecurityService.canPerformAction (theSessionKey, theAction, theObjectPath);

		final IAuthorizeActionTaskResult theSecTaskResult 
			= (IAuthorizeActionTaskResult)taskContext.getResult ();

		theSecTaskResult.setCanPeformAction (canPerformAction);

		Log.logInform(this, "Done. AuthorizeActionTaskImpl process()");
	}
}
