package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.UnknownImportObjectImpl;
import com.seldevia.app.fss.dialog.ingest.event.ImportNodeSelectionEvent;
import com.seldevia.app.fss.dialog.ingest.event.ImportNodeSelectionListener;
import com.seldevia.app.fss.dialog.ingest.model.DisableableTreeSelectionModel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.jgoodies.uif.util.CompoundIcon;
import com.jgoodies.uif.util.TreeUtils;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Builds a FileSet tree. Handles all tree-related UI operations and tree-related action
 * handling.
 */
public class FileSetTreeView {

	private static final String REMOVE_REGISTRY_KEY = "DisplayRemoveFileDialog";

	private ResourceBundle myResources;
	private JTree myFileSetTree;

	private DefaultTreeModel myTreeModel;

	private IngestDialog myParent;

	private JButton myRemoveButton;

	private boolean myShowRemoveConfirmDlg = true;

	private DefaultMutableTreeNode myRemovedTreeRoot;

	private EventListenerList myListenerList = new EventListenerList();

	private FileSetTreeSelectionListener myFileSetTreeSelectionListener = new FileSetTreeSelectionListener();

	private RemoveActionListener myRemoveActionListener = new RemoveActionListener();

	private FileSetTreeCellRenderer myTreeRenderer;

	private DisableableTreeSelectionModel myTreeSelectioModel = new DisableableTreeSelectionModel();

	protected static String STATUSBAR_CONFLICT_ICON_KEY;
	protected static String TREE_LOCKED_BY_YOU_ICON_KEY;
	protected static String TREE_LOCKED_BY_ANOTHER_ICON_KEY;
	protected static String TREE_COMPOUND_ICON_KEY;
	protected static String TREE_CONFLICT_ICON_KEY;
	protected static String TREE_CABINET_ICON_KEY;
	protected static String TREE_DOCUMENT_ICON_KEY;
	protected static String TREE_FOLDER_ICON_KEY;
	protected static String TREE_RENDITION_ICON_KEY;

    static Class ingestDialogPanelClass;
    static Class importNodeSelectionListenerClass;

