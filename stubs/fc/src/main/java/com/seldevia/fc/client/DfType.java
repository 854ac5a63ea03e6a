// Stand-in for the repository client's type class, backed by the dm_type object.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.stub.TypeDef;

class DfType
	extends DfPersistentObject
	implements IDfType
{
	public String getName()
	{
		return myRec.str("name");
	}

	/** "" at the root. */
	public String getSuperName()
	{
		return myRec.str("super_name");
	}

	/** Null at the root. */
	public IDfType getSuperType()
		throws DfException
	{
		return getSuperName().length() == 0 ? null : mySession.getType(getSuperName());
	}

	/** True when the named type is a proper supertype of this one. */
	public boolean isSubTypeOf(String theTypeName)
	{
		TypeDef t = mySession.myDocbase.type(getName());
		return t != null && t.superType != null && t.superType.isA(theTypeName);
	}

	public void setSessionManager(IDfSessionManager theManager)
	{
	}

	public String toString()
	{
		return getName();
	}
}
