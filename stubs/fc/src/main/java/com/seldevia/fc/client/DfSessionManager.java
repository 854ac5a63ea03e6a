// Stand-in for the repository client's session manager: identities per docbase, checked against the repository's users.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfLoginInfo;
import com.seldevia.fc.stub.Docbase;
import com.seldevia.fc.stub.Repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class DfSessionManager
	implements IDfSessionManager
{
	private String myLocale = "";
	private final Map myIdentities = Collections.synchronizedMap(new HashMap());

	public void setLocale(String theLocale)
	{
		myLocale = theLocale;
	}

	public String getLocale()
	{
		return myLocale;
	}

	public boolean hasIdentity(String theDocbase)
	{
		return myIdentities.containsKey(theDocbase);
	}

	public void clearIdentity(String theDocbase)
	{
		myIdentities.remove(theDocbase);
	}

	public void setIdentity(String theDocbase, IDfLoginInfo theLoginInfo)
		throws DfException
	{
		myIdentities.put(theDocbase, theLoginInfo);
	}

	/** Refuses an unknown docbase, a missing identity, an unknown user and a wrong password. */
	public void authenticate(String theDocbase)
		throws DfException
	{
		login(theDocbase);
	}

	private IDfLoginInfo login(String theDocbase)
		throws DfException
	{
		Docbase d = Repository.docbase(theDocbase);
		IDfLoginInfo theInfo = (IDfLoginInfo)myIdentities.get(theDocbase);
		if (theInfo == null)
		{
			throw new DfException("No identity for docbase " + theDocbase);
		}
		if (!d.checkPassword(theInfo.getUser(), theInfo.getPassword()))
		{
			throw new DfException("Authentication failed for user " + theInfo.getUser() + " with docbase " + theDocbase);
		}
		return theInfo;
	}

	public IDfSession getSession(String theDocbase)
		throws DfException
	{
		IDfLoginInfo theInfo = login(theDocbase);
		return new DfSession(this, Repository.docbase(theDocbase), theInfo.getUser());
	}

	/** A session of its own, never shared (getSession's sessions are not shared here either). */
	public IDfSession newSession(String theDocbase)
		throws DfException
	{
		return getSession(theDocbase);
	}

	public void release(IDfSession theSession)
	{
		// sessions hold no server resources here
	}
}
