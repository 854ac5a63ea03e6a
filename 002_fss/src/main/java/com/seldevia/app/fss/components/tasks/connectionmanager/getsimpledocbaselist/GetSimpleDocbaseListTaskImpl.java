/*
 * Builds a Vector of the names of the docbases returned by DocbaseListFactory.getDocbases, in list
 * order, and stores it in the task context's result for the caller.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.getsimpledocbaselist;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.collections.DocbaseList;
import com.seldevia.app.fss.components.services.docbase.DocbaseListFactory;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Vector;

/**
 * Lists the names of the docbases this server knows, without logging in to any.
 */
public class GetSimpleDocbaseListTaskImpl
        extends BaseTaskImpl
        implements ITask
{


	public GetSimpleDocbaseListTaskImpl()
	{
		super();
	}


	public void processImpl( ITaskContext taskContext )
	{
		Log.logInform( this, "processImpl()" );

		DocbaseList theDocbaseList = DocbaseListFactory.getDocbases();
		Vector theNames = new Vector();
		// An empty docbase list gives an empty Vector, not null.
		for ( int i = 0; i < theDocbaseList.getSize(); i++ )
		{
			theNames.addElement( theDocbaseList.get( i ).getName() );
		}

	    //store in result
	    IGetSimpleDocbaseListTaskResult theResult = ( IGetSimpleDocbaseListTaskResult ) taskContext.getResult();
	    // The context's result must be an IGetSimpleDocbaseListTaskResult; otherwise the cast
	    // throws ClassCastException before anything is stored.
	    theResult.setDocbaseNames( theNames );

		Log.logInform( this, "done processImpl()" );
	}


}
