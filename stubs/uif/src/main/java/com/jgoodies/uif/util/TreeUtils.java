// Stand-in for JGoodies UIF's TreeUtils: expands a tree down to a given depth.
package com.jgoodies.uif.util;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public final class TreeUtils {

    /** Expands every node whose path from the root is shorter than the given depth. */
    public static void expand(JTree theTree, int theDepth) {
        TreeModel theModel = theTree.getModel();
        if (theModel == null || theModel.getRoot() == null) {
            return;
        }
        expand(theTree, new TreePath(theModel.getRoot()), theDepth);
    }

    private static void expand(JTree theTree, TreePath thePath, int theDepth) {
        if (theDepth <= 0) {
            return;
        }
        TreeModel theModel = theTree.getModel();
        Object theNode = thePath.getLastPathComponent();
        if (theModel.isLeaf(theNode)) {
            return;
        }
        theTree.expandPath(thePath);
        for (int i = 0; i < theModel.getChildCount(theNode); i++) {
            expand(theTree, thePath.pathByAddingChild(theModel.getChild(theNode, i)), theDepth - 1);
        }
    }
}
