// Stand-in for the embedded SMB server library's ordered list of configuration parameters.
package com.starla.util;

import java.util.Vector;

public class NameValueList
{
	private Vector m_list = new Vector();

	public NameValueList()
	{
	}

	public final void addItem(NameValue item)
	{
		m_list.addElement(item);
	}

	/**
	 * Return the first item with the given name, or null if there is none.
	 */
	public final NameValue findItem(String name)
	{
		for (int i = 0; i < m_list.size(); i++)
		{
			NameValue item = (NameValue) m_list.elementAt(i);
			if (item.getName().equals(name))
				return item;
		}
		return null;
	}

	public final int numberOfItems()
	{
		return m_list.size();
	}

	public final NameValue getItemAt(int idx)
	{
		return (NameValue) m_list.elementAt(idx);
	}

	public String toString()
	{
		return m_list.toString();
	}
}
