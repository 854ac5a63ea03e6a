// Stand-in for the repository client's typed attribute value.
package com.seldevia.fc.common;

public interface IDfValue
{
	public int getDataType();

	public String asString();

	public IDfTime asTime();
}
