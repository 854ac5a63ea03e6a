// Stand-in for the embedded SMB server library's client session on a server.
package com.starla.server;

import com.starla.server.auth.ClientInfo;

public abstract class SrvSession
{
	private NetworkServer m_server;
	private ClientInfo m_clientInfo;

	protected SrvSession(NetworkServer server)
	{
		m_server = server;
	}

	public final NetworkServer getServer()
	{
		return m_server;
	}

	public final ClientInfo getClientInformation()
	{
		return m_clientInfo;
	}

	public void setClientInformation(ClientInfo client)
	{
		m_clientInfo = client;
	}
}
