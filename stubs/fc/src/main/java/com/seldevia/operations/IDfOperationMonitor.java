// Stand-in for the client operations framework: the progress and error callbacks an operation calls.
package com.seldevia.operations;

import com.seldevia.fc.common.DfException;

public interface IDfOperationMonitor
{
	public int progressReport(IDfOperation theOperation, int thePercentDone, IDfOperationStep theStep, int theStepPercentDone,
		IDfOperationNode theNode) throws DfException;

	public int reportError(IDfOperationError theError) throws DfException;
}
