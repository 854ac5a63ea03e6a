package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;
import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFolderImportObject;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.jgoodies.uif.util.TreeUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Non-modal dialog that lists only the invalid import objects of the file set, each with its
 * validation messages as child nodes. Selecting an entry selects the matching object in the
 * related file set tree view.
 */
public class IngestErrorDialog extends BaseDialogImpl implements
    TreeSelectionListener
{
  //
  // Constants
  //

  private static final String RESOURCE_BUNDLE_NAME =
    "com.seldevia.app.fss.resources.IngestDialogResources";


  //
  // Private variables
  //

  // The tree that displays the errors
  private JTree myErrorTree;

  // The file set, which the error tree displays
  private FileSetManifest myFileSet;

  // The related tree view
  private FileSetTreeView myFileSetTreeView;

  // The session key, containing the locale
  private FSSSessionKey mySessionKey;


  //
  // Constructors
  //

  public IngestErrorDialog(Frame theOwner,
                           FileSetManifest theFileSet,
                           FileSetTreeView theFileSetTreeView,
                           FSSSessionKey theSessionKey)
  {
    super(theOwner);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Non-modal and not on top, so the owner frame stays usable while the error list is open.
    setModal(false);
    setAlwaysOnTop(false);
    setResizable(true);

    myFileSet = theFileSet;
    myFileSetTreeView = theFileSetTreeView;
    mySessionKey = theSessionKey;
  }


  //
  // Abstract base class overrides
  //

  protected String getResourceBundleName()
  {
    return RESOURCE_BUNDLE_NAME;
  }

  protected Locale getDialogLocale()
  {
    return this.mySessionKey.getLocale();
  }

  protected JComponent buildContent()
  {
    setTitle(getResources().getString("ErrorDialogTitle"));

    JPanel thePanel = new JPanel(new BorderLayout());

    thePanel.setMinimumSize(new Dimension(100, 100));
    thePanel.setPreferredSize(new Dimension(300, 200));

    myErrorTree = new JTree(buildTree());
    // The "ROOT" placeholder is hidden. Root handles keep the top-level error nodes expandable.
    myErrorTree.setRootVisible(false);
    myErrorTree.setCellRenderer(new ErrorTreeCellRenderer(this));
    myErrorTree.setShowsRootHandles(true);
    myErrorTree.addTreeSelectionListener(this);
    // The error tree is at most two levels below the hidden root, so expanding to depth 4 opens
    // every error node.
    TreeUtils.expand(myErrorTree, 4);

    JScrollPane theScrollPane = new JScrollPane(myErrorTree);
    thePanel.add(theScrollPane, BorderLayout.CENTER);

    JComponent myButtonBar = buildButtonBarWithClose();

    thePanel.add(myButtonBar, BorderLayout.SOUTH);

    return thePanel;
  }


  //
  // Private methods
  //

  private DefaultMutableTreeNode buildTree()
  {
    // Flattens the file set: every invalid object becomes a direct child of the root, whatever its
    // depth. The breadth-first walk puts shallower objects before deeper ones. An invalid object
    // with no messages still appears, with no children.
    DefaultMutableTreeNode theRootNode = this.myFileSet.toTree();

    Enumeration theEnumeration = theRootNode.breadthFirstEnumeration();

    DefaultMutableTreeNode theErrorRootNode =
        new DefaultMutableTreeNode("ROOT");

    IImportObject theImportObject;

    while (theEnumeration.hasMoreElements())
    {
      ImportObjectTreeNode theNode =
          (ImportObjectTreeNode) theEnumeration.nextElement();

      // UNKNOWN nodes are skipped before their user object is cast to IImportObject.
      if (theNode.getType() == ImportObjectType.UNKNOWN)
        continue;

      theImportObject = (IImportObject) theNode.getUserObject();

      if (!theImportObject.isValid())
      {
        DefaultMutableTreeNode theErrorNode =
            new DefaultMutableTreeNode(theImportObject);

        DefaultMutableTreeNode theErrorMessageNode;

        StringList theMessages =
          theImportObject.getValidationErrorMessages();

        for (int i = 0; i < theMessages.getSize(); i++)
        {
          theErrorMessageNode = new DefaultMutableTreeNode(theMessages.get(i));
          theErrorNode.add(theErrorMessageNode);
        }

        theErrorRootNode.add(theErrorNode);
      }
    }

    return theErrorRootNode;
  }


  //
  // TreeSelectionListener implementation
  //

  public void valueChanged(TreeSelectionEvent e)
  {
    // Message nodes hold plain strings, so for them the import object comes from the parent error
    // node. This relies on the two-level layout built in buildTree.
    TreePath theSelectionPath = this.myErrorTree.getSelectionPath();

    DefaultMutableTreeNode theNode =
        (DefaultMutableTreeNode) theSelectionPath.getLastPathComponent();

    if (theNode.getUserObject() instanceof IImportObject)
    {
      IImportObject theImportObject =
          (IImportObject) theNode.getUserObject();

      this.myFileSetTreeView.selectImportObject(theImportObject);
    }
    else
    {
      IImportObject theImportObject =
          (IImportObject)
          ((DefaultMutableTreeNode) theNode.getParent()).getUserObject();

      this.myFileSetTreeView.selectImportObject(theImportObject);
    }
  }


  //
  // Inner classes
  //

  static class ErrorTreeCellRenderer extends DefaultTreeCellRenderer
  {
    // The icon manager to use for our icons.
    private IconManager myIconManager;
    private final IngestErrorDialog myDialog;


    ErrorTreeCellRenderer(IngestErrorDialog theDialog)
    {
      this.myDialog = theDialog;
      this.myIconManager = IconManager.getInstance();
    }


    /**
     * The super call runs first so the default selection colours are in place before the icon and
     * text are replaced. For import objects, compound takes precedence over cabinet, cabinet over
     * folder, and anything else gets the document icon. Message nodes show their string.
     */
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus)
    {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                                         row, hasFocus);

      Object theUserObject =
          ((DefaultMutableTreeNode) value).getUserObject();

      if (theUserObject instanceof IImportObject)
      {
        boolean isCompound = false;
        boolean isCabinet = false;
        boolean isFolder = false;

        IImportObject impObject = (IImportObject) theUserObject;

        if (impObject instanceof IFolderImportObject)
        {
          isCabinet = ((IFolderImportObject) impObject).isCabinet();
          isFolder = ((IFolderImportObject) impObject).isFolder();
        }
        else if (impObject instanceof IFileImportObject)
          isCompound = ((IFileImportObject) impObject).isCompound();

        if (isCompound)
          setIcon(myIconManager.getIcon(FileSetTreeView.TREE_COMPOUND_ICON_KEY));
        else if (isCabinet)
          setIcon(myIconManager.getIcon(FileSetTreeView.TREE_CABINET_ICON_KEY));
        else if (isFolder)
          setIcon(myIconManager.getIcon(FileSetTreeView.TREE_FOLDER_ICON_KEY));
        else
          setIcon(myIconManager.getIcon(FileSetTreeView.TREE_DOCUMENT_ICON_KEY));

        setText(impObject.getName());
      }
      else
        setText(value.toString());

      return this;
    }
  }
}
