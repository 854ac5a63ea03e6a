// Stand-in for the repository client's user class.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

class DfUser
	extends DfPersistentObject
	implements IDfUser
{
	public String getUserGroupName()
		throws DfException
	{
		return getString("user_group_name");
	}

	public int getUserPrivileges()
		throws DfException
	{
		return getInt("user_privileges");
	}

	public String toString()
	{
		return myRec.str("user_name");
	}
}
