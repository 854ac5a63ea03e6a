/*
 * Stores the user name for the launch task as a parameter of the base task context, under the
 * USER_NAME key.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.launch;

import com.seldevia.uc.impl.components.tasks.BaseTaskContextImpl;

public class LaunchConnectionManagerTaskContextImpl
	extends BaseTaskContextImpl
	implements ILaunchConnectionManagerTaskContext
{


	public LaunchConnectionManagerTaskContextImpl()
	{
		super();
	}


	public String getUsername()
	{
		// Returns the name last stored by setUsername.
		return( getParameter( USER_NAME ) );
	}


	public void setUsername( String theUserName )
	{
		setParameter( USER_NAME, theUserName );
	}


}
