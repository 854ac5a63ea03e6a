// Stand-in for the repository client's login credentials class.
package com.seldevia.fc.common;

public class DfLoginInfo
	implements IDfLoginInfo
{
	private String myUser;
	private String myPassword;

	public void setUser(String theUser)
	{
		myUser = theUser;
	}

	public void setPassword(String thePassword)
	{
		myPassword = thePassword;
	}

	/**
	 * Ignored here, while the real class stores the domain.
	 */
	public void setDomain(String theDomain)
	{
	}

	public String getUser()
	{
		return myUser;
	}

	public String getPassword()
	{
		return myPassword;
	}
}
