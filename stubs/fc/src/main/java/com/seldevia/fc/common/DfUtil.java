// Stand-in for the repository client's utility class: quoting a DQL string literal.
package com.seldevia.fc.common;

public class DfUtil
{
	public static String toQuotedString(String theValue)
	{
		return "'" + String.valueOf(theValue).replaceAll("'", "''") + "'";
	}
}
