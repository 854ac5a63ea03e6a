/*
 * Reads the locale last stored in the registry service under a fixed key, falling back to the
 * platform default when the lookup throws or finds nothing.
 */
package com.seldevia.app.fss.helpers;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.impl.components.services.registry.RegistryService;

import java.util.Locale;

public class LocaleHelper {
	private static final String LAST_LOCALE_REGISTRY_KEY = "LAST_LOCALE_USED";
	
	public static Locale getLastRegisteredLocale() {
		Locale theLocale = null;
		
		try {
			// A stored entry that is not a Locale makes the cast throw, which the catch absorbs,
			// leaving theLocale null so the check below applies the default.
			theLocale = (Locale)RegistryService.getEntry( LAST_LOCALE_REGISTRY_KEY );
		}
		catch( Exception theError )
		{
			Log.logWarning( "Unable to get locale from registry. Using platform default." );
			Log.logDebug( theError );
		}
		
		if( theLocale == null ) {
			theLocale = Locale.getDefault( );
		}
		
		return theLocale;
	}
}
