// Stand-in for the client's AppleDouble header: the file it came from and its entries (id, offset, length).
package com.seldevia.fc.util.appledouble;

import java.util.ArrayList;
import java.util.List;

public class DfAppleDoubleHeader
{
	public static final int RESOURCE_FORK = 2;

	final String myFile;
	final List myEntries = new ArrayList();

	DfAppleDoubleHeader(String theFile)
	{
		myFile = theFile;
	}

	/** {offset, length} of the entry, or null. */
	long[] entry(int theId)
	{
		for (int i = 0; i < myEntries.size(); i++)
		{
			long[] e = (long[])myEntries.get(i);
			if (e[0] == theId)
			{
				return new long[] {e[1], e[2]};
			}
		}
		return null;
	}
}
