// Stand-in for the repository client's list.
package com.seldevia.fc.common;

public interface IDfList
{
	public void appendString(String theValue);

	public int getCount();

	public Object get(int theIndex);
}
