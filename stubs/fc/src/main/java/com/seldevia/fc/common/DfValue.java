// Stand-in for the repository client's typed attribute value class: a text or a time with its IDfAttr data type.
package com.seldevia.fc.common;

public class DfValue
	implements IDfValue
{
	private String myText;
	private IDfTime myTime;
	private int myType;

	public DfValue(String theText, int theDataType)
	{
		myText = theText;
		myType = theDataType;
	}

	public DfValue(IDfTime theTime)
	{
		myTime = theTime;
		myType = IDfAttr.DM_TIME;
	}

	public int getDataType()
	{
		return myType;
	}

	public String asString()
	{
		return myTime != null ? myTime.toString() : myText;
	}

	public IDfTime asTime()
	{
		return myTime != null ? myTime : DfTime.DF_NULLDATE;
	}
}
