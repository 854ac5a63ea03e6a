// Stand-in for the embedded SMB server library's name/value pair, used for configuration parameters.
package com.starla.util;

public class NameValue
{
	private String m_name;
	private String m_value;

	public NameValue(String name, String value)
	{
		m_name = name;
		m_value = value;
	}

	public final String getName()
	{
		return m_name;
	}

	public final String getValue()
	{
		return m_value;
	}

	public String toString()
	{
		return m_name + "=" + m_value;
	}
}
