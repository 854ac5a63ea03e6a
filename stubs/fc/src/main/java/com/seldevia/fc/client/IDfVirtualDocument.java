// Stand-in for the repository client's virtual document view: the root and its components.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfVirtualDocument
{
	public int getUniqueObjectIdCount() throws DfException;

	public IDfId getUniqueObjectId(int theIndex) throws DfException;
}
