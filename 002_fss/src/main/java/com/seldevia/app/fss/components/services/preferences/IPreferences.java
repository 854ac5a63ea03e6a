/*
 * Gives one user's preference sets by id, plus that user's name.
 */
package com.seldevia.app.fss.components.services.preferences;

public interface
	IPreferences
{
	public IPreferenceSet 
		getPreferenceSet(
			String theId );
	
	public String
		getUsername();
}
