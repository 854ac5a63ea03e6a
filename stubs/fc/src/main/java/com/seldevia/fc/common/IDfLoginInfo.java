// Stand-in for the repository client's login credentials.
package com.seldevia.fc.common;

public interface IDfLoginInfo
{
	public void setUser(String theUser);

	public void setPassword(String thePassword);

	public void setDomain(String theDomain);

	public String getUser();

	public String getPassword();
}
