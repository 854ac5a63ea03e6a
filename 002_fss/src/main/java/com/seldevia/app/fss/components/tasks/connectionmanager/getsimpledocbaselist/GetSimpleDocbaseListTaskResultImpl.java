/*
 * Stores the docbase names set by the task as the result parameter named by DOCBASE_LIST, where
 * readers of the result look them up by that key.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.getsimpledocbaselist;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

import java.util.Vector;

/**
 * Carries the docbase names found by GetSimpleDocbaseListTaskImpl.
 */
public class GetSimpleDocbaseListTaskResultImpl
        extends BaseTaskResultImpl
        implements IGetSimpleDocbaseListTaskResult
{


	public GetSimpleDocbaseListTaskResultImpl()
	{
		super();
	}


	public void setDocbaseNames( Vector theNames )
	{
	    setParameter( DOCBASE_LIST, theNames );
	}


}
