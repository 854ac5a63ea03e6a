/*
 * Collects the tree nodes reported by nested object handlers under one synthetic root, and hands
 * that root to the enclosing handler at the "FileSet" end tag.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.UnknownImportObjectImpl;

import org.xml.sax.SAXException;

public class FileSetHandler extends BaseContentHandlerImpl 
{
    private ImportObjectTreeNode myTreeNode;

    public FileSetHandler()
    {
      // The root wraps an unknown-type object named "ROOT", so the top-level cabinets, folders and
      // files all hang from one parent node.
      AbstractBaseImportObjectImpl theRootObject = new UnknownImportObjectImpl();
      theRootObject.setName("ROOT");
      myTreeNode = new ImportObjectTreeNode(theRootObject, ImportObjectType.UNKNOWN);
    }  

    public void endElement (String theNS, String theName, String theQName)
    throws SAXException
    {
            if((theName != null) && (theName.equalsIgnoreCase("FileSet")))
            {
                       getPreviousHandler().finishedProcessing(myTreeNode);
                       getReader().setContentHandler(getPreviousHandler());
             }
    }     
    
    public void finishedProcessing(Object theObject)
    {
        if(theObject instanceof ImportObjectTreeNode)
        {
            // Nodes are added in the order they are reported, and any other object is ignored.
            myTreeNode.add((ImportObjectTreeNode) theObject);
        }
    }       

}
