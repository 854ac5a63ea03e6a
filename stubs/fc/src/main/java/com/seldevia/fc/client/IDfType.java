// Stand-in for the repository client's object type description.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfType
	extends IDfPersistentObject
{
	public String getName() throws DfException;

	public String getSuperName() throws DfException;

	public IDfType getSuperType() throws DfException;

	public boolean isSubTypeOf(String theTypeName) throws DfException;

	public void setSessionManager(IDfSessionManager theManager) throws DfException;
}
