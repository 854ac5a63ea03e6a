/*
 * Holds one preference: a lowercased name, a description and an ordered list of string values. The
 * first value serves single-value reads and the whole list serves multi-value reads.
 */
package com.seldevia.app.fss.components.services.preferences.impl;

import java.util.Vector;

public class
	FSSPreferenceImpl
{
	private String
		myName;
	
	private String
		myDescription;
	
	private Vector
		myValues;
	
	public
		FSSPreferenceImpl()
	{
		myValues = new Vector();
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
		// Lowercasing here matches the lowercased ids that sets use as cache keys; a null name
		// throws NullPointerException.
		myName = theName.toLowerCase();
	}


	public String
		getValue()
	{
		String theValue = null;
		
		if (  myValues != null &&
			  myValues.size() > 0    )
		{
			theValue = (String) myValues.elementAt(0);
		}
		
		return theValue;
	}


	public Vector
		getValues()
	{
		// Returns the internal Vector itself, so changes a caller makes to it change this
		// preference.
		return myValues;
	}


	public void
		addValue(
			String theValue )
	{
		myValues.addElement(theValue);
	}


	public String
		getDescription()
	{
		return myDescription;
	}


	public void
		setDescription(
			String theDescription )
	{
		myDescription = theDescription;
	}
}
