/*
 * One user's preferences: a table of preference sets keyed by lowercased id. Each set is created
 * on its first request and given this object's session key. The user name is worked out once and
 * cached. It comes from the session when a key is set, and otherwise from the name of the
 * preferences file.
 */
package com.seldevia.app.fss.components.services.preferences.impl;

import com.seldevia.app.fss.components.services.preferences.IPreferenceSet;
import com.seldevia.app.fss.components.services.preferences.IPreferences;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;

import java.io.File;
import java.util.Hashtable;

public class
	FSSPreferencesImpl
	implements IPreferences
{
	private FSSSessionKey
		mySessionKey;
	
	private File
		myFile;
	
	private Hashtable
		myPreferenceSets;
	
	private String
		myUsername;

	public
		FSSPreferencesImpl()
	{
		myPreferenceSets = new Hashtable();
	}


	public IPreferenceSet
		getPreferenceSet(
			String theId )
	{
		FSSPreferenceSetImpl
			theSet = (FSSPreferenceSetImpl) myPreferenceSets.get(theId.toLowerCase());
			
		if (theSet == null)
		{
			theSet = new FSSPreferenceSetImpl();
			// The key is copied into the set at creation, so a later setSessionKey call does not
			// reach sets already made.
			theSet.setSessionKey(getSessionKey());
			theSet.setName(theId);
			
			myPreferenceSets.put(theId.toLowerCase(), theSet);
		}
			
		return theSet;
	}


	public String
		getUsername()
	{
		// Once cached, the name stays the same even if the session key or file changes later.
		if (myUsername == null)
		{
			FSSSessionKey theKey = getSessionKey();
			
			if (theKey != null)
			{
				IFSSSession theSession = FSSSessionManager.getSession(theKey);
				myUsername = theSession.getDocbaseUser();
			}
			else
			{
				// Without a session, the user name is the preferences file name minus its extension
				File theFile = getFile();
				String theFilename = theFile.getName();
				
				int theEndIndx = theFilename.indexOf(".");
				
				// Takes everything before the first dot, e.g. "user1.preferences" gives "user1"
				// and "a.b.preferences" gives "a".
				myUsername = theFilename.substring(0, theEndIndx);
			}
		}
		
		return myUsername;
	}
	
	private File
		getFile()
	{
		return myFile;
	}


	public void
		addPreferenceSet(
			IPreferenceSet theSet )
	{
		// Lookups lowercase the id, so a set added here is found later only if its getName is
		// lowercase, as FSSPreferenceSetImpl.setName makes it.
		myPreferenceSets.put(theSet.getName(), theSet);
	}


	public void
		setSessionKey(
			FSSSessionKey theKey )
	{
		mySessionKey = theKey;
	}
	
	public FSSSessionKey
		getSessionKey()
	{
		return mySessionKey;
	}

	public void
		setFile(
			File theFile )
	{
		myFile = theFile;
	}
}
