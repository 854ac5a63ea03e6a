/*
 * Declares the parameter keys and accessors for the inputs of an authorization check; the session
 * key comes from the inherited context interface.
 */
package com.seldevia.app.fss.components.tasks.authorization;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

public interface IAuthorizeActionTaskContext extends IFSSTaskContext
{
	static final String OBJECT_PATH = "ObjectPath";
	static final String ACTION = "Action";

	String getObjectPath ();
	void setObjectPath (String theObjectPath);

	String getAction ();
	void setAction (String theAction);
}
