/*
 * Adds linking to the node contract: a parent folder checks doLinkToFolder, then calls
 * linkToFolder with its own folder.
 */
package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.dbtask.FolderLink;
import com.seldevia.fc.client.IDfFolder;

public interface IFileSetFolderChild extends IFileSetOperationNode
{
    public void linkToFolder(FolderLink linkTask, IDfFolder toFolder)
		    throws FileSetException;
    public boolean doLinkToFolder();
}
