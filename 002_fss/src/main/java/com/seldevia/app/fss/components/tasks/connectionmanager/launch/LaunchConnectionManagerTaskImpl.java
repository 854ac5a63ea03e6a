/*
 * Reads the user name from the launch context and opens a connection manager dialog built for that
 * user.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.launch;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.dialog.connectionmanager.ConnectionManagerDialog;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class LaunchConnectionManagerTaskImpl
        extends BaseTaskImpl
        implements ITask
{


	public LaunchConnectionManagerTaskImpl()
	{
		super();
	}


	public void processImpl( ITaskContext taskContext )
	{
		// The context passed in must implement ILaunchConnectionManagerTaskContext, such as
		// LaunchConnectionManagerTaskContextImpl, or this cast throws ClassCastException.
		ILaunchConnectionManagerTaskContext theCtxt = ( ILaunchConnectionManagerTaskContext ) taskContext;

	    //get the user
	    String theUsername = theCtxt.getUsername();

	    // The name goes to the dialog as is, with no check for null or empty.
	    Log.logDebug( this, "username = " + theUsername );

	    //create a new dialog
		ConnectionManagerDialog dlg = new ConnectionManagerDialog( theUsername );

		//open it
		dlg.open();
	}


}
