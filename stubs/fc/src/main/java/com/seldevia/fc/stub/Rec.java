// Stand-in repository: one stored object, its type and attribute values (repeating values as lists).
package com.seldevia.fc.stub;

import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfAttr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Rec
{
	public final String id;
	public final TypeDef type;
	public long stamp;
	final Map myValues = new HashMap();

	Rec(String theId, TypeDef theType)
	{
		id = theId;
		type = theType;
		List theAttrs = theType.attrs();
		for (int i = 0; i < theAttrs.size(); i++)
		{
			TypeDef.Attr a = (TypeDef.Attr)theAttrs.get(i);
			myValues.put(a.myName, a.isRepeating ? (Object)new ArrayList() : empty(a.myType));
		}
	}

	public Rec copy()
	{
		Rec theCopy = new Rec(id, type);
		theCopy.stamp = stamp;
		for (Iterator it = myValues.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			Object v = e.getValue();
			theCopy.myValues.put(e.getKey(), v instanceof List ? new ArrayList((List)v) : v);
		}
		return theCopy;
	}

	public boolean has(String theAttr)
	{
		return type.attr(theAttr) != null;
	}

	/** The value (a List for a repeating attribute); r_object_id is the id. Null for an unknown name. */
	public Object get(String theAttr)
	{
		if (theAttr.equalsIgnoreCase("r_object_id"))
		{
			return id;
		}
		TypeDef.Attr a = type.attr(theAttr);
		return a == null ? null : myValues.get(a.myName);
	}

	public List list(String theAttr)
	{
		Object v = get(theAttr);
		if (v instanceof List)
		{
			return (List)v;
		}
		List theList = new ArrayList();
		if (v != null)
		{
			theList.add(v);
		}
		return theList;
	}

	public String str(String theAttr)
	{
		return toStr(get(theAttr));
	}

	/** Sets a single value, or the whole list of a repeating attribute; values are converted to the attribute's type. */
	public void set(String theAttr, Object theValue)
	{
		TypeDef.Attr a = type.attr(theAttr);
		if (a == null)
		{
			return;
		}
		if (a.isRepeating)
		{
			List theList = new ArrayList();
			List theIn = theValue instanceof List ? (List)theValue : java.util.Collections.singletonList(theValue);
			for (int i = 0; i < theIn.size(); i++)
			{
				theList.add(convert(theIn.get(i), a.myType));
			}
			myValues.put(a.myName, theList);
		}
		else
		{
			myValues.put(a.myName, convert(theValue, a.myType));
		}
	}

	static Object empty(int theType)
	{
		switch (theType)
		{
			case IDfAttr.DM_BOOLEAN: return Boolean.FALSE;
			case IDfAttr.DM_INTEGER: return new Integer(0);
			case IDfAttr.DM_ID: return DfId.NULL_STR;
			case IDfAttr.DM_TIME: return null;
			case IDfAttr.DM_DOUBLE: return new Double(0);
			default: return "";
		}
	}

	/** Converts a value or its text to the given data type; empty text gives the type's empty value. */
	public static Object convert(Object theValue, int theType)
	{
		if (theValue instanceof List)
		{
			List l = (List)theValue;
			theValue = l.isEmpty() ? null : l.get(0);
		}
		if (theValue instanceof DfTime)
		{
			theValue = ((DfTime)theValue).getDate();
		}
		if (theValue == null || (theValue instanceof String && ((String)theValue).length() == 0))
		{
			return empty(theType);
		}
		String s = theValue instanceof Date ? String.valueOf(((Date)theValue).getTime()) : theValue.toString().trim();
		switch (theType)
		{
			case IDfAttr.DM_BOOLEAN:
				return theValue instanceof Boolean ? theValue
					: Boolean.valueOf(s.equalsIgnoreCase("true") || s.equalsIgnoreCase("T") || s.equals("1"));
			case IDfAttr.DM_INTEGER:
				return theValue instanceof Integer ? theValue : new Integer((int)Double.parseDouble(s));
			case IDfAttr.DM_DOUBLE:
				return new Double(s);
			case IDfAttr.DM_TIME:
				return theValue instanceof Date ? theValue : parseDate(s);
			case IDfAttr.DM_ID:
				return new DfId(s).getId();
			default:
				return theValue instanceof Date ? toStr(theValue) : theValue.toString();
		}
	}

	static Date parseDate(String s)
	{
		try
		{
			return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(s);
		}
		catch (java.text.ParseException theError)
		{
			try
			{
				return new SimpleDateFormat("yyyy/MM/dd").parse(s);
			}
			catch (java.text.ParseException theError2)
			{
				return null;
			}
		}
	}

	/** Text of a value: "" for none, index 0 of a list, true/false, times as yyyy/MM/dd HH:mm:ss. */
	public static String toStr(Object v)
	{
		if (v instanceof List)
		{
			v = ((List)v).isEmpty() ? null : ((List)v).get(0);
		}
		if (v == null)
		{
			return "";
		}
		if (v instanceof Date)
		{
			return new DfTime((Date)v).toString();
		}
		if (v instanceof Double && ((Double)v).doubleValue() == Math.rint(((Double)v).doubleValue()))
		{
			return String.valueOf(((Double)v).longValue());
		}
		return v.toString();
	}
}
