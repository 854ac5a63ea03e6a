/*
 * Looks up the kernel service registered as "SMBService", asks it for the SMB server name and
 * writes that name into the result object already held by the given task context. The task returns
 * nothing itself; callers read the name from the context's result afterwards.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.getservername;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.smb.ISMBService;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class GetServerNameTaskImpl
        extends BaseTaskImpl
        implements ITask
{


	public GetServerNameTaskImpl()
	{
		super();
	}


	public void processImpl( ITaskContext taskContext )
	{
		Log.logInform( this, "processImpl()" );

		//get smb service
		ISMBService theSmbService = ( ISMBService ) Kernel.getService( "SMBService" );

	    //get the smb server name
	    String theServerName = theSmbService.getServerName();

	    //store in result
	    IGetServerNameTaskResult theResult = ( IGetServerNameTaskResult ) taskContext.getResult();
	    // The context's result must implement IGetServerNameTaskResult, and the service must
	    // implement ISMBService, or the casts above throw ClassCastException.
	    theResult.setServerName( theServerName );

		Log.logInform( this, "done processImpl()" );
	}


}
