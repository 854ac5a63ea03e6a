/*
 * Handles a "Cabinet" element by filling one folder import object and passing it, wrapped in a
 * CABINET tree node, to the enclosing handler. Every accessor returns that same folder, so the
 * shared base handlers write all attributes and children onto it.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;
import com.seldevia.app.fss.busobjects.impl.FolderImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.NamedObjectImpl;

public class CabinetHandler extends BaseImportObjectHandler
{
    private FolderImportObjectImpl myFolder = new FolderImportObjectImpl(true);
    /**
     * Must stay after myFolder, because field initializers run in order and moving it up would
     * wrap null.
     */
    private ImportObjectTreeNode myTreeNode = new ImportObjectTreeNode(myFolder, ImportObjectType.CABINET);

    public String getHandlerName()
    {
        return("Cabinet");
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
      // The tree node, not the folder, is passed up so the parent can add it as a child node.
      getPreviousHandler().finishedProcessing(myTreeNode);
    }

}
