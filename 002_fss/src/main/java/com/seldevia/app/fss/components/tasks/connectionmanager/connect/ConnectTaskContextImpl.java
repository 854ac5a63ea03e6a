/*
 * Stores the connect task's inputs (server address, docbase name and user name) as string
 * parameters, under the keys defined in IConnectTaskContext.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.connect;

import com.seldevia.uc.impl.components.tasks.BaseTaskContextImpl;

public class ConnectTaskContextImpl extends BaseTaskContextImpl implements IConnectTaskContext
{

	public ConnectTaskContextImpl()
	{
		super();
	}

	// <editor-fold defaultstate="collapsed" desc="Access methods">
	public java.lang.String getServerIpAddress()
	{
		// Returns whatever string was stored under the Server key; no address format is checked
		// here.
		return getParameter(SERVER);
	}

	public void setServerIpAddress(String server)
	{
		setParameter(SERVER, server);
	}

	public String getDocbaseName()
	{
		return getParameter(DOCBASE_NAME);
	}

	public void setDocbaseName(String docbaseName)
	{
		setParameter(DOCBASE_NAME, docbaseName);
	}

	public String getUsername()
	{
		return getParameter(USER_NAME);
	}

	public void setUsername(String theUserName)
	{
		setParameter(USER_NAME, theUserName);
	}
	// </editor-fold>
}
