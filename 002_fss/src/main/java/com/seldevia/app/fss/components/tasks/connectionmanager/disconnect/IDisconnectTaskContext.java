/*
 * Declares the disconnect task context, which carries the server IP address as a string parameter
 * keyed by SERVER.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.disconnect;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

public interface IDisconnectTaskContext
        extends IFSSTaskContext
{
    public static final String SERVER  = "Server";

	public String getServerIpAddress();

	public void setServerIpAddress( String server );


}
