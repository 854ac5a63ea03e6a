// Stand-in for the repository client's time value; the null date has no Date.
package com.seldevia.fc.common;

import java.util.Date;

public interface IDfTime
{
	public Date getDate();

	public boolean isNullDate();
}
