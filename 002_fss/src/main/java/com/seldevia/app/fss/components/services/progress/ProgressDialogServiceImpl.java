/*
 * Keeps a table of progress windows indexed by a caller-chosen string key, so windows can be
 * stored, fetched, removed singly, or hidden and removed all at once. The table is created in
 * start and emptied in stop, so start must run before any of the service methods.
 */
package com.seldevia.app.fss.components.services.progress;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.dialog.progress.IProgressWindow;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Implementation of the progress dialog service
 */
public class ProgressDialogServiceImpl extends BaseServiceImpl implements IProgressDialogService
{
	/**
	 * Maps string keys to IProgressWindow objects; it stays null until start runs.
	 */
	Hashtable m_progressDialogs = null;
	
///////////////////////////////////////////////////////////////////////////////
////                         Service LifeCycle Methods                     ////

	/**
	 * Start the service.
	 */
	public void start() 
	{
		super.start();
		// A new table is built on each start, so windows stored before a restart are not kept.
		m_progressDialogs = new Hashtable();
	}

	/**
	 * Stop the service.
	 */
	public void stop()
	{
		super.stop();
		// Guards the case where stop runs without a prior start.
		if (m_progressDialogs != null)
		{
			m_progressDialogs.clear();
		}
	}

///////////////////////////////////////////////////////////////////////////////
////                         Service Methods                               ////

	public void addProgressDialog(String key, IProgressWindow dialog)
	{
		Log.logDebug(this, "Adding progress dialog with key: " + key);
		// Replaces any window already stored under the same key; Hashtable throws
		// NullPointerException for a null key or dialog.
		m_progressDialogs.put(key, dialog);
		Log.logDebug(this, "The progress manager hashtable: " + m_progressDialogs);
	}
	
	public IProgressWindow getProgressDialog(String key)
	{
		Log.logDebug(this, "Getting progress dialog with key: " + key);
		Log.logDebug(this, "The progress manager hashtable: " + m_progressDialogs);
		IProgressWindow pd = null;

		// Yields null for an unknown key, and instanceof is false for null, so pd stays null in
		// that case.
		Object obj = m_progressDialogs.get(key);
		if (obj instanceof IProgressWindow)
		{
			pd = (IProgressWindow) obj;
			Log.logDebug(this, "Got progress dialog: " + pd);
		}
		return pd;
	}
	
	public void removeProgressDialog(String key)
	{
		Log.logDebug(this, "Removing progress dialog with key: " + key);
		Log.logDebug(this, "The progress manager hashtable before: " + m_progressDialogs);
		m_progressDialogs.remove(key);
		Log.logDebug(this, "The progress manager hashtable after: " + m_progressDialogs);
	}
	
	public void removeAllProgressDialogs()
	{
		Log.logDebug(this, "Removing all progress dialogs...");
		Enumeration enums = m_progressDialogs.keys();
		String key = "";
		IProgressWindow progressDialog;
		Object o;
		while (enums.hasMoreElements())
		{
			o = enums.nextElement();
			// Entries whose key is not a String are skipped and stay in the table.
			if (o instanceof String)
			{
				key = (String) o;
				// Each window is hidden before its entry is removed, so no removed window is left
				// on screen.
				progressDialog = getProgressDialog(key);
				if (progressDialog != null)
					progressDialog.hideDialog();
				removeProgressDialog(key);
			}
		}
	}
}
