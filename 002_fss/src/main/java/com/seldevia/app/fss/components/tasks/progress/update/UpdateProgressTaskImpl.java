/*
 * Pushes a new bar value, and optionally a new message, into a progress dialog found by key in the
 * kernel's ProgressDialogService. All four parameters are read from the context before the lookup,
 * so a bad value fails before any dialog is touched.
 */
package com.seldevia.app.fss.components.tasks.progress.update;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.progress.IProgressDialogService;
import com.seldevia.app.fss.dialog.progress.IProgressWindow;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

/**
 * Update the progress dialog with the given context data.
 */
public class UpdateProgressTaskImpl extends BaseTaskImpl
	implements ITask
{

	protected void processImpl(ITaskContext taskContext)
	{
		Log.logInform(this, "processImpl()");

		IUpdateProgressTaskContext theContext = (IUpdateProgressTaskContext)taskContext;

		// Grab the parameters
		String theKey            = theContext.getKey();
		// Parsing happens here, before the lookup, so a non-numeric value throws even when no
		// dialog matches the key.
		int theNewValue          = theContext.getNewValue();
		boolean hasNewMessage    = theContext.getHasNewMessage();
		String theMessage        = theContext.getMessage();
		
		Log.logDebug(this, "theKey: " + theKey);
		Log.logDebug(this, "theNewValue: " + theNewValue);
		Log.logDebug(this, "hasNewMessage: " + hasNewMessage);
		Log.logDebug(this, "theMessage: " + theMessage);
		
		// Update the progress dialog's values
		IProgressDialogService theProgressDlgSrvc = (IProgressDialogService)Kernel.getService("ProgressDialogService");
		IProgressWindow theProgressDialog = theProgressDlgSrvc.getProgressDialog(theKey);
		if ( theProgressDialog != null)
		{
			// This check only writes a log entry; the value update below still runs for an
			// indeterminate dialog.
			if ( theProgressDialog.isInderminate() )
				Log.logInform(this, "Cannot update an indeterminate progress dialog");
			
			theProgressDialog.updateValue(theNewValue);
			
			// The message is applied only when the flag is true, so a false flag keeps the current
			// text even if a message was set.
			if ( hasNewMessage )
				theProgressDialog.updateMessage(theMessage);
		}

		Log.logInform(this, "done processImpl()");
	}

}
