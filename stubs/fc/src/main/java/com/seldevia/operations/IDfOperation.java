// Stand-in for the client operations framework: an operation run over its nodes, collecting per-node errors.
package com.seldevia.operations;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfList;

public interface IDfOperation
{
	public boolean execute() throws DfException;

	public IDfList getErrors() throws DfException;

	public void disableRegistryUpdates(boolean isDisabled) throws DfException;
}