	static {
		STATUSBAR_CONFLICT_ICON_KEY = null;
		TREE_LOCKED_BY_ANOTHER_ICON_KEY = null;
		TREE_LOCKED_BY_YOU_ICON_KEY = null;
		TREE_COMPOUND_ICON_KEY = null;
		TREE_CONFLICT_ICON_KEY = null;
		TREE_CABINET_ICON_KEY = null;
		TREE_FOLDER_ICON_KEY = null;
		TREE_DOCUMENT_ICON_KEY = null;
		TREE_RENDITION_ICON_KEY = null;
		/**
		 * The following code takes the package of the IngestDialogPanel class which will
		 * have an images directory contained in it.
		 */
		Class anchorClass = ingestDialogPanelClass == null ?
				(ingestDialogPanelClass = FileSetTreeView.loadClass("com.seldevia.app.fss.dialog.ingest.IngestDialogPanel")) :
					ingestDialogPanelClass;

		/**
		 * Now create icon paths relative to the IngestDialogPanel class.
		 */
		if (anchorClass != null) {
			// Example: "com.seldevia.app.fss.dialog.ingest.IngestDialogPanel" gives the prefix
			// "com/seldevia/app/fss/dialog/ingest/", so the conflict key becomes
			// "com/seldevia/app/fss/dialog/ingest/images/conflict.gif".
			String name = anchorClass.getName();
			int p = name.lastIndexOf('.');
			if (p != -1) {
				name = name.substring(0, p);
				STATUSBAR_CONFLICT_ICON_KEY = name.replace('.', '/');
				STATUSBAR_CONFLICT_ICON_KEY = STATUSBAR_CONFLICT_ICON_KEY + "/";
				TREE_LOCKED_BY_ANOTHER_ICON_KEY = STATUSBAR_CONFLICT_ICON_KEY;
				TREE_LOCKED_BY_YOU_ICON_KEY = STATUSBAR_CONFLICT_ICON_KEY;
				TREE_COMPOUND_ICON_KEY = STATUSBAR_CONFLICT_ICON_KEY;
				TREE_CONFLICT_ICON_KEY = STATUSBAR_CONFLICT_ICON_KEY;
				TREE_CABINET_ICON_KEY = STATUSBAR_CONFLICT_ICON_KEY;
				TREE_DOCUMENT_ICON_KEY = STATUSBAR_CONFLICT_ICON_KEY;
				TREE_FOLDER_ICON_KEY = STATUSBAR_CONFLICT_ICON_KEY;
				TREE_RENDITION_ICON_KEY = STATUSBAR_CONFLICT_ICON_KEY;
			}
		}

		// Every key shares the one package prefix built above. The same strings are later passed
		// to IconManager.getIcon, so a key must not change between registering and lookup.
		STATUSBAR_CONFLICT_ICON_KEY = STATUSBAR_CONFLICT_ICON_KEY + "images/statusbar_conflict.gif";
		TREE_LOCKED_BY_ANOTHER_ICON_KEY = TREE_LOCKED_BY_ANOTHER_ICON_KEY + "images/i_locked_by_another_16.gif";
		TREE_LOCKED_BY_YOU_ICON_KEY = TREE_LOCKED_BY_YOU_ICON_KEY + "images/i_locked_by_you_16.gif";
		TREE_COMPOUND_ICON_KEY = TREE_COMPOUND_ICON_KEY + "images/t_vdoc_16.gif";
		TREE_CONFLICT_ICON_KEY = TREE_CONFLICT_ICON_KEY + "images/conflict.gif";
		TREE_CABINET_ICON_KEY = TREE_CABINET_ICON_KEY + "images/t_dm_cabinet_16.gif";
		TREE_FOLDER_ICON_KEY = TREE_FOLDER_ICON_KEY + "images/t_dm_folder_16.gif";
		TREE_DOCUMENT_ICON_KEY = TREE_DOCUMENT_ICON_KEY + "images/t_dm_document_16.gif";
		TREE_RENDITION_ICON_KEY = TREE_RENDITION_ICON_KEY + "images/rendition.gif";

		IconManager.getInstance().addIcon(STATUSBAR_CONFLICT_ICON_KEY);
		IconManager.getInstance().addIcon(TREE_LOCKED_BY_ANOTHER_ICON_KEY);
		IconManager.getInstance().addIcon(TREE_LOCKED_BY_YOU_ICON_KEY);
		IconManager.getInstance().addIcon(TREE_COMPOUND_ICON_KEY);
		IconManager.getInstance().addIcon(TREE_CONFLICT_ICON_KEY);
		IconManager.getInstance().addIcon(TREE_CABINET_ICON_KEY);
		IconManager.getInstance().addIcon(TREE_FOLDER_ICON_KEY);
		IconManager.getInstance().addIcon(TREE_DOCUMENT_ICON_KEY);
		IconManager.getInstance().addIcon(TREE_RENDITION_ICON_KEY);

	}

	public FileSetTreeView(ResourceBundle theResources, String theFileSetXml, IngestDialog theParent) {
		this.myTreeRenderer = new FileSetTreeCellRenderer(this);
		this.myResources = theResources;
		this.myParent = theParent;

		// Build the tree model
		FileSetManifest theManifest = new FileSetManifest(theFileSetXml);
		DefaultMutableTreeNode theRootNode = theManifest.toTree();
		this.myTreeModel = new DefaultTreeModel(theRootNode);

		/**
		 * Create the "Removed" file set tree root node.
		 */
		AbstractBaseImportObjectImpl theRootObject = new UnknownImportObjectImpl();
		theRootObject.setName("ROOT");
		this.myRemovedTreeRoot = new ImportObjectTreeNode(theRootObject, ImportObjectType.UNKNOWN);

		this.myShowRemoveConfirmDlg = getShowConfirmDialogFlag();
	}

