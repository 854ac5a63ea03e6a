// Stand-in for the embedded SMB server library's user account details.
package com.starla.server.auth;

public class UserAccount
{
	private String m_user;
	private String m_password;

	public UserAccount(String user, String password)
	{
		m_user = user;
		m_password = password;
	}
}
