/*
 * Handles a "Folder" element like the cabinet handler, but with the false flag and a FOLDER tree
 * node. The base handlers write all attributes and children onto the one folder object that every
 * accessor returns.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;
import com.seldevia.app.fss.busobjects.impl.FolderImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;

public class FolderHandler extends BaseImportObjectHandler
{
    private FolderImportObjectImpl myFolder = new FolderImportObjectImpl(false);
    /**
     * Uses myFolder, so it must stay after that field in declaration order.
     */
    private ImportObjectTreeNode myTreeNode = new ImportObjectTreeNode(myFolder, ImportObjectType.FOLDER);

    public String getHandlerName()
    {
        return("Folder");
    }

    public NamedObjectImpl getNamedObject()
    {
        return(myFolder);
    }

    public AbstractPersistentObjectImpl getPersistentObject()
    {
        return(myFolder);
    }

    public AbstractBaseImportObjectImpl getImportObject()
    {
        return(myFolder);
    }

    public ImportObjectTreeNode getTreeNode()
    {
        return(myTreeNode);
    }

    public void doFinishedProcessing()
    {
      // Passing the node lets the parent add this folder, together with the child nodes added
      // during parsing, into the import tree.
      getPreviousHandler().finishedProcessing(myTreeNode);
    }

}
