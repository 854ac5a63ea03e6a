/*
 * Read access to one named group of string preferences, where each id holds a single value or a
 * list, with overloads that take a default.
 */
package com.seldevia.app.fss.components.services.preferences;

public interface
	IPreferenceSet
{
	public String
		getPreference(
			String theId );
	
	public String[]
		getPreferences(
			String theId );
	
	public String
		getPreference(
			String theId,
			String theDefault );
	
	public String[]
		getPreferences(
			String theId,
			String[] theDefaults );
	
	public String
		getName();
}
