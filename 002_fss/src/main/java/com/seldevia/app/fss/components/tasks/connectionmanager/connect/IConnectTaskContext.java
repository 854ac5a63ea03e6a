/*
 * Contract for the connect task's context: parameter keys plus accessors for server address,
 * docbase name and user name.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.connect;

import com.seldevia.uc.framework.components.task.ITaskContext;

public interface IConnectTaskContext extends ITaskContext
{
	/**
	 * These constant values are the parameter names the implementation stores under.
	 */
	String SERVER       = "Server";
	String DOCBASE_NAME = "DocbaseName";
	String USER_NAME    = "Username";

	String getServerIpAddress();
	void   setServerIpAddress(String server);
	String getDocbaseName();
	void   setDocbaseName(String docbaseName);
	String getUsername();
	void   setUsername(String username);
}