	/**
	 * Checks the registry to see whether we should display a confirmation dialog box
	 * before removing files.
	 *
	 * @return true if the confirmation dialog should be displayed
	 */
	private boolean getShowConfirmDialogFlag() {
		// A missing registry entry means the confirmation is shown. A present entry must be a
		// Boolean, or the cast throws.
		boolean isDialogDisplayed = true;
		Boolean theEntry = (Boolean) RegistryService.getEntry(REMOVE_REGISTRY_KEY);
		Log.logVerboseDebug(this, "The registry entry = " + theEntry);

		if (theEntry != null) {
			isDialogDisplayed = theEntry.booleanValue();
		}

		return isDialogDisplayed;
	}
	JComponent buildPanel() {
		JPanel thePanel = new JPanel(new BorderLayout());
		thePanel.setMinimumSize(new Dimension(100, 100));

		myFileSetTree = new JTree(this.myTreeModel);
		// With the root hidden, row 0 is the first top-level node, which selectFirstNode and
		// verifyCompoundNode depend on.
		this.myFileSetTree.setRootVisible(false);
		// The selection model must stay a DisableableTreeSelectionModel, because
		// setAllowsSelection casts to it.
		this.myFileSetTree.setSelectionModel(this.myTreeSelectioModel);
		this.myFileSetTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// Use the custom tree cell renderer
		myFileSetTree.setCellRenderer(myTreeRenderer);

		// Show the root handles
		this.myFileSetTree.setShowsRootHandles(true);

		// Register tree selection listener
		this.myFileSetTree.addTreeSelectionListener(myFileSetTreeSelectionListener);

		// Calculate and set row height
		int theRowHeight = IconManager.getInstance().getIcon(TREE_DOCUMENT_ICON_KEY).getIconHeight() + 3;
		this.myFileSetTree.setRowHeight(theRowHeight);

		JScrollPane theScrollPane = new JScrollPane(myFileSetTree);

		// The Remove button exists only after buildPanel, so updateView and destroy need that call
		// first.
		myRemoveButton = new JButton(myResources.getString("RemoveButtonText"));
		myRemoveButton.addActionListener(myRemoveActionListener);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(this.myRemoveButton);

		thePanel.add(theScrollPane, BorderLayout.CENTER);
		thePanel.add(buttonPanel, BorderLayout.SOUTH);

		return thePanel;
	}

	public void addImportNodeSelectionListener(ImportNodeSelectionListener aListener) {
		// Listeners are keyed by the ImportNodeSelectionListener interface class, looked up once
		// and cached in a static field.
		myListenerList.add(importNodeSelectionListenerClass == null ?
				(importNodeSelectionListenerClass = FileSetTreeView.loadClass("com.seldevia.app.fss.dialog.ingest" +
						".event.ImportNodeSelectionListener")) : importNodeSelectionListenerClass, aListener);
	}

	public void removeImportNodeSelectionListener(ImportNodeSelectionListener aListener) {
		myListenerList.remove(importNodeSelectionListenerClass == null ?
				(importNodeSelectionListenerClass = FileSetTreeView.loadClass("com.seldevia.app.fss.dialog.ingest" +
						".event.ImportNodeSelectionListener")) : importNodeSelectionListenerClass, aListener);
	}

