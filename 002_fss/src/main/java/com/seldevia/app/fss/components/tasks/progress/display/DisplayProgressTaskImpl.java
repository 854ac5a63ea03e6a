/*
 * Creates a progress dialog from the settings in a display-progress context, registers it with the
 * ProgressDialogService under the context's key, and then opens it. Each setting except the Locale
 * is read back from a string parameter of the context. The key is how other code holding the
 * service reaches this dialog.
 */
package com.seldevia.app.fss.components.tasks.progress.display;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.progress.IProgressDialogService;
import com.seldevia.app.fss.dialog.progress.ProgressDialog;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Locale;

public class  DisplayProgressTaskImpl 
	extends BaseTaskImpl
	implements ITask {

	protected void processImpl(ITaskContext taskContext) {

		Log.logDebug( "Entering DisplayProgressTaskImpl process" );
		IDisplayProgressTaskContext displayProgressTaskContext =
			(IDisplayProgressTaskContext)taskContext;
		
		/**
		 * The elements of this context that are used to construct the dialog.
		 */
		boolean isIndeterminate = displayProgressTaskContext.isIndeterminate();
		// getMaximumValue parses the stored string with Integer.parseInt. It therefore throws
		// NumberFormatException when no maximum was set, even for an indeterminate dialog that
		// ignores the value.
		int maxValue = displayProgressTaskContext.getMaximumValue();
		boolean displayElapsed = displayProgressTaskContext.isDisplayElapsedTime();
		String statusMessage = displayProgressTaskContext.getStatusMessage();
		String title = displayProgressTaskContext.getTitle();
		String key = displayProgressTaskContext.getKey();
		Locale theLocale = displayProgressTaskContext.getLocale();
		boolean isAlwaysOnTop = displayProgressTaskContext.isAlwaysOnTop();
        
		Log.logDebug( this, "isIndeterminate: " + isIndeterminate );
		Log.logDebug( this, "maxValue: " + maxValue );
		Log.logDebug( this, "displayElapsed: " + displayElapsed );
		Log.logDebug( this, "statusMessage: " + statusMessage );
		Log.logDebug( this, "key: " + key );
		// getDisplayName is called on the locale, so the context must carry a Locale object under
		// LOCALE, or this line throws NullPointerException.
		Log.logDebug( this, "theLocale: " + theLocale.getDisplayName() );
        Log.logDebug( this, "isAlwaysOnTop: " + isAlwaysOnTop );
		
		/**
		 * Our main job is to create the dialog and add it to the IProgressDialogService 
		 * so it can be accessed by anyone who has a reference to that service.
		 */
      ProgressDialog progressDialog = null;
        // An indeterminate dialog uses the constructor that takes the elapsed-time flag and no
        // maximum. A determinate one takes the maximum and no elapsed-time flag, so displayElapsed
        // only matters when the dialog is indeterminate.
        if( isIndeterminate )
			progressDialog = new ProgressDialog( title, isIndeterminate, statusMessage, displayElapsed, theLocale );
        else
			progressDialog = new ProgressDialog( title, maxValue, statusMessage, theLocale );
        
        progressDialog.setAlwaysOnTop( isAlwaysOnTop );
        
		IProgressDialogService progressDlgSrvc = (IProgressDialogService)Kernel.getService("ProgressDialogService");
		progressDlgSrvc.addProgressDialog( key, progressDialog );
		
		/**
		 * Show the dialog.
		 */
		progressDialog.open();
		Log.logDebug( "Exiting DisplayProgressTaskImpl process" );
	}
}
