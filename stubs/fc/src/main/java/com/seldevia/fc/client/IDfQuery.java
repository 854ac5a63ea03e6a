// Stand-in for the repository client's DQL query.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfQuery
{
	public static final int DF_READ_QUERY = 0;
	public static final int EXEC_QUERY = 3;
	public static final int DF_EXECREAD_QUERY = 4;

	public void setDQL(String theDql);

	public IDfCollection execute(IDfSession theSession, int theMode) throws DfException;
}
