// Stand-in for the embedded SMB server library's server configuration: name, enabled servers, shares, share mapper, authenticator and debug output.
package com.starla.server.config;

import com.starla.debug.DebugInterface;
import com.starla.server.NetworkServer;
import com.starla.server.auth.SrvAuthenticator;
import com.starla.server.core.SharedDevice;
import com.starla.server.core.SharedDeviceList;

import java.util.Vector;

public abstract class ServerConfiguration
{
	protected String m_serverName;
	protected boolean m_smbEnabled;
	protected boolean m_netBIOSSMB;
	protected boolean m_win32NetBIOS;
	protected DebugInterface m_debug;
	protected SrvAuthenticator m_authenticator;

	private Vector m_servers = new Vector();
	private SharedDeviceList m_shares = new SharedDeviceList();

	/**
	 * Read the configuration from the named file.
	 */
	public abstract void loadConfiguration(String fileName) throws Exception;

	public final String getServerName()
	{
		return m_serverName;
	}

	public final boolean isSMBServerEnabled()
	{
		return m_smbEnabled;
	}

	public final boolean hasNetBIOSSMB()
	{
		return m_netBIOSSMB;
	}

	public final boolean hasWin32NetBIOS()
	{
		return m_win32NetBIOS;
	}

	public final boolean hasDebug()
	{
		return m_debug != null;
	}

	public final DebugInterface getDebug()
	{
		return m_debug;
	}

	public final SrvAuthenticator getAuthenticator()
	{
		return m_authenticator;
	}

	public final synchronized void addServer(NetworkServer server)
	{
		m_servers.addElement(server);
	}

	public final synchronized int numberOfServers()
	{
		return m_servers.size();
	}

	public final synchronized NetworkServer getServer(int idx)
	{
		return (NetworkServer) m_servers.elementAt(idx);
	}

	public final SharedDeviceList getShares()
	{
		return m_shares;
	}

	public final synchronized void addShare(SharedDevice share)
	{
		m_shares.addShare(share);
	}
}
