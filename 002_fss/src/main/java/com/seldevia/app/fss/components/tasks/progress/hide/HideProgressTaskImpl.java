/*
 * Closes a progress dialog. It reads a key from the task context, looks the dialog up in the
 * kernel's ProgressDialogService, hides it if one is found, and then removes the key from that
 * service.
 */
package com.seldevia.app.fss.components.tasks.progress.hide;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.progress.IProgressDialogService;
import com.seldevia.app.fss.dialog.progress.IProgressWindow;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class HideProgressTaskImpl extends BaseTaskImpl
	implements ITask
{

	protected void processImpl(ITaskContext taskContext)
	{
		Log.logDebug("Entering HideProgressTaskImpl process");
		// The cast throws ClassCastException unless the framework passes in an
		// IHideProgressTaskContext.
		IHideProgressTaskContext hideProgressTaskContext = (IHideProgressTaskContext)taskContext;
		
		// Grab the parameters
		String key = hideProgressTaskContext.getKey();
		Log.logDebug(this, "key: " + key);
		
		IProgressDialogService progressDlgSrvc = (IProgressDialogService)Kernel.getService("ProgressDialogService");
		IProgressWindow progressDialog = progressDlgSrvc.getProgressDialog(key);
		// When no dialog is registered for the key, nothing is hidden, but the removal below still
		// runs.
		if ( progressDialog != null )
		{
			progressDialog.hideDialog();
			progressDialog = null;
		}
		
		// Remove the progress dialog from the table
		progressDlgSrvc.removeProgressDialog(key);
		
		Log.logDebug("Exiting HideProgressTaskImpl process");
	}

}
