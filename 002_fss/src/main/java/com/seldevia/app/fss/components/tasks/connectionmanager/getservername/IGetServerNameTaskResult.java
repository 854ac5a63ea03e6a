/*
 * Declares the result of the get-server-name task: one string, the server name, kept under the
 * SERVERNAME key.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.getservername;

import com.seldevia.uc.framework.components.task.ITaskResult;

public interface IGetServerNameTaskResult
        extends ITaskResult
{
    public static final String SERVERNAME = "ServerName";

	public String getServerName();

	public void setServerName( String serverName );

}
