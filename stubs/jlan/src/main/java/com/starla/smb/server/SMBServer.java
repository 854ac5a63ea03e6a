// Stand-in for the embedded SMB server library's SMB server; it keeps its sessions, opens no socket and can be found by name while running.
package com.starla.smb.server;

import com.starla.server.NetworkServer;
import com.starla.server.ServerListener;
import com.starla.server.auth.ClientInfo;
import com.starla.server.config.ServerConfiguration;

import java.util.Vector;

public class SMBServer extends NetworkServer
{
	/** Servers that have been started and not shut down. */
	private static Vector ourRunningServers = new Vector();

	private Vector m_sessions = new Vector();

	public SMBServer(ServerConfiguration config)
	{
		super("SMB", config);
	}

	/**
	 * Return the running SMB server with the given name (ignoring case, as for NetBIOS names), or
	 * null. This is how a caller in the client's part reaches a server.
	 */
	public static SMBServer findServer(String name)
	{
		synchronized (ourRunningServers)
		{
			for (int i = 0; i < ourRunningServers.size(); i++)
			{
				SMBServer server = (SMBServer) ourRunningServers.elementAt(i);
				if (server.getServerName().equalsIgnoreCase(name))
					return server;
			}
		}
		return null;
	}

	public void startServer()
	{
		ourRunningServers.addElement(this);
		fireServerEvent(ServerListener.ServerActive);
	}

	/**
	 * Close every open session, then stop.
	 */
	public void shutdownServer(boolean immediate)
	{
		SMBSrvSession[] sessions;
		synchronized (m_sessions)
		{
			sessions = (SMBSrvSession[]) m_sessions.toArray(new SMBSrvSession[m_sessions.size()]);
		}
		for (int i = 0; i < sessions.length; i++)
			sessions[i].closeSession();

		ourRunningServers.removeElement(this);
		fireServerEvent(ServerListener.ServerShutdown);
	}

	/**
	 * Open a session for a client, as on a client's connect and session setup, and tell the
	 * session listeners.
	 */
	public SMBSrvSession openSession(ClientInfo client)
	{
		SMBSrvSession sess = new SMBSrvSession(null, this);
		sess.setClientInformation(client);
		m_sessions.addElement(sess);
		fireSessionCreated(sess);
		return sess;
	}

	final void sessionClosed(SMBSrvSession sess)
	{
		m_sessions.removeElement(sess);
		fireSessionClosed(sess);
	}
}
