/*
 * A named set of preferences that caches each FSSPreferenceImpl under its lowercased name. Reads
 * look in the cache first. On a miss they ask the kernel's preferences service, giving this set's
 * session key, its name and the lowercased id, and cache whatever comes back. A missing
 * preference, or one with no values, yields null, which the overloads that take a default replace
 * with that default. The session key and name must be set before the first miss, since the service
 * call uses both.
 */
package com.seldevia.app.fss.components.services.preferences.impl;

import com.seldevia.app.fss.components.services.preferences.IPreferenceSet;
import com.seldevia.app.fss.components.services.preferences.IPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.Hashtable;
import java.util.Vector;

public class
	FSSPreferenceSetImpl
	implements IPreferenceSet
{
	private String
		myName;
	
	private Hashtable
		myPreferences;
	
	private String
		myDescription;
	
	private FSSSessionKey
		mySessionKey;

	public
		FSSPreferenceSetImpl()
	{
		myPreferences = new Hashtable();
	}


	public String
		getPreference(
			String theId )
	{
		// Ids match case-insensitively, e.g. "Silent Ingest" and "silent ingest" hit the same
		// entry.
		FSSPreferenceImpl thePref = (FSSPreferenceImpl) myPreferences.get(theId.toLowerCase());
		
		if (thePref == null)
		{
			// Lazy-fetch the preference from the service and cache it
			PreferencesServiceImpl theSvc = (PreferencesServiceImpl) Kernel.getService(IPreferencesService.ID);
			
			if (theSvc != null)
			{
				// A null result is not cached, so a preference the service lacks is asked for
				// again on every read.
				thePref = theSvc.getPreference(getSessionKey(), getName(), theId.toLowerCase());
				
				if (thePref != null)
				{
					addPreference(thePref);
				}
			}
		}
		
		String theValue = null;
		
		if (thePref != null)
		{
			theValue = thePref.getValue();
		}
		
		return theValue;
	}


	public String[]
		getPreferences(
			String theId )
	{
		Vector
			theValueVector = null;
		
		FSSPreferenceImpl thePref = (FSSPreferenceImpl) myPreferences.get(theId.toLowerCase());
		
		if (thePref == null)
		{
			// Lazy-fetch the preference from the service and cache it
			PreferencesServiceImpl theSvc = (PreferencesServiceImpl) Kernel.getService(IPreferencesService.ID);
		
			thePref = theSvc.getPreference(getSessionKey(), getName(), theId.toLowerCase());
			
			if (thePref != null)
			{
				addPreference(thePref);
			}
		}
		
		String[] theValues = null;
		
		if (thePref != null)
		{
			theValueVector = thePref.getValues();
		 
			if (  theValueVector != null &&
				theValueVector.size() > 0    )
			{
				// Copies into a fresh array, e.g. values [a, b] give a new String[2]; an empty
				// list leaves the result null.
				theValues = new String[theValueVector.size()];
			theValueVector.copyInto(theValues);
		}
		}
		
		return theValues;
	}


	public String
		getPreference(
			String theId,
			String theDefault )
	{
		String theValue = getPreference(theId);
		
		if (theValue == null)
		{
			theValue = theDefault;
		}
		
		return theValue;
	}


	public String[]
		getPreferences(
			String theId,
			String[] theDefaults )
	{
		String[] theValues = getPreferences(theId);
		
		if (theValues == null)
		{
			theValues = theDefaults;
		}
		
		return theValues;
	}


	public void
		addPreference(
			FSSPreferenceImpl thePreference )
	{
		// The key is the preference's own name, already lowercased by setName, so it lines up with
		// the lowercased ids used for lookups; a second preference with the same name replaces the
		// first.
		myPreferences.put(thePreference.getName(), thePreference);
	}


	public String
		getName()
	{
		return myName;
	}


	public void
		setName(
			String theName )
	{
		myName = theName.toLowerCase();
	}
	
	public void
		setDescription(
			String theDescription )
	{
		myDescription = theDescription;
	}
	
	public String
		getDescription()
	{
		return myDescription;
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
	
	FSSPreferenceImpl
		getPreferenceImpl(
			String theId )
	{
		// A cache-only lookup: unlike getPreference, it never asks the service.
		return (FSSPreferenceImpl) myPreferences.get(theId.toLowerCase());
	}
}
