// Stand-in for the repository client's attribute description; data type codes 0 to 5.
package com.seldevia.fc.common;

public interface IDfAttr
{
	public static final int DM_BOOLEAN = 0;
	public static final int DM_INTEGER = 1;
	public static final int DM_STRING = 2;
	public static final int DM_ID = 3;
	public static final int DM_TIME = 4;
	public static final int DM_DOUBLE = 5;

	public String getName();

	public int getDataType();

	public boolean isRepeating();
}
