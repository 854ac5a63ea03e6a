package com.seldevia.app.fss.components.services.progress;

import com.seldevia.app.fss.dialog.progress.IProgressWindow;
import com.seldevia.uc.framework.components.services.IService;

/**
 * Service interface that offers access to the progress dialog component
 */
public interface IProgressDialogService extends IService
{
	// Service ID
	public static final String ID = "ProgressDialogService";
	
///////////////////////////////////////////////////////////////////////////////
////                        Progress Dialog Methods                        ////

	/**
	 * Adds a new progress dialog to the Progress Manager. An example key value for this is
	 * the user ID.
	 * @param key	A string that uniquely identifies this dialog (e.g. user ID)
	 * @param dialog	The progress dialog object to add
	 */
	void addProgressDialog(String key, IProgressWindow dialog);
	
	/**
	 * Returns the progress dialog associated with the key value.
	 * @param key	The key value (e.g. user ID) used to get the progress dialog.
	 * @return	null if no progress dialog is associated with the key else the progress dialog object
	 */
	IProgressWindow getProgressDialog(String key);
	
	/**
	 * Removes the progress dialog associated with the key value.
	 * @param key	The key value (e.g. user ID) used to get the progress dialog.
	 */
	void removeProgressDialog(String key);
	
	/**
	 * Hides and removes all of the progress dialogs.
	 */
	void removeAllProgressDialogs();
}
