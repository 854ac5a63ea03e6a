/*
 * Carries the single boolean answer of an authorization check, stored as a Boolean object under
 * CAN_PERFORM_ACTION in the inherited parameter store.
 */
package com.seldevia.app.fss.components.tasks.authorization;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class AuthorizeActionTaskResultImpl extends BaseTaskResultImpl implements IAuthorizeActionTaskResult
{
	public AuthorizeActionTaskResultImpl ()
	{
		super ();
	}

	// IAuthorizeActionTaskResult
	public boolean canPeformAction ()
	{
		// Reads back the object that setCanPeformAction wrote and unboxes it.
		final Boolean canPerformAction 
			= (Boolean)getParameterObject (IAuthorizeActionTaskResult.CAN_PERFORM_ACTION);

		return canPerformAction;
	}

	public void setCanPeformAction (final boolean canPerformAction)
	{
		setParameter (IAuthorizeActionTaskResult.CAN_PERFORM_ACTION, new Boolean (canPerformAction));
	}
}