	protected void fireImportNodeSelectionChanged(ImportObjectTreeNode[] theDeselectedNodes,
												  ImportObjectTreeNode[] theSelectedNodes) {
		// Guaranteed to return a non-null array
		Object[] listeners = myListenerList.getListenerList();

		// Process the listeners last to first, notifying those
		// that are interested in this event
		for(int i = listeners.length-2; i >= 0; i-=2) {
			if(listeners[i]==(importNodeSelectionListenerClass == null ?
				(importNodeSelectionListenerClass = FileSetTreeView.loadClass("com.seldevia.app.fss.dialog.ingest" +
				".event.ImportNodeSelectionListener")) : importNodeSelectionListenerClass)) {
				ImportNodeSelectionEvent theEvent = new ImportNodeSelectionEvent(myFileSetTree, theDeselectedNodes,
						theSelectedNodes);
				((ImportNodeSelectionListener)listeners[i+1]).nodeSelectionChanged(theEvent);
			}
		}
	}

	void selectFirstNode() {
		TreePath theTreePath = myFileSetTree.getPathForRow(0);
		myFileSetTree.setSelectionPath(theTreePath);

		// A path count above 1 means row 0 holds a real node below the hidden root.
		if (theTreePath != null && theTreePath.getPathCount() > 1) {
			ImportObjectTreeNode theTreeNode = (ImportObjectTreeNode) theTreePath.getPathComponent(1);
			this.myTreeModel.nodeChanged(theTreeNode);
		}

		/**
		 * A persistent compound object that is not locked by the user cannot be
		 * imported without optimistic locking.
		 */
		verifyCompoundNode();

		// Expand the tree nodes
		TreeUtils.expand(this.myFileSetTree, 20);
	}

	/**
	 * Only the first top-level row is checked, because the root is hidden. This can only disable
	 * the Finish button and never enables it again.
	 */
	void verifyCompoundNode() {
		TreePath theTreePath = myFileSetTree.getPathForRow(0);
		if (theTreePath != null && theTreePath.getPathCount() > 1) {

			ImportObjectTreeNode theTreeNode = (ImportObjectTreeNode) theTreePath.getPathComponent(1);
			IImportObject theImportObject = (IImportObject) theTreeNode.getUserObject();
			boolean isCompound = theTreeNode.getType() == ImportObjectType.COMPOUND;
			boolean isPersistent = theImportObject.isPersistent();
			boolean isOptimisticLocking = this.myParent.isOptimisticLocking();
			boolean isLockedByMe = false;
			if (theImportObject instanceof IFileImportObject) {
				ILockStatus theLockStatus = ((IFileImportObject)theImportObject).getLockStatus();
				if (theLockStatus!=null && theLockStatus.isLocked() && theLockStatus.isLockedByMe()) {
					isLockedByMe = true;
				}
			}

	        Log.logVerboseDebug(this, "isCompound = " + isCompound);
	        Log.logVerboseDebug(this, "isPersistent = " + isPersistent);
	        Log.logVerboseDebug(this, "isOptimisticLocking = " + isOptimisticLocking);
	        Log.logVerboseDebug(this, "isLockedByMe = " + isLockedByMe);
	        Log.logVerboseDebug(this, "isCompound && !isOptimisticLocking && isPersistent && !isLockedByMe = " + (isCompound && !isOptimisticLocking && isPersistent && !isLockedByMe));
			// A persistent compound that is not locked by this user may only be imported with
			// optimistic locking on.
			if (isCompound && !isOptimisticLocking && isPersistent && !isLockedByMe) {
			        this.myParent.setFinishedButtonEnabled(false);
			}
		}
	}

	void clearSelection() {
		this.myFileSetTree.clearSelection();
	}

	DefaultMutableTreeNode getRootNode() {
		return (DefaultMutableTreeNode) this.myTreeModel.getRoot();
	}

	DefaultMutableTreeNode getRemovedTreeRootNode() {
		return this.myRemovedTreeRoot;
	}

	void setAllowsSelection(boolean isSelectionAllowed) {
		DisableableTreeSelectionModel theSelectionModel =
				(DisableableTreeSelectionModel)this.myFileSetTree.getSelectionModel();
		theSelectionModel.setAllowsSelection(isSelectionAllowed);
	}

