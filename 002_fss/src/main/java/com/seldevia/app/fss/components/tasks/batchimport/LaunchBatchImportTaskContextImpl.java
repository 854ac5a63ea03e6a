package com.seldevia.app.fss.components.tasks.batchimport;

import com.seldevia.uc.impl.components.tasks.BaseTaskContextImpl;

/**
 * Context of the task used to bring up the Bulk Import dialog box.
 */
public class LaunchBatchImportTaskContextImpl extends BaseTaskContextImpl implements ILaunchBatchImportTaskContext
{
	public LaunchBatchImportTaskContextImpl ()
	{
		super ();
	}

	/**
	 * Both accessors go through the USER_NAME key, so they share one stored string value.
	 */
	public String getUsername ()
	{
		return getParameter (ILaunchBatchImportTaskContext.USER_NAME);
	}

	public void setUsername (String theUserName)
	{
		setParameter (ILaunchBatchImportTaskContext.USER_NAME, theUserName);
	}
}
