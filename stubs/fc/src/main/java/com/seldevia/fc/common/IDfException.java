// Stand-in for the repository client's exception interface: a message and a link to the next failure.
package com.seldevia.fc.common;

public interface IDfException
{
	public String getMessage();

	public IDfException getNextException();
}
