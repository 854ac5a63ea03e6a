// Stand-in for the repository client's collection: the rows of a query result.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.stub.Dql;
import com.seldevia.fc.stub.Rec;

import java.util.List;

class DfCollection
	implements IDfCollection
{
	private final Dql.Result myResult;
	private int myRow = -1;
	private boolean isClosed = false;

	DfCollection(Dql.Result theResult)
	{
		myResult = theResult;
	}

	public boolean next()
	{
		return !isClosed && ++myRow < myResult.rows.size();
	}

	public void close()
	{
		isClosed = true;
	}

	private Object value(String theColumn)
		throws DfException
	{
		int i = myResult.columns.indexOf(theColumn.toLowerCase());
		if (i < 0)
		{
			throw new DfException("Unknown column " + theColumn);
		}
		if (isClosed || myRow < 0 || myRow >= myResult.rows.size())
		{
			throw new DfException("No current row");
		}
		return ((Object[])myResult.rows.get(myRow))[i];
	}

	public String getString(String theColumn)
		throws DfException
	{
		return Rec.toStr(value(theColumn));
	}

	public int getInt(String theColumn)
		throws DfException
	{
		return DfPersistentObject.toInt(value(theColumn));
	}

	public long getLong(String theColumn)
		throws DfException
	{
		return (long)DfPersistentObject.toDouble(value(theColumn));
	}

	public double getDouble(String theColumn)
		throws DfException
	{
		return DfPersistentObject.toDouble(value(theColumn));
	}

	public boolean getBoolean(String theColumn)
		throws DfException
	{
		return DfPersistentObject.toBoolean(value(theColumn));
	}

	public IDfId getId(String theColumn)
		throws DfException
	{
		return new DfId(getString(theColumn));
	}

	public IDfTime getTime(String theColumn)
		throws DfException
	{
		return DfPersistentObject.toTime(value(theColumn));
	}

	public int getValueCount(String theColumn)
		throws DfException
	{
		Object v = value(theColumn);
		return v instanceof List ? ((List)v).size() : 1;
	}

	public String getRepeatingString(String theColumn, int theIndex)
		throws DfException
	{
		Object v = value(theColumn);
		if (v instanceof List)
		{
			if (theIndex < 0 || theIndex >= ((List)v).size())
			{
				throw new DfException("No value " + theIndex + " of column " + theColumn);
			}
			v = ((List)v).get(theIndex);
		}
		return Rec.toStr(v);
	}
}
