// Stand-in for the client factory interface: gives the operations.
package com.seldevia.com;

import com.seldevia.fc.common.DfException;
import com.seldevia.operations.IDfExportOperation;

public interface IDfClientX
{
	public IDfExportOperation getExportOperation() throws DfException;
}
