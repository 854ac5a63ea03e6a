// Stand-in for the repository client's stored object class: a working copy of a repository object, saved on save().
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;
import com.seldevia.fc.stub.Rec;
import com.seldevia.fc.stub.TypeDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class DfPersistentObject
	implements IDfPersistentObject
{
	DfSession mySession;
	Rec myRec;
	boolean isNew;
	boolean isDirty;

	public IDfId getObjectId()
	{
		return new DfId(myRec.id);
	}

	public IDfType getType()
		throws DfException
	{
		return mySession.getType(myRec.type.name);
	}

	public String getTypeName()
	{
		return myRec.type.name;
	}

	public void save()
		throws DfException
	{
		mySession.myDocbase.store(myRec, mySession.myUser, false);
		isNew = false;
		isDirty = false;
	}

	/** The value of an attribute of the object's type (a List when repeating). */
	Object value(String theAttr)
		throws DfException
	{
		if (!theAttr.equalsIgnoreCase("r_object_id") && !myRec.has(theAttr))
		{
			throw new DfException("Attribute " + theAttr + " not found in type " + myRec.type.name);
		}
		return myRec.get(theAttr);
	}

	void set(String theAttr, Object theValue)
		throws DfException
	{
		TypeDef.Attr a = myRec.type.attr(theAttr);
		if (a == null)
		{
			throw new DfException("Attribute " + theAttr + " not found in type " + myRec.type.name);
		}
		try
		{
			Rec.convert(theValue, a.getDataType());
		}
		catch (RuntimeException theError)
		{
			throw new DfException("Bad value " + theValue + " for attribute " + theAttr, theError);
		}
		if (a.isRepeating())
		{
			setRepeating(theAttr, 0, theValue);
		}
		else
		{
			myRec.set(theAttr, theValue);
		}
		isDirty = true;
	}

	private void setRepeating(String theAttr, int theIndex, Object theValue)
	{
		List l = new ArrayList(myRec.list(theAttr));
		while (l.size() <= theIndex)
		{
			l.add(null);
		}
		l.set(theIndex, theValue);
		myRec.set(theAttr, l);
	}

	static int toInt(Object v)
	{
		return ((Number)Rec.convert(v, IDfAttr.DM_DOUBLE)).intValue();
	}

	static double toDouble(Object v)
	{
		return ((Number)Rec.convert(v, IDfAttr.DM_DOUBLE)).doubleValue();
	}

	static boolean toBoolean(Object v)
	{
		return ((Boolean)Rec.convert(v, IDfAttr.DM_BOOLEAN)).booleanValue();
	}

	static IDfTime toTime(Object v)
	{
		return new DfTime((Date)Rec.convert(v, IDfAttr.DM_TIME));
	}

	public String getString(String theAttr)
		throws DfException
	{
		return Rec.toStr(value(theAttr));
	}

	public void setString(String theAttr, String theValue)
		throws DfException
	{
		set(theAttr, theValue);
	}

	public int getInt(String theAttr)
		throws DfException
	{
		return toInt(value(theAttr));
	}

	public long getLong(String theAttr)
		throws DfException
	{
		return (long)toDouble(value(theAttr));
	}

	public double getDouble(String theAttr)
		throws DfException
	{
		return toDouble(value(theAttr));
	}

	public boolean getBoolean(String theAttr)
		throws DfException
	{
		return toBoolean(value(theAttr));
	}

	public IDfId getId(String theAttr)
		throws DfException
	{
		return new DfId(Rec.toStr(value(theAttr)));
	}

	public IDfTime getTime(String theAttr)
		throws DfException
	{
		return toTime(value(theAttr));
	}

	public void setTime(String theAttr, IDfTime theValue)
		throws DfException
	{
		set(theAttr, theValue.getDate());
	}

	public int getValueCount(String theAttr)
		throws DfException
	{
		Object v = value(theAttr);
		return v instanceof List ? ((List)v).size() : 1;
	}

	private Object at(String theAttr, int theIndex)
		throws DfException
	{
		Object v = value(theAttr);
		if (!(v instanceof List))
		{
			return v;
		}
		if (theIndex < 0 || theIndex >= ((List)v).size())
		{
			throw new DfException("No value " + theIndex + " of attribute " + theAttr);
		}
		return ((List)v).get(theIndex);
	}

	public String getRepeatingString(String theAttr, int theIndex)
		throws DfException
	{
		return Rec.toStr(at(theAttr, theIndex));
	}

	public IDfTime getRepeatingTime(String theAttr, int theIndex)
		throws DfException
	{
		return toTime(at(theAttr, theIndex));
	}

	private static Object plain(IDfValue theValue)
	{
		return theValue.getDataType() == IDfAttr.DM_TIME ? (Object)theValue.asTime().getDate() : theValue.asString();
	}

	public void setValue(String theAttr, IDfValue theValue)
		throws DfException
	{
		set(theAttr, plain(theValue));
	}

	public void setRepeatingValue(String theAttr, int theIndex, IDfValue theValue)
		throws DfException
	{
		value(theAttr);
		setRepeating(theAttr, theIndex, plain(theValue));
		isDirty = true;
	}

	public void removeAll(String theAttr)
		throws DfException
	{
		value(theAttr);
		myRec.set(theAttr, new ArrayList());
		isDirty = true;
	}

	public Enumeration enumAttrs()
	{
		return Collections.enumeration(myRec.type.attrs());
	}

	/** The attribute's index in enumAttrs, or -1 (also for r_object_id, which is not listed). */
	public int findAttrIndex(String theAttr)
	{
		List a = myRec.type.attrs();
		for (int i = 0; i < a.size(); i++)
		{
			if (((IDfAttr)a.get(i)).getName().equalsIgnoreCase(theAttr))
			{
				return i;
			}
		}
		return -1;
	}

	public IDfAttr getAttr(int theIndex)
	{
		return (IDfAttr)myRec.type.attrs().get(theIndex);
	}

	public String toString()
	{
		return myRec.has("object_name") ? myRec.str("object_name") : myRec.id;
	}
}
