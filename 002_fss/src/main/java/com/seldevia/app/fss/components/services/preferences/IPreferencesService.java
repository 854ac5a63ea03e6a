/*
 * A kernel service contract, looked up under ID, that returns the preferences belonging to a
 * session key.
 */
package com.seldevia.app.fss.components.services.preferences;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

public interface
	IPreferencesService
	extends IService
{
	public static final String
		ID = "PreferencesService";
	
	public IPreferences
		getPreferences(
			FSSSessionKey theKey );
}
