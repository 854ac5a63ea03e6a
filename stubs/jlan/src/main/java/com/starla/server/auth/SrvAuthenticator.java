// Stand-in for the embedded SMB server library's base authenticator; the subclass is named in the configuration file.
package com.starla.server.auth;

import com.starla.server.SrvSession;
import com.starla.server.core.SharedDevice;

public abstract class SrvAuthenticator
{
	/** Access mode: security per share. */
	public static final int SHARE_MODE = 0;

	private int m_accessMode = SHARE_MODE;
	private boolean m_encryptedPasswords;

	public SrvAuthenticator()
	{
	}

	/**
	 * Check whether the client may connect to the share. Returns the granted access
	 * (0 read-only, 2 read/write) or -1 to refuse.
	 */
	public abstract int authenticateShareConnect(ClientInfo client, SharedDevice share, String sharePwd, SrvSession sess);

	/**
	 * Check the user's logon. Returns the logon status or -1 on failure.
	 */
	public abstract int authenticateUser(ClientInfo client, SrvSession sess, int alg);

	public abstract byte[] getChallengeKey(SrvSession sess);

	public abstract UserAccount getUserDetails(String user);

	public final void setAccessMode(int mode)
	{
		m_accessMode = mode;
	}

	public final void setEncryptedPasswords(boolean encrypted)
	{
		m_encryptedPasswords = encrypted;
	}
}
