// Stand-in for the repository client's DQL query class; the statement decides what runs, not the mode.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.stub.Dql;

public class DfQuery
	implements IDfQuery
{
	private String myDql;

	public void setDQL(String theDql)
	{
		myDql = theDql;
	}

	public IDfCollection execute(IDfSession theSession, int theMode)
		throws DfException
	{
		DfSession s = (DfSession)theSession;
		return new DfCollection(Dql.run(s.myDocbase, s.myUser, myDql));
	}
}
