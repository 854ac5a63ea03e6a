package com.seldevia.app.fss.components.tasks.batchimport;

import com.seldevia.uc.framework.components.task.ITaskContext;

/**
 * Context of the task that simply brings up the Batch import dialog box.
 */
public interface ILaunchBatchImportTaskContext extends ITaskContext
{
	/**
	 * Parameter key under which the user name is stored in the context.
	 */
	static final String USER_NAME = "Username";

	String getUsername ();
	void setUsername (String theUserName);
}