	void setMultiSelect(boolean isMultiSelect) {
		int theSelectionMode = isMultiSelect ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION;
		TreeSelectionModel theSelectionModel = this.myFileSetTree.getSelectionModel();
		theSelectionModel.setSelectionMode(theSelectionMode);
	}

	public void updateView(ImportObjectTreeNode[] theSelectedNodes, HomogeneousInfo theInfo) {
		// theInfo is read first and must not be null. Removal is blocked under a compound parent
		// or when nothing is selected.
		boolean isRemoveButtonDisabled = theInfo.hasCompoundParent()
				|| theSelectedNodes==null
				|| theSelectedNodes.length==0;
		this.myRemoveButton.setEnabled(!isRemoveButtonDisabled);
	}

	/**
	 * Returns true when every non-UNKNOWN node in the main tree is valid, and false at the first
	 * invalid one. A tree holding only UNKNOWN nodes returns true.
	 */
	boolean hasInvalidNodes() {
		boolean hasValidNodes = true;
		DefaultMutableTreeNode theRootNode = this.getRootNode();
		Enumeration theEnumeration = theRootNode.breadthFirstEnumeration();
		while(theEnumeration.hasMoreElements()) {
			ImportObjectTreeNode theNode = (ImportObjectTreeNode) theEnumeration.nextElement();
			if(theNode.getType()==ImportObjectType.UNKNOWN) {
				continue;
			}
			IImportObject theImportObject = (IImportObject) theNode.getUserObject();
			// Once the flag is false, the &= keeps it false, and the break below stops the walk at
			// that point.
			hasValidNodes &= theImportObject.isValid();
			if(!hasValidNodes) {
				break;
			}
		}
		return hasValidNodes;
	}

	/**
	 * Nodes match on the full path of their primary rendition's target docbase file spec. The
	 * breadth-first walk selects the first match; with no match the selection stays as it was.
	 */
	public void selectImportObject(IImportObject theImportObjectToSelect) {
		DefaultMutableTreeNode theRootNode = this.getRootNode();
		Enumeration theEnumeration = theRootNode.breadthFirstEnumeration();
		DefaultMutableTreeNode theNodeToSelect = null;
		while(theEnumeration.hasMoreElements()) {
			ImportObjectTreeNode theNode = (ImportObjectTreeNode) theEnumeration.nextElement();
			if(theNode.getType()==ImportObjectType.UNKNOWN) {
				continue;
			}
			IImportObject theImportObject = (IImportObject) theNode.getUserObject();
			// Every non-UNKNOWN node, and the object passed in, needs a primary rendition with a
			// content location spec, or this chain throws.
			IContentLocationSpec theContentLocationSpec =
					theImportObject.getPrimaryRendition().getContentLocationSpec();
			IFileSpec theTargetDocbaseFileSpec = theContentLocationSpec.getTargetDocbaseFileSpec();

			IContentLocationSpec theToSelectContentLocationSpec =
					theImportObjectToSelect.getPrimaryRendition().getContentLocationSpec();
			IFileSpec theToSelectTargetDocbaseFileSpec = theToSelectContentLocationSpec.getTargetDocbaseFileSpec();

			if(theTargetDocbaseFileSpec.getFullPath().equals(theToSelectTargetDocbaseFileSpec.getFullPath())) {
				theNodeToSelect = theNode;
				break;
			}
		}

		if(theNodeToSelect!=null) {
			TreePath theTreePath =
					new TreePath(this.myTreeModel.getPathToRoot(theNodeToSelect));
			this.myFileSetTree.setSelectionPath(theTreePath);
			this.myFileSetTree.scrollPathToVisible(theTreePath);
		}
	}

