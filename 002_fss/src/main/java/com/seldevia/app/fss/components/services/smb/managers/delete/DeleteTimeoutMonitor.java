package com.seldevia.app.fss.components.services.smb.managers.delete;

import java.util.TimerTask;

/**
 * Polls the manager's idle check each period; once cancelled it holds no manager and does nothing.
 */
public class DeleteTimeoutMonitor
	extends TimerTask
{
	private FileDeleteManager	myMgr;

	public DeleteTimeoutMonitor(FileDeleteManager theManager)
	{
		myMgr = theManager;
	}

	public boolean cancel()
	{
		myMgr = null;
		return super.cancel();
	}

	public void run()
	{
		if (myMgr != null)
		{
			myMgr.checkDeleteTimeout();
		}
	}
	
}
