// Stand-in for the embedded SMB server library's base network server; it keeps the configuration and listeners and opens no socket.
package com.starla.server;

import com.starla.server.config.ServerConfiguration;

import java.net.InetAddress;
import java.util.Vector;

public abstract class NetworkServer
{
	private String m_protocol;
	private ServerConfiguration m_config;
	private Vector m_serverListeners = new Vector();
	private Vector m_sessionListeners = new Vector();
	private Exception m_exception;

	protected NetworkServer(String protocol, ServerConfiguration config)
	{
		m_protocol = protocol;
		m_config = config;
	}

	public abstract void startServer();

	public abstract void shutdownServer(boolean immediate);

	public final String getProtocolName()
	{
		return m_protocol;
	}

	public final ServerConfiguration getConfiguration()
	{
		return m_config;
	}

	public final String getServerName()
	{
		return m_config.getServerName();
	}

	/**
	 * Return the addresses the server is reachable on; the stand-in serves the loopback address
	 * only.
	 */
	public InetAddress[] getServerAddresses()
	{
		return new InetAddress[] { InetAddress.getLoopbackAddress() };
	}

	public final Exception getException()
	{
		return m_exception;
	}

	public final void addServerListener(ServerListener l)
	{
		m_serverListeners.addElement(l);
	}

	public final void addSessionListener(SessionListener l)
	{
		m_sessionListeners.addElement(l);
	}

	protected final void fireServerEvent(int event)
	{
		for (int i = 0; i < m_serverListeners.size(); i++)
			((ServerListener) m_serverListeners.elementAt(i)).serverStatusEvent(this, event);
	}

	protected final void fireSessionCreated(SrvSession sess)
	{
		for (int i = 0; i < m_sessionListeners.size(); i++)
			((SessionListener) m_sessionListeners.elementAt(i)).sessionCreated(sess);
	}

	protected final void fireSessionClosed(SrvSession sess)
	{
		for (int i = 0; i < m_sessionListeners.size(); i++)
			((SessionListener) m_sessionListeners.elementAt(i)).sessionClosed(sess);
	}
}
