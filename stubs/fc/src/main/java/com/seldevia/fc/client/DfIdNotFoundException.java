// Stand-in for the repository client's error for an object id that is not stored.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public class DfIdNotFoundException
	extends DfException
{
	public DfIdNotFoundException(String theId)
	{
		super("Object " + theId + " not found");
	}
}
