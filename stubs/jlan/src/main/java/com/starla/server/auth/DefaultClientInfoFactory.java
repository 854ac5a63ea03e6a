// Stand-in for the embedded SMB server library's factory for client details.
package com.starla.server.auth;

public class DefaultClientInfoFactory
{
	public DefaultClientInfoFactory()
	{
	}

	public ClientInfo createInfo(String user, byte[] password)
	{
		return new ClientInfo(user, password);
	}
}
