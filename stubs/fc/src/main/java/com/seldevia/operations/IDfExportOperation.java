// Stand-in for the client operations framework: the export operation.
package com.seldevia.operations;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

public interface IDfExportOperation
	extends IDfOperation
{
	public void setDestinationDirectory(String theDirectory) throws DfException;

	public IDfOperationNode add(IDfSysObject theObject) throws DfException;

	public void setOperationMonitor(IDfOperationMonitor theMonitor) throws DfException;

	public void setIncludeExternalReferences(boolean isIncluded) throws DfException;

	public void enableManageApplicationSupportDocuments(boolean isEnabled) throws DfException;

	public void setXMLSystemId(String theSystemId) throws DfException;
}
