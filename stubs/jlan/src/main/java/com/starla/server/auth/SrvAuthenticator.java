// Stand-in for the embedded SMB server library's base authenticator; the subclass is named in the configuration file.
package com.starla.server.auth;

import com.starla.server.SrvSession;
import com.starla.server.core.SharedDevice;

public abstract class SrvAuthenticator
{
	public SrvAuthenticator()
	{
	}

	/**
	 * Check whether the client may connect to the share. Returns the granted access
	 * (0 read-only, 2 read/write) or -1 to refuse.
	 */
	public abstract int authenticateShareConnect(ClientInfo client, SharedDevice share, String sharePwd, SrvSession sess);

	public final void setAccessMode(int mode)
	{
	}

	public final void setEncryptedPasswords(boolean encrypted)
	{
	}
}
