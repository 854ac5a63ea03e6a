// Stand-in for the repository client's list class.
package com.seldevia.fc.common;

import java.util.ArrayList;

public class DfList
	implements IDfList
{
	private ArrayList myItems = new ArrayList();

	public void appendString(String theValue)
	{
		myItems.add(theValue);
	}

	public void append(Object theValue)
	{
		myItems.add(theValue);
	}

	public int getCount()
	{
		return myItems.size();
	}

	public Object get(int theIndex)
	{
		return myItems.get(theIndex);
	}
}
