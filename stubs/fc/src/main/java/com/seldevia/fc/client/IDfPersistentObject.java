// Stand-in for the repository client's stored object: id, type and typed attribute access.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

import java.util.Enumeration;

public interface IDfPersistentObject
{
	public IDfId getObjectId() throws DfException;

	public IDfType getType() throws DfException;

	public String getTypeName() throws DfException;

	public void save() throws DfException;

	public String getString(String theAttr) throws DfException;

	public void setString(String theAttr, String theValue) throws DfException;

	public int getInt(String theAttr) throws DfException;

	public long getLong(String theAttr) throws DfException;

	public double getDouble(String theAttr) throws DfException;

	public boolean getBoolean(String theAttr) throws DfException;

	public IDfId getId(String theAttr) throws DfException;

	public IDfTime getTime(String theAttr) throws DfException;

	public void setTime(String theAttr, IDfTime theValue) throws DfException;

	public int getValueCount(String theAttr) throws DfException;

	public String getRepeatingString(String theAttr, int theIndex) throws DfException;

	public IDfTime getRepeatingTime(String theAttr, int theIndex) throws DfException;

	public void setValue(String theAttr, IDfValue theValue) throws DfException;

	public void setRepeatingValue(String theAttr, int theIndex, IDfValue theValue) throws DfException;

	public void removeAll(String theAttr) throws DfException;

	public Enumeration enumAttrs() throws DfException;

	public int findAttrIndex(String theAttr) throws DfException;

	public IDfAttr getAttr(int theIndex) throws DfException;
}
