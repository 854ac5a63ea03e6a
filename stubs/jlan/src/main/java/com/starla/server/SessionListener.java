// Stand-in for the embedded SMB server library's listener for client sessions.
package com.starla.server;

public interface SessionListener
{
	public void sessionClosed(SrvSession sess);

	public void sessionCreated(SrvSession sess);
}
