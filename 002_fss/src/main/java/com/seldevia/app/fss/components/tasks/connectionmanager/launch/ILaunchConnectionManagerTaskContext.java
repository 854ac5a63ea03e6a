/*
 * Declares the context for launching the connection manager, carrying the user name as a string
 * parameter under USER_NAME.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.launch;

import com.seldevia.uc.framework.components.task.ITaskContext;

public interface ILaunchConnectionManagerTaskContext
	extends ITaskContext
{
    public static final String USER_NAME = "Username";

	public String getUsername();

	public void setUsername( String userName );

}
