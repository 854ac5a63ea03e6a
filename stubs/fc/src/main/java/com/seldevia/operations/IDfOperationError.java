// Stand-in for the client operations framework: the failure of one node.
package com.seldevia.operations;

import com.seldevia.fc.common.DfException;

public interface IDfOperationError
{
	public String getMessage();

	public int getErrorCode();

	public IDfOperationNode getNode();

	public DfException getException();
}
