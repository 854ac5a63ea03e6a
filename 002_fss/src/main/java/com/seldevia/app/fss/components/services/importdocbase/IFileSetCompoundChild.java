package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.dbtask.VirtualDocCreate;
import com.seldevia.fc.client.IDfDocument;

/**
 * A node that can be added to a virtual document. Folders implement this to pass the call on to
 * their own children.
 */
public interface IFileSetCompoundChild extends IFileSetOperationNode
{
    /**
     * Add this node as a component to the given virtual document.
     * @param virtDocTask
     * @param toVirtualDocument
     * @throws FileSetException
     */
    public void addToVirtualDoc(
	    VirtualDocCreate virtDocTask, IDfDocument toVirtualDocument)
		    throws FileSetException;
	
    /**
     * Check if this node is a compound child. (declared for the folder node)
     * @return
     */
    public boolean isCompoundChild();
}
