// Stand-in repository: one object type with its own attributes and its supertype.
package com.seldevia.fc.stub;

import com.seldevia.fc.common.IDfAttr;

import java.util.ArrayList;
import java.util.List;

public class TypeDef
{
	public static class Attr
		implements IDfAttr
	{
		String myName;
		int myType;
		int myLength;
		boolean isRepeating;

		Attr(String theName, int theType, int theLength, boolean theRepeating)
		{
			myName = theName;
			myType = theType;
			myLength = theLength;
			isRepeating = theRepeating;
		}

		public String getName()
		{
			return myName;
		}

		public int getDataType()
		{
			return myType;
		}

		public boolean isRepeating()
		{
			return isRepeating;
		}
	}

	public static final String[] TYPE_NAMES = {"boolean", "integer", "string", "id", "time", "double"};

	public final String name;
	public final TypeDef superType;
	final List myOwnAttrs = new ArrayList();

	TypeDef(String theName, TypeDef theSuper)
	{
		name = theName;
		superType = theSuper;
	}

	/** All attributes, inherited ones first. */
	public List attrs()
	{
		List theAttrs = superType == null ? new ArrayList() : superType.attrs();
		theAttrs.addAll(myOwnAttrs);
		return theAttrs;
	}

	public Attr attr(String theName)
	{
		for (TypeDef t = this; t != null; t = t.superType)
		{
			for (int i = 0; i < t.myOwnAttrs.size(); i++)
			{
				Attr a = (Attr)t.myOwnAttrs.get(i);
				if (a.myName.equalsIgnoreCase(theName))
				{
					return a;
				}
			}
		}
		return null;
	}

	public boolean isA(String theTypeName)
	{
		for (TypeDef t = this; t != null; t = t.superType)
		{
			if (t.name.equalsIgnoreCase(theTypeName))
			{
				return true;
			}
		}
		return false;
	}

	static int typeCode(String theName)
	{
		for (int i = 0; i < TYPE_NAMES.length; i++)
		{
			if (TYPE_NAMES[i].equalsIgnoreCase(theName))
			{
				return i;
			}
		}
		return -1;
	}
}
