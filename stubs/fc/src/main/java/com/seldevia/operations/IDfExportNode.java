// Stand-in for the client operations framework: a node of an export operation.
package com.seldevia.operations;

import com.seldevia.fc.common.DfException;

public interface IDfExportNode
	extends IDfOperationNode
{
	public void setFormat(String theFormat) throws DfException;

	public void setFilePath(String thePath) throws DfException;
}
