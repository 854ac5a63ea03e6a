// Stand-in for the repository client's object id: 16 hex characters, all zeros for the null id.
package com.seldevia.fc.common;

public interface IDfId
{
	public String getId();

	public boolean isNull();
}
