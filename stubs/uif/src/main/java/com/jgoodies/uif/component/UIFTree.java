// Stand-in for JGoodies UIF's UIFTree: a plain JTree.
package com.jgoodies.uif.component;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class UIFTree extends JTree {

    public UIFTree(TreeNode theRoot) {
        super(theRoot);
    }
}
