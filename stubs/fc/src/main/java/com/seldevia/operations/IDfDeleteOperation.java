// Stand-in for the client operations framework: the delete operation.
package com.seldevia.operations;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

public interface IDfDeleteOperation
	extends IDfOperation
{
	public void setVersionDeletionPolicy(int thePolicy) throws DfException;

	public void enableDeepDeleteVirtualDocumentsInFolders(boolean isEnabled) throws DfException;

	public void setDeepFolders(boolean isDeep) throws DfException;

	public IDfOperationNode add(IDfSysObject theObject) throws DfException;
}
