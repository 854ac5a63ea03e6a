// Stand-in for the embedded SMB server library's NetBIOS name server; this machine has no NetBIOS, so it registers no names and opens no socket.
package com.starla.netbios.server;

import com.starla.server.NetworkServer;
import com.starla.server.ServerListener;
import com.starla.server.config.ServerConfiguration;

public class NetBIOSNameServer extends NetworkServer
{
	public NetBIOSNameServer(ServerConfiguration config)
	{
		super("NetBIOS", config);
	}

	public void startServer()
	{
		fireServerEvent(ServerListener.ServerActive);
	}

	public void shutdownServer(boolean immediate)
	{
		fireServerEvent(ServerListener.ServerShutdown);
	}
}
