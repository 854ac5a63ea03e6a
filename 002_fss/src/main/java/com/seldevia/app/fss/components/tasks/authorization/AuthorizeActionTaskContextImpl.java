/*
 * Holds the two inputs of an authorization check, the object path and the action, as string
 * parameters in the inherited parameter store. Each getter and setter pair shares one key constant
 * from IAuthorizeActionTaskContext, so a value set under one key is read back under the same key.
 */
package com.seldevia.app.fss.components.tasks.authorization;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

public class AuthorizeActionTaskContextImpl extends BaseFSSTaskContextImpl implements IAuthorizeActionTaskContext
{
	public AuthorizeActionTaskContextImpl ()
	{
		super ();
	}

	// IAuthorizeActionTaskContext
	public String getObjectPath ()
	{
		return getParameter (IAuthorizeActionTaskContext.OBJECT_PATH);
	}

	public void setObjectPath (final String theObjectPath)
	{
		setParameter (IAuthorizeActionTaskContext.OBJECT_PATH, theObjectPath);
	}

	public String getAction ()
	{
		return getParameter (IAuthorizeActionTaskContext.ACTION);
	}

	public void setAction (final String theAction)
	{
		setParameter (IAuthorizeActionTaskContext.ACTION, theAction);
	}
}
