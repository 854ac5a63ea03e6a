/*
 * Keeps the server address for a disconnect task as a named string parameter of the base task
 * context, stored and read under the SERVER key.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.disconnect;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

public class DisconnectTaskContextImpl
        extends BaseFSSTaskContextImpl
        implements IDisconnectTaskContext
{


	public DisconnectTaskContextImpl()
	{
		super();
	}


	public String getServerIpAddress()
	{
        // Returns whatever setServerIpAddress last stored under SERVER.
        return getParameter( SERVER );
    }


	public void setServerIpAddress( String server )
	{
	    setParameter( SERVER, server );
    }


}