	/**
	 * Only the main tree's model is replaced. The "Removed" root and the selection listener stay
	 * as they are.
	 */
	public void updateModel(FileSetManifest theFileSet) {
		DefaultMutableTreeNode theRootNode = theFileSet.toTree();
		this.myTreeModel = new DefaultTreeModel(theRootNode);
		this.myFileSetTree.setModel(this.myTreeModel);

		// Expand the tree nodes
		TreeUtils.expand(this.myFileSetTree, 20);
	}

	/**
	 * The nodes must belong to the current model, since updateModel can swap it.
	 */
	void updateNodes(TreeNode[] theNodesToUpdate) {
		for(int i=0; i<theNodesToUpdate.length; i++) {
			TreeNode theTreeNode = theNodesToUpdate[i];
			this.myTreeModel.nodeChanged(theTreeNode);
		}
	}

	/**
	 * Listeners are detached before the fields are cleared. After this, any method that touches
	 * the tree or button throws a NullPointerException.
	 */
	void destroy() {
		this.myFileSetTree.removeTreeSelectionListener(this.myFileSetTreeSelectionListener);
		this.myRemoveButton.removeActionListener(this.myRemoveActionListener);

		this.myFileSetTree.setCellRenderer(null);
		this.myFileSetTree.setSelectionModel(null);
		this.myTreeModel = null;
		this.myRemoveButton = null;
		this.myRemovedTreeRoot = null;
		this.myTreeRenderer = null;
		this.myFileSetTreeSelectionListener = null;
		this.myTreeSelectioModel = null;
		this.myRemoveActionListener = null;
		this.myFileSetTree = null;
		this.myListenerList = null;
	}

