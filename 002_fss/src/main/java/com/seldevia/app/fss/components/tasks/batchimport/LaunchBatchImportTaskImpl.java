/*
 * Opens the bulk import dialog when the task runs, building it with the locale most recently
 * registered with LocaleHelper.
 */
package com.seldevia.app.fss.components.tasks.batchimport;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.dialog.bulkimport.BulkImportTool;
import com.seldevia.app.fss.helpers.LocaleHelper;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

/**
 * This Task brings up the Bulk Import dialog.
 */
public class LaunchBatchImportTaskImpl extends BaseTaskImpl implements ITask
{
	public LaunchBatchImportTaskImpl ()
	{
		super ();
	}

	public void processImpl (ITaskContext taskContext)
	{
		// The framework must pass a context that implements ILaunchBatchImportTaskContext, or this
		// cast fails.
		final ILaunchBatchImportTaskContext theCtxt = (ILaunchBatchImportTaskContext)taskContext;
		// The username is read only for the debug log below; the dialog is not given it.
		final String theUsername = theCtxt.getUsername ();

        Log.logDebug(this, "username = " + theUsername);
        
		final BulkImportTool theDialog = new BulkImportTool (LocaleHelper.getLastRegisteredLocale());
		
		theDialog.open ();
	}
}
