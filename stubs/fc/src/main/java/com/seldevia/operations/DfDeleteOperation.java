// Stand-in for the client operations framework: the delete operation, destroying objects in the repository.
package com.seldevia.operations;

import com.seldevia.fc.client.DfSysObject;
import com.seldevia.fc.common.DfException;

public class DfDeleteOperation
	extends DfOperation
	implements IDfDeleteOperation
{
	private int myPolicy = 0;
	private boolean isDeep = false;

	public DfDeleteOperation()
	{
		super("Delete");
	}

	/** 2 destroys every version of the chronicle; other values only the version added. */
	public void setVersionDeletionPolicy(int thePolicy)
	{
		myPolicy = thePolicy;
	}

	/** Virtual-document components are never destroyed with their parent here. */
	public void enableDeepDeleteVirtualDocumentsInFolders(boolean isEnabled)
	{
	}

	public void setDeepFolders(boolean isDeepFolders)
	{
		isDeep = isDeepFolders;
	}

	void run(Node theNode)
		throws DfException
	{
		((DfSysObject)theNode.myObject).destroyInRepository(myPolicy == 2, isDeep);
	}
}
