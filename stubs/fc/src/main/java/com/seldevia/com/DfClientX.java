// Stand-in for the client factory class.
package com.seldevia.com;

import com.seldevia.operations.IDfExportOperation;
import com.seldevia.operations.DfExportOperation;

public class DfClientX
	implements IDfClientX
{
	public IDfExportOperation getExportOperation()
	{
		return new DfExportOperation();
	}
}
