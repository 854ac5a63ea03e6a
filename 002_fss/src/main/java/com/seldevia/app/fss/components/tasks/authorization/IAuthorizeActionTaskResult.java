/*
 * Declares the boolean answer of an authorization check and the parameter key it is stored under.
 */
package com.seldevia.app.fss.components.tasks.authorization;

import com.seldevia.uc.framework.components.task.ITaskResult;

public interface IAuthorizeActionTaskResult extends ITaskResult
{
	static final String CAN_PERFORM_ACTION = "CanPerformAction";

	boolean canPeformAction ();
	void setCanPeformAction (boolean canPerformAction);
}
