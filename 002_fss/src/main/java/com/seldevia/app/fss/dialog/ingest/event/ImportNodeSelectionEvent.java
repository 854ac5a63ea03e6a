/*
 * Event describing a change of selection among import tree nodes: one array of nodes that lost
 * selection and one of nodes that gained it, plus the source kept by EventObject.
 */
package com.seldevia.app.fss.dialog.ingest.event;

import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;

import java.util.EventObject;

public class ImportNodeSelectionEvent extends EventObject {
    private ImportObjectTreeNode[] myDeselectedNodes;
    private ImportObjectTreeNode[] mySelectedNodes;

    public ImportNodeSelectionEvent(Object theSoure,
                                    ImportObjectTreeNode[] theDeselectedNodes,
                                    ImportObjectTreeNode[] theSelectedNodes) {
        super(theSoure);
        
        // Both arrays are stored and returned as passed, without copying; ReplaceRenditionView,
        // for one, passes an empty deselected array.
        myDeselectedNodes = theDeselectedNodes;
        mySelectedNodes = theSelectedNodes;
    }
    
    public ImportObjectTreeNode[] getDeselectedNodes() {
        return myDeselectedNodes;
    }
    
    public ImportObjectTreeNode[] getSelectedNodes() {
        return mySelectedNodes;
    }
}
