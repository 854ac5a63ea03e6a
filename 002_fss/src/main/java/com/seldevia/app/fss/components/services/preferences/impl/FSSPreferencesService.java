/*
 * Static helpers that read one preference, or a list of them, for a session key and convert it to
 * String, Boolean, Integer, Long or arrays of these. When the preference is absent they fall back
 * to a default the caller gives. Each read goes from the cached kernel preferences service to the
 * IPreferences for the key, then to the named set, then to the value. A number that fails to parse
 * is logged as a warning and not thrown. A main method runs this path end to end against a started
 * UCF runtime.
 */
package com.seldevia.app.fss.components.services.preferences.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.preferences.IPreferenceSet;
import com.seldevia.app.fss.components.services.preferences.IPreferences;
import com.seldevia.app.fss.components.services.preferences.IPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSCredentials;
import com.seldevia.uc.impl.UCF;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

public class
	FSSPreferencesService
{
	/**
	 * These set ids are lowercase, matching the lowercased keys under which sets are stored.
	 */
	public static final String
		INGEST_PREFERENCES = "ingest";
		
	public static final String
		SYSTEM_PREFERENCES = "system";
		
	public static final String
		TEMPLATE_MAPPINGS = "template mappings";

	public static final String
		RENDITION_SUBSTITUTION_MAPPINGS = "rendition substitution mappings";
		
	public static final String
		OBJECT_TYPE_FILTERS = "object type filters";
	
	public static final String
		ATTRIBUTE_FILTERS = "attribute filters";
	
	public static final String
		XML_APPLICATION = "xml application";
		
	public static final String
		PRELOAD_PREFERENCES = "preload";
		
	private static IPreferencesService
		ourSvc;
	
	/**
	 * The source name passed to every Log.logWarning call in this class.
	 */
	private static String
		CLASSNAME = "FSSPreferencesService";
		
	public static String
		getString(
			FSSSessionKey theKey,
			String thePreferenceSetId,
			String thePreferenceId,
			String theDefault )
	{
		String theValue = getPreference(theKey, thePreferenceSetId, thePreferenceId);
		
		if (theValue == null)
		{
			theValue = theDefault;
		}
		
		return theValue;
	}

	public static Boolean
		getBoolean(
			FSSSessionKey theKey,
			String thePreferenceSetId,
			String thePreferenceId,
			Boolean theDefault )
	{
		// Because the result starts as the default, an absent preference returns that default
		// unchanged, even when it is null.
		Boolean theValue = theDefault;
		
		String theStrValue = getPreference(theKey, thePreferenceSetId, thePreferenceId);
		
		// Only the text "true", in any case, gives true, e.g. "TRUE" is true and "yes" is false.
		if (theStrValue != null)
		{
			// Note: Booleans don't throw exceptions if passed invalid, non-null
			// 	   values, they always return false, so no need to log a warning
			theValue = new Boolean(theStrValue);
		}
		
		return theValue;
	}
		
	public static Integer
		getInteger(
			FSSSessionKey theKey,
			String thePreferenceSetId,
			String thePreferenceId,
			Integer theDefault )
	{
		Integer theValue = theDefault;
		
		String theStrValue = getPreference(theKey, thePreferenceSetId, thePreferenceId);
		
		if (theStrValue != null)
		{
			try
			{
				// E.g. "42" gives 42; "4.2" or "" throws NumberFormatException, which is caught so
				// the default stays.
				theValue = new Integer(theStrValue);
			}
			catch (Exception theError)
			{
				Log.logWarning( CLASSNAME,
					"Invalid int value [" +
					theStrValue +
					"] for " + thePreferenceSetId + ":" + thePreferenceId );
				Log.logWarning(CLASSNAME, theError);
			}
		}
		
		return theValue;
	}
		
	public static Long
		getLong(
			FSSSessionKey theKey,
			String thePreferenceSetId,
			String thePreferenceId,
			Long theDefault )
	{
		Long theValue = theDefault;
		
		String theStrValue = getPreference(theKey, thePreferenceSetId, thePreferenceId);
		
		if (theStrValue != null)
		{
			try
			{
				// Works like getInteger but parses to Long, so a value beyond the int range, such
				// as "3000000000", succeeds.
				theValue = new Long(theStrValue);
			}
			catch (Exception theError)
			{
				Log.logWarning( CLASSNAME,
					"Invalid long value [" +
					theStrValue +
					"] for " + thePreferenceSetId + ":" + thePreferenceId );
				Log.logWarning(CLASSNAME, theError);
			}
		}
		
		return theValue;
	}
		
	public static String[]
		getStrings(
			FSSSessionKey theKey,
			String thePreferenceSetId,
			String thePreferenceId,
			String[] theDefault )
	{
		String[] theValues = getPreferences(theKey, thePreferenceSetId, thePreferenceId);
		
		if (theValues == null)
		{
			theValues = theDefault;
		}
		
		return theValues;
	}
		
	public static Integer[]
		getIntegers(
			FSSSessionKey theKey,
			String thePreferenceSetId,
			String thePreferenceId,
			Integer[] theDefaults )
	{
		// Defaults apply only when the set returns no array; once values exist, the defaults are
		// dropped entirely.
		Integer[] theValues = theDefaults;
		
		String[] theStrValues = getPreferences(theKey, thePreferenceSetId, thePreferenceId);
		
		if (theStrValues != null)
		{
			theValues = new Integer[theStrValues.length];
			
			for (int i=0;i<theStrValues.length;i++)
			{
				try
				{
					// An entry that fails to parse stays null while the rest convert, e.g. [1, x,
					// 3] gives [1, null, 3].
					theValues[i] = new Integer(theStrValues[i]);
				}
				catch (Exception theError)
				{
					Log.logWarning( CLASSNAME,
						"Invalid int value [" +
						theStrValues[i] +
						"] for " + thePreferenceSetId + ":" + thePreferenceId );
					Log.logWarning(CLASSNAME, theError);
				}
			}
		}
		
		return theValues;
	}
	
	public static Long[]
		getLongs(
			FSSSessionKey theKey,
			String thePreferenceSetId,
			String thePreferenceId,
			Long[] theDefaults )
	{
		Long[] theValues = theDefaults;
		
		String[] theStrValues = getPreferences(theKey, thePreferenceSetId, thePreferenceId);
		
		if (theStrValues != null)
		{
			// Follows the same rules as getIntegers: an entry that fails to parse is left null in
			// the result array.
			theValues = new Long[theStrValues.length];
			
			for (int i=0;i<theStrValues.length;i++)
			{
				try
				{
					theValues[i] = new Long(theStrValues[i]);
				}
				catch (Exception theError)
				{
					Log.logWarning( CLASSNAME,
						"Invalid int value [" +
						theStrValues[i] +
						"] for " + thePreferenceSetId + ":" + thePreferenceId );
					Log.logWarning(CLASSNAME, theError);
				}
			}
		}
		
		return theValues;
	}
	
	private static IPreferencesService
		getService()
	{
		// The service is looked up once and kept in a static field; if the kernel returns null,
		// the lookup is tried again on the next call.
		if (ourSvc == null)
		{
			ourSvc = (IPreferencesService) Kernel.getService(IPreferencesService.ID);
		}
		
		return ourSvc;
	}

	private static String
		getPreference(
			FSSSessionKey theKey,
			String thePreferenceSetId,
			String thePreferenceId )
	{
		String theValue = null;
			
		IPreferencesService theSvc = getService();
		// The service decides which IPreferences belongs to the key; the set and preference ids
		// are passed on as given.
		IPreferences thePrefs = theSvc.getPreferences(theKey);
			
		IPreferenceSet theSet = thePrefs.getPreferenceSet(thePreferenceSetId);
			
		theValue = theSet.getPreference(thePreferenceId);
			
		return theValue;
	}
	
	private static String[]
		getPreferences(
			FSSSessionKey theKey,
			String thePreferenceSetId,
			String thePreferenceId )
	{
		String[] theValue = null;
			
		IPreferencesService theSvc = getService();
		IPreferences thePrefs = theSvc.getPreferences(theKey);
			
		IPreferenceSet theSet = thePrefs.getPreferenceSet(thePreferenceSetId);
			
		// Returns the set's list as it comes back; getStrings substitutes its default only when
		// this is null.
		theValue = theSet.getPreferences(thePreferenceId);
			
		return theValue;
	}

	public static void
		main(
			String[]
				theArgs )
	{
		try
		{
			Log.init(UCF.createStartupLog("PreferenceServiceTester.log", "UCF", false));
			Log.setSeverityLevel(UCF.getLoggingLevel());
			UCF.start(theArgs);
			
			String theClientIp = "localhost";
			String theDocbase = "testdocbase";
			String theUser = "testuser";
			String thePassword = "<PASSWORD>";
			
			// The same client address, docbase and user build the session key and fetch the
			// credentials, which are authenticated before any preference is read.
			FSSSessionKey theKey = new FSSSessionKey(theClientIp, theDocbase, theUser);
			IFSSCredentials theCreds = FSSSessionManager.getCredentials(theClientIp, theUser);
			theCreds.authenticate(theUser, thePassword, null, theDocbase, "en_US");
			
			// Reads "silent ingest" from the ingest set twice, as text and as a Boolean, with
			// false as the default both times.
			String theStrValue = getString(theKey, INGEST_PREFERENCES, "silent ingest", "false");
			System.out.println("The String value = " + theStrValue);
			
			Boolean theBooleanValue = getBoolean(theKey, INGEST_PREFERENCES, "silent ingest", Boolean.FALSE);
			System.out.println("The Boolean value = " + theBooleanValue);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// UCF.stop runs in finally, so the runtime is stopped even when authentication or
				// a read throws; a failure in stop itself is only printed.
				UCF.stop();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