	/**
	 * Handles tree item selection and deselection events.
	 */
	class FileSetTreeSelectionListener
			implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e) {
			// The wait cursor is restored at the end of this method, after listeners and the
			// compound check have run.
			myParent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			TreePath[] theTreePaths = e.getPaths();
			ArrayList theRemovedNodesList = new ArrayList(theTreePaths.length);
			ArrayList theAddedNodesList = new ArrayList(theTreePaths.length);
			for(int i=0; i<theTreePaths.length; i++) {
				TreePath theTreePath = theTreePaths[i];
				if(e.isAddedPath(i)) {
					theAddedNodesList.add(theTreePath.getLastPathComponent());
				} else {
					// Deselected nodes are refreshed so the renderer redraws them; added nodes are
					// not refreshed here.
					ImportObjectTreeNode theNode = (ImportObjectTreeNode)theTreePath.getLastPathComponent();
					IImportObject theImportObject = (IImportObject) theNode.getUserObject();
					theRemovedNodesList.add(theNode);
					myTreeModel.nodeChanged(theNode);
				}
			}
			ImportObjectTreeNode[] theRemovedNodes = (ImportObjectTreeNode[]) theRemovedNodesList.toArray(
					new ImportObjectTreeNode[theRemovedNodesList.size()]);
			ImportObjectTreeNode[] theAddedNodes = (ImportObjectTreeNode[]) theAddedNodesList.toArray(
					new ImportObjectTreeNode[theAddedNodesList.size()]);
			fireImportNodeSelectionChanged(theRemovedNodes, theAddedNodes);
			// Do not allow import of a persistent compound object without optimistic locking
			// unless it is locked by the user
			verifyCompoundNode();
			myParent.setCursor(Cursor.getDefaultCursor());
		}
	}

	class RemoveActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e) {
			// confirm the removal of nodes
			TreePath[] theSelectionPaths = myFileSetTree.getSelectionPaths();
			// With nothing selected there is nothing to confirm or remove.
			if (theSelectionPaths == null || theSelectionPaths.length == 0)
				return;
			boolean areNodesToBeRemoved = true;
			String theLineSep = System.getProperty("line.separator");
			if (myShowRemoveConfirmDlg) {
				StringBuffer theNames = new StringBuffer();
				for(int i=0; i<theSelectionPaths.length; i++) {
					TreePath theSelectionPath = theSelectionPaths[i];
					DefaultMutableTreeNode theSelectedNode =
							(DefaultMutableTreeNode) theSelectionPath.getLastPathComponent();
					IImportObject theImportObject = (IImportObject) theSelectedNode.getUserObject();
					theNames.append(theImportObject.getName());
					if(i<theSelectionPaths.length-1) {
						theNames.append(theLineSep);
					}
				}
				Object[] theArgs = {theNames.toString()};
				String theMessage = MessageFormat.format(
						myResources.getString("RemoveConfirmDlgMessageText"), theArgs);
				Object[] theDlgComponents = new Object[3];
				JCheckBox theCheckBox = new JCheckBox(myResources.getString("RemoveConfirmDlgCheckBoxText"));
				theDlgComponents[0] = theMessage;
				// A spacer string between the message and the checkbox inside the option dialog.
				theDlgComponents[1] = "  ";
				theDlgComponents[2] = theCheckBox;

				int theRetVal = JOptionPane.showOptionDialog(myParent,
															 theDlgComponents,
                                                             myResources.getString("RemoveConfirmDlgTitle"),
                                                             JOptionPane.YES_NO_OPTION,
                                                             JOptionPane.QUESTION_MESSAGE,
                                                             null,     //don't use a custom Icon
                                                             null,  //the titles of buttons
                                                             null); //no default button
				// Closing the dialog returns CLOSED_OPTION, which counts as "no" here.
				areNodesToBeRemoved =  (theRetVal == JOptionPane.YES_OPTION);
			}

			if (!areNodesToBeRemoved) {
				return;
			}

			for(int i=0; i<theSelectionPaths.length; i++) {
				TreePath theSelectionPath = theSelectionPaths[i];
				DefaultMutableTreeNode theSelectedNode =
						(DefaultMutableTreeNode) theSelectionPath.getLastPathComponent();
				TreeNode theParent = theSelectedNode.getParent();
				// The parent is read before removeFromParent() because the node no longer knows
				// its parent afterwards, and nodeStructureChanged needs it to refresh that branch.
				theSelectedNode.removeFromParent();
				// Update the UI for this tree
				myTreeModel.nodeStructureChanged(theParent);
				// Add node to "Removed" tree
				myRemovedTreeRoot.add(theSelectedNode); // Updates the internal state of "Removed" tree model
			}

			myFileSetTree.clearSelection();

			// Finish stays enabled only while at least one top-level node is left; removing them
			// all gives 0 and disables it.
			int theNodeCount = myTreeModel.getChildCount(myTreeModel.getRoot());
			boolean isFinishEnabled = theNodeCount != 0;
		  // finishing is only possible while nodes remain in the tree
		    myParent.setFinishedButtonEnabled(isFinishEnabled);

			// Expand the tree nodes
			TreeUtils.expand(myFileSetTree, 20);
		}
	}

	static class FileSetTreeCellRenderer extends DefaultTreeCellRenderer {
		private final FileSetTreeView fileSetTreeView;

		FileSetTreeCellRenderer(FileSetTreeView fileSetTreeView) {
			this.fileSetTreeView = fileSetTreeView;
		}

		public Component getTreeCellRendererComponent(JTree tree,
													  Object value,
													  boolean sel,
													  boolean expanded,
													  boolean leaf,
													  int row,
													  boolean hasFocus) {

			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			IconManager theIconManager = IconManager.getInstance();

			// Node
			ImportObjectTreeNode node = (ImportObjectTreeNode) value;

			// Import Object
			AbstractBaseImportObjectImpl impObject =
					(AbstractBaseImportObjectImpl) node.getUserObject();

			// Set text
			setText(impObject.getName());

			// Import Object type
			boolean isConflict = false;
			boolean isLockedByOther = false;
			boolean isLockedByMe = false;
			boolean isCompound = node.getType() == ImportObjectType.COMPOUND;
			boolean isCabinet = node.getType() == ImportObjectType.CABINET;
			boolean isFolder = node.getType() == ImportObjectType.FOLDER;
			boolean isFile = node.getType() == ImportObjectType.FILE;
			boolean isReplaceRendition = false;

			if (isFile) {
				IFileImportObject theFileObj = (IFileImportObject) impObject;
				isConflict = theFileObj.isConflict();
				isReplaceRendition = theFileObj.isReplaceRendition();
				ILockStatus theLockStatus = theFileObj.getLockStatus();
				if (theLockStatus != null) {
					if (theLockStatus.isLocked() && theLockStatus.isLockedByMe()) {
						isLockedByMe = true;
					} else if (theLockStatus.isLocked()) {
						isLockedByOther = true;
					}
				}
			}

            // Set text style
            Font font = getFont();
            if (font != null) {
                Font newFont = null;
                // Persistent objects render plain. New objects render italic if they conflict and
                // bold otherwise.
                if (impObject.isPersistent()) {
                   // persistent - plain
                   newFont = new Font(font.getName(), Font.PLAIN, font.getSize());
                } else {
                    if (isConflict) {
                        // import version conflict - italic
                        newFont = new Font(font.getName(), Font.ITALIC, font.getSize());
                    } else {
                        // new objects to import - bold
                        newFont = new Font(font.getName(), Font.BOLD, font.getSize());
                    }
                }
                setFont(newFont);
            }



            Icon theBadgeIcon = ValidationResultViewFactory.getSmallErrorIcon();
            Icon theMainIcon = theIconManager.getIcon(TREE_DOCUMENT_ICON_KEY);
            Icon theWarningBadgeIcon = ValidationResultViewFactory.getSmallWarningIcon();
			// Folders and cabinets never show lock icons. A lock by another user gets a warning
			// badge over the lock icon; otherwise the document icon is the default.
			if(isLockedByOther && (!isFolder && !isCabinet)) { // Lock by another user
				Icon theLockIcon =theIconManager.getIcon(TREE_LOCKED_BY_ANOTHER_ICON_KEY);
				theMainIcon = new CompoundIcon(theLockIcon, theWarningBadgeIcon, 4);
			} else if (isLockedByMe && (!isFolder && !isCabinet)) { // Lock by me
				theMainIcon = theIconManager.getIcon(TREE_LOCKED_BY_YOU_ICON_KEY);
			} else if (isCompound) {
				theMainIcon = theIconManager.getIcon(TREE_COMPOUND_ICON_KEY);
			} else if (isCabinet) {
				theMainIcon = theIconManager.getIcon(TREE_CABINET_ICON_KEY);
			} else if (isFolder) {
				theMainIcon = theIconManager.getIcon(TREE_FOLDER_ICON_KEY);
			} else if (isReplaceRendition){
				theMainIcon = theIconManager.getIcon(TREE_RENDITION_ICON_KEY);
			}

			// Set icon: a warning for a re-import without optimistic locking of an object not locked by the user
			if (!fileSetTreeView.myParent.isOptimisticLocking() && impObject.isPersistent() &&
			        !isLockedByMe && (!isFolder && !isCabinet)) {
			    setIcon(ValidationResultViewFactory.getWarningIcon());
            } else {
			    if (impObject.isValid()) {
                    setIcon(theMainIcon);
                } else {
                    setIcon(new CompoundIcon(theMainIcon,theBadgeIcon,4));
                }
            }

			// Set the conflict icon (done this way for tree display of conflict where it overrides the other
			// icons that exist for persistent element display, etc)
			if (isConflict) {
				setIcon(theIconManager.getIcon(TREE_CONFLICT_ICON_KEY));
				setForeground(Color.darkGray);
			}
			return this;
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an error, so the call can sit inside field
	 * expressions and the static block. It never returns null.
	 */
	static Class loadClass(String className) {
		Class theClass;

		try {
			theClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return theClass;
	}
}
