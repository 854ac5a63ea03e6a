// Stand-in for the repository client's time value class.
package com.seldevia.fc.common;

import java.util.Date;

public class DfTime
	implements IDfTime
{
	public static final IDfTime DF_NULLDATE = new DfTime(null);

	private Date myDate;

	public DfTime(Date theDate)
	{
		myDate = theDate;
	}

	public Date getDate()
	{
		return myDate;
	}

	public boolean isNullDate()
	{
		return myDate == null;
	}

	public String toString()
	{
		return myDate == null ? "" : new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(myDate);
	}
}
