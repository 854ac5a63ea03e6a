// Stand-in for the client operations framework: a node of a delete operation.
package com.seldevia.operations;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

public interface IDfDeleteNode
	extends IDfOperationNode
{
	public IDfSysObject getObject() throws DfException;
}
