// Stand-in for the embedded SMB server library's SMB client session.
package com.starla.smb.server;

import com.starla.server.SrvSession;

import java.io.IOException;

public class SMBSrvSession extends SrvSession
{
	private PacketHandler m_handler;
	private boolean m_closed;

	protected SMBSrvSession(PacketHandler handler, SMBServer server)
	{
		super(server);
		m_handler = handler;
	}

	public final PacketHandler getPacketHandler()
	{
		return m_handler;
	}

	/**
	 * Return the client's NetBIOS name as the transport knows it, or null.
	 */
	public final String getRemoteNetBIOSName()
	{
		return m_handler != null ? m_handler.getRemoteName() : null;
	}

	/**
	 * Close the session: the transport is closed and the server's session listeners are told.
	 * Closing again does nothing.
	 */
	public void closeSession()
	{
		synchronized (this)
		{
			if (m_closed)
				return;
			m_closed = true;
		}
		closeSocket();
		if (getServer() != null)
			((SMBServer) getServer()).sessionClosed(this);
	}

	protected void closeSocket()
	{
		if (m_handler != null)
		{
			try
			{
				m_handler.closeHandler();
			}
			catch (IOException ex)
			{
				// Already closed
			}
		}
	}
}
