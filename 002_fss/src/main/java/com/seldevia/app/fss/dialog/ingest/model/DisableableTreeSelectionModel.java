/*
 * Tree selection model whose selection can be frozen: while myAllowsSelection is false, the four
 * path-taking add and set methods return without touching the selection. Removing paths and
 * clearing are not overridden, so they still work.
 */
package com.seldevia.app.fss.dialog.ingest.model;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class DisableableTreeSelectionModel extends DefaultTreeSelectionModel {
    private boolean myAllowsSelection = true;
    
    public DisableableTreeSelectionModel() {
    }

    public boolean isAllowsSelection() {
        return myAllowsSelection;
    }

    /**
     * Turning selection off keeps the current selection in place and only blocks later additions
     * or replacements.
     */
    public void setAllowsSelection(boolean theAllowsSelection) {
        myAllowsSelection = theAllowsSelection;
    }
    
    public void addSelectionPath(TreePath path) {
        if(!myAllowsSelection) {
            return;
        }
        super.addSelectionPath(path);
    }

    public void addSelectionPaths(TreePath[] paths) {
        if(!myAllowsSelection) {
            return;
        }
        super.addSelectionPaths(paths);
    }

    public void setSelectionPath(TreePath path) {
        if(!myAllowsSelection) {
            return;
        }
        super.setSelectionPath(path);
    }

    public void setSelectionPaths(TreePath[] pPaths) {
        if(!myAllowsSelection) {
            return;
        }
        super.setSelectionPaths(pPaths);
    }
}
