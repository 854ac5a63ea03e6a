// Stand-in for the repository client's entry point.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfLoginInfo;

public interface IDfClient
{
	public IDfDocbaseMap getDocbaseMap() throws DfException;

	public IDfSessionManager newSessionManager() throws DfException;

	public IDfSession newSession(String theDocbase, IDfLoginInfo theLoginInfo) throws DfException;
}
