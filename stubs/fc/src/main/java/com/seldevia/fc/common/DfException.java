// Stand-in for the repository client's checked exception, chained through getNextException.
package com.seldevia.fc.common;

public class DfException
	extends Exception
	implements IDfException
{
	private String myMessage;
	private DfException myNext;

	public DfException()
	{
	}

	public DfException(String theMessage)
	{
		myMessage = theMessage;
	}

	public DfException(String theMessage, Throwable theCause)
	{
		super(theCause);
		myMessage = theMessage;
	}

	public void setMessage(String theMessage)
	{
		myMessage = theMessage;
	}

	public String getMessage()
	{
		return myMessage;
	}

	public IDfException getNextException()
	{
		return myNext;
	}

	public void setNextException(DfException theNext)
	{
		myNext = theNext;
	}
}
