/*
 * Holds the SMB server name for a get-server-name task as a string parameter under SERVERNAME.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.getservername;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class GetServerNameTaskResultImpl
        extends BaseTaskResultImpl
        implements IGetServerNameTaskResult
{


	public GetServerNameTaskResultImpl()
	{
		super();
	}


	public String getServerName()
	{
		// Gives back the name last passed to setServerName.
		return( getParameter( SERVERNAME ) );
	}


	public void setServerName( String theServerName )
	{
	    setParameter( SERVERNAME, theServerName );
	}


}
