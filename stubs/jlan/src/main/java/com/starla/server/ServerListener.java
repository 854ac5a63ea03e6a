// Stand-in for the embedded SMB server library's listener for server state changes.
package com.starla.server;

public interface ServerListener
{
	/** The server has started. */
	public static final int ServerActive = 1;
	/** The server has shut down. */
	public static final int ServerShutdown = 2;

	public void serverStatusEvent(NetworkServer server, int event);
}
