// Stand-in for the repository client's query result rows.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

public interface IDfCollection
{
	public boolean next() throws DfException;

	public void close() throws DfException;

	public String getString(String theColumn) throws DfException;

	public int getInt(String theColumn) throws DfException;

	public long getLong(String theColumn) throws DfException;

	public double getDouble(String theColumn) throws DfException;

	public boolean getBoolean(String theColumn) throws DfException;

	public IDfId getId(String theColumn) throws DfException;

	public IDfTime getTime(String theColumn) throws DfException;

	public int getValueCount(String theColumn) throws DfException;

	public String getRepeatingString(String theColumn, int theIndex) throws DfException;
}
