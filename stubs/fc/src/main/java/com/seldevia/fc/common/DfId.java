// Stand-in for the repository client's object id value, compared by its text.
package com.seldevia.fc.common;

public class DfId
	implements IDfId
{
	public static final String NULL_STR = "0000000000000000";
	public static final IDfId DF_NULLID = new DfId(NULL_STR);

	private String myId;

	public DfId(String theId)
	{
		myId = (theId == null || theId.length() == 0) ? NULL_STR : theId;
	}

	public String getId()
	{
		return myId;
	}

	public boolean isNull()
	{
		return myId.equals(NULL_STR);
	}

	public String toString()
	{
		return myId;
	}

	public boolean equals(Object theOther)
	{
		return (theOther instanceof IDfId) && myId.equals(((IDfId)theOther).getId());
	}

	public int hashCode()
	{
		return myId.hashCode();
	}
}
