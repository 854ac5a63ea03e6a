// Stand-in for the repository client's local client: the docbase map, session managers and sessions.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfLoginInfo;
import com.seldevia.fc.stub.Docbase;
import com.seldevia.fc.stub.Repository;

public class DfClient
	implements IDfClient
{
	private static final DfClient ourClient = new DfClient();

	public static IDfClient getLocalClient()
		throws DfException
	{
		Repository.docbases();
		return ourClient;
	}

	public IDfDocbaseMap getDocbaseMap()
		throws DfException
	{
		final java.util.List theDocbases = Repository.docbases();
		return new IDfDocbaseMap()
		{
			public int getDocbaseCount()
			{
				return theDocbases.size();
			}

			public String getDocbaseName(int i)
			{
				return ((Docbase)theDocbases.get(i)).name;
			}

			public String getDocbaseDescription(int i)
			{
				return ((Docbase)theDocbases.get(i)).description;
			}

			public String getDocbaseId(int i)
			{
				return ((Docbase)theDocbases.get(i)).id;
			}

			public String getServerVersion(int i)
			{
				return ((Docbase)theDocbases.get(i)).version;
			}
		};
	}

	public IDfSessionManager newSessionManager()
	{
		return new DfSessionManager();
	}

	public IDfSession newSession(String theDocbase, IDfLoginInfo theLoginInfo)
		throws DfException
	{
		IDfSessionManager theManager = newSessionManager();
		theManager.setIdentity(theDocbase, theLoginInfo);
		return theManager.getSession(theDocbase);
	}
}
