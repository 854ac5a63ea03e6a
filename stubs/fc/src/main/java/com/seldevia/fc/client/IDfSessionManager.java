// Stand-in for the repository client's session manager: one login identity per docbase.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfLoginInfo;

public interface IDfSessionManager
{
	public void setLocale(String theLocale);

	public String getLocale();

	public boolean hasIdentity(String theDocbase);

	public void clearIdentity(String theDocbase);

	public void setIdentity(String theDocbase, IDfLoginInfo theLoginInfo) throws DfException;

	public void authenticate(String theDocbase) throws DfException;

	public IDfSession getSession(String theDocbase) throws DfException;

	public IDfSession newSession(String theDocbase) throws DfException;

	public void release(IDfSession theSession);
}
