// Stand-in for the repository client's user.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfUser
	extends IDfPersistentObject
{
	public String getUserGroupName() throws DfException;

	public int getUserPrivileges() throws DfException;
}
