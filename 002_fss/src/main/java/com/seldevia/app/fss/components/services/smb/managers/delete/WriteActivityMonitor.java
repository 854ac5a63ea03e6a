package com.seldevia.app.fss.components.services.smb.managers.delete;

import java.util.TimerTask;

/**
 * Polls the manager's write check each period; once cancelled it holds no manager and does
 * nothing.
 */
public class WriteActivityMonitor
	extends TimerTask
{
	private FileDeleteManager	myMgr;

	public WriteActivityMonitor(FileDeleteManager theManager)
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
			myMgr.checkWriteActivity();
		}
	}
	
}
