// Stand-in for the client operations framework: runs each node once, reporting progress and errors to the monitor.
package com.seldevia.operations;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

import java.util.ArrayList;
import java.util.List;

abstract class DfOperation
	implements IDfOperation
{
	class Node
		implements IDfDeleteNode, IDfExportNode
	{
		final IDfSysObject myObject;
		String myFormat;
		String myPath;

		Node(IDfSysObject theObject)
		{
			myObject = theObject;
		}

		public IDfId getId()
			throws DfException
		{
			return myObject.getObjectId();
		}

		public IDfSysObject getObject()
		{
			return myObject;
		}

		public void setFormat(String theFormat)
		{
			myFormat = theFormat;
		}

		public void setFilePath(String thePath)
		{
			myPath = thePath;
		}
	}

	private final String myStepName;
	protected final List myNodes = new ArrayList();
	private DfList myErrors = new DfList();
	protected IDfOperationMonitor myMonitor;

	DfOperation(String theStepName)
	{
		myStepName = theStepName;
	}

	public IDfOperationNode add(IDfSysObject theObject)
	{
		Node n = new Node(theObject);
		myNodes.add(n);
		return n;
	}

	abstract void run(Node theNode) throws DfException;

	/** True when every node succeeded. */
	public boolean execute()
		throws DfException
	{
		myErrors = new DfList();
		IDfOperationStep theStep = new IDfOperationStep()
		{
			public String getName()
			{
				return myStepName;
			}

			public String getDescription()
			{
				return myStepName + " of " + myNodes.size() + " object(s)";
			}
		};
		for (int i = 0; i < myNodes.size(); i++)
		{
			final Node n = (Node)myNodes.get(i);
			try
			{
				run(n);
			}
			catch (final DfException theError)
			{
				IDfOperationError e = new IDfOperationError()
				{
					public String getMessage()
					{
						return myStepName + " failed for " + n.myObject + ": " + theError.getMessage();
					}

					public int getErrorCode()
					{
						return 1;
					}

					public IDfOperationNode getNode()
					{
						return n;
					}

					public DfException getException()
					{
						return theError;
					}
				};
				myErrors.append(e);
				if (myMonitor != null)
				{
					myMonitor.reportError(e);
				}
			}
			if (myMonitor != null)
			{
				int thePercent = (i + 1) * 100 / myNodes.size();
				myMonitor.progressReport(this, thePercent, theStep, thePercent, n);
			}
		}
		return myErrors.getCount() == 0;
	}

	public IDfList getErrors()
	{
		return myErrors;
	}

	public void disableRegistryUpdates(boolean isDisabled)
	{
		// this client keeps no local registry of checked-out or viewed files
	}
}
