// Stand-in for the client operations framework: one object handled by an operation.
package com.seldevia.operations;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

public interface IDfOperationNode
{
	public IDfId getId() throws DfException;
}
