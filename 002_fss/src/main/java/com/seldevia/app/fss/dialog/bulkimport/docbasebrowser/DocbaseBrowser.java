package com.seldevia.app.fss.dialog.bulkimport.docbasebrowser;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;
import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.uif.component.UIFTree;
import com.jgoodies.uif.util.Resizer;
import com.jgoodies.uifextras.panel.HeaderPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A browser which allows selecting a directory from a DOCBASE at a
 * particular docbase location.
 */
public class DocbaseBrowser extends BaseDialogImpl
   implements TreeSelectionListener, TreeWillExpandListener
{
   private static final String RESOURCE_BUNDLE_NAME =
      "com.seldevia.app.fss.resources.BulkImportDialogResources";

   private JTree myDirectoryTree;
   private DocbaseBrowserInfo myRoots[];
   private DocbaseBrowserInfo mySelectedDirectory;
   private Locale myLocale;
   private boolean myCanSelectLeafDirectory;

   // Keys for our icons
   protected static String TREE_CABINET_ICON_KEY = null;
   protected static String TREE_FOLDER_ICON_KEY = null;
   protected static String TREE_DOCBASE_ICON_KEY = null;

   // Cached class objects, looked up on first use.
   static Class docbaseBrowserClass;
   static Class frameClass;

   /**
    * Icon keys are resource paths under this class's package, for example
    * "com/seldevia/app/fss/dialog/bulkimport/docbasebrowser/images/t_dm_folder_16.gif". They are
    * registered with IconManager once, when the class loads.
    */
   static
   {
      Class clazz = docbaseBrowserClass != null ? docbaseBrowserClass
         : (docbaseBrowserClass = classForName(
         "com.seldevia.app.fss.dialog.bulkimport.docbasebrowser.DocbaseBrowser"));

      if (clazz != null)
      {
         String className = clazz.getName();
         int packageIndex = className.lastIndexOf('.');
         if (packageIndex != -1)
         {
            String packageName = className.substring(0, packageIndex);
            TREE_CABINET_ICON_KEY = packageName.replace('.', '/');
            TREE_CABINET_ICON_KEY += "/";
            TREE_FOLDER_ICON_KEY = TREE_CABINET_ICON_KEY;
            TREE_DOCBASE_ICON_KEY = TREE_CABINET_ICON_KEY;
         }

      }
      TREE_CABINET_ICON_KEY += "images/t_dm_cabinet_16.gif";
      TREE_FOLDER_ICON_KEY += "images/t_dm_folder_16.gif";
      TREE_DOCBASE_ICON_KEY += "images/t_docbase_16.gif";
      IconManager.getInstance().addIcon(TREE_CABINET_ICON_KEY);
      IconManager.getInstance().addIcon(TREE_FOLDER_ICON_KEY);
      IconManager.getInstance().addIcon(TREE_DOCBASE_ICON_KEY);

   }

   //------------------------------------------------------------------------
   // Constructors
   //------------------------------------------------------------------------

   /**
    * Constructor for a new DocbaseBrowser
    * @param owner
    * @param roots
    * @param locale
    */
   private DocbaseBrowser(Frame owner, DocbaseBrowserInfo roots[], Locale locale)
   {
      super(owner);
      myRoots = roots;
      // Leaf selection is off by default; chooseDirectory sets it from its argument.
      myCanSelectLeafDirectory = false;
      myLocale = locale;
   }

   /**
    * Class static entry point to display a file selection dialog.
    * @param parent
    * @param roots
    * @param canSelectLeafDir
    * @param inLocale
    * @return com.seldevia.app.fss.dialog.bulkimport.docbasebrowser.DocbaseBrowserInfo
    */
   public static DocbaseBrowserInfo chooseDirectory(
      Component parent, DocbaseBrowserInfo roots[],
      boolean canSelectLeafDir, Locale inLocale)
   {
      // The owner is the parent itself if it is a Frame, otherwise its nearest Frame ancestor,
      // which can be null.
      Frame theFrame = parent instanceof Frame ? (Frame) parent
         : (Frame) SwingUtilities.getAncestorOfClass(
         frameClass != null ? frameClass
         : (frameClass = classForName("java.awt.Frame")), parent);

      DocbaseBrowser theChooser = new DocbaseBrowser(theFrame, roots, inLocale);
      theChooser.setCanSelectLeafDirectory(canSelectLeafDir);
      // The result is null after a cancel, because doCancel clears the selection.
      theChooser.open();
      return theChooser.getSelectedDirectory();
   }

   //------------------------------------------------------------------------
   // BaseDialog over-rides
   //------------------------------------------------------------------------

   /**
    * Builds and returns the dialog header.
    * @return javax.swing.JComponent
    */
   protected JComponent buildHeader()
   {
      JPanel theBackgroundPanel;
      theBackgroundPanel = new JPanel();
      theBackgroundPanel.setBackground(Color.white);

      return new DBHeaderPanel(
         this,
         getResources().getString("HeaderTitle"),
         getResources().getString("HeaderDescription"),
         null,
         theBackgroundPanel,
         HeaderPanel.DEFAULT_MINIMUM_WIDTH,
         HeaderPanel.DEFAULT_MINIMUM_HEIGHT);
   }

   /**
    * Builds and returns the content pane.
    * @return javax.swing.JComponent
    */
   protected JComponent buildContent()
   {
      setTitle(getResources().getString("DialogTitle"));
      JPanel theContentPanel = new JPanel(new BorderLayout());
      try
      {
         theContentPanel.add(createDirectoryTree(), BorderLayout.CENTER);
         theContentPanel.add(buildButtonBarWithOKCancel(), BorderLayout.SOUTH);
         // OK starts disabled, and only valueChanged enables it, for a selection that may be
         // accepted.
         getOKAction().setEnabled(false);
         theContentPanel.setPreferredSize(new Dimension(200, 310));
      }
      catch (Exception e)
      {
         // On failure the trace is printed and the panel is still returned, possibly without the
         // tree or buttons.
         e.printStackTrace(System.out);
      }
      return theContentPanel;
   }

   /**
    * Create the tree and it's nodes which make up the hierarchy of
    * FILE objects to be visible and selectable by the user.
    */
   private JComponent createDirectoryTree()
   {
      // The root is hidden, so the roots passed in become the visible top level (node level 1).
      DirectoryTreeNode theRootNode = new DirectoryTreeNode("ROOTS", myRoots);
      myDirectoryTree = new UIFTree(theRootNode);
      myDirectoryTree.setRootVisible(false);
      myDirectoryTree.setShowsRootHandles(true);
      myDirectoryTree.getSelectionModel().setSelectionMode(
         TreeSelectionModel.SINGLE_TREE_SELECTION);
      myDirectoryTree.setCellRenderer(new DirTreeCellRenderer(this));
      
      //  If there is only one docbase, leave it expanded
      if (theRootNode.getChildCount() == 1)
      {
         // With the root hidden, row 0 is the single docbase.
         myDirectoryTree.expandRow(0);
      }

      myDirectoryTree.addTreeSelectionListener(this);
      myDirectoryTree.addMouseListener(new DirTreeMouseListener(this));
      // The will-expand listener loads a node's subdirectories just before it opens.
      myDirectoryTree.addTreeWillExpandListener(this);

      return new JScrollPane(myDirectoryTree);
   }

   protected void resizeHook(JComponent view)
   {
      Resizer.DEFAULT.resizeDialogContent(view);
   }

   public void doCancel()
   {
      // Cleared so chooseDirectory returns null even if a node was selected before cancelling.
      mySelectedDirectory = null;
      super.doCancel();
   }


   private DocbaseBrowserInfo getSelectedDirectory()
   {
      return mySelectedDirectory;
   }

   public void setCanSelectLeafDirectory(boolean canSelectLeafDir)
   {
      myCanSelectLeafDirectory = canSelectLeafDir;
   }

   //------------------------------------------------------------------------
   // BaseDialogImpl over-rides
   //------------------------------------------------------------------------

   /**
    * Returns the name of the resource bundle used by the dialog
    */
   protected String getResourceBundleName()
   {
      return RESOURCE_BUNDLE_NAME;
   }

   /**
    * @see com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl#
    *      getDialogLocale
    */
   protected Locale getDialogLocale()
   {
      return (myLocale);
   }


   //------------------------------------------------------------------------
   // static inner classes
   //------------------------------------------------------------------------

   /**
    * A header panel which adjusts the fonts of its title and description.
    */
   static class DBHeaderPanel extends HeaderPanel
   {
      private final DocbaseBrowser browser;

      public DBHeaderPanel(DocbaseBrowser browser, String title, String description)
      {
         super(title, description);
         this.browser = browser;
      }

      public DBHeaderPanel(DocbaseBrowser browser, String title, String description, Icon icon)
      {
         super(title, description, icon);
         this.browser = browser;
      }

      public DBHeaderPanel(DocbaseBrowser browser, String title
         , String description, Icon icon, ConstantSize minimumWidth, ConstantSize minimumHeight)
      {
         super(title, description, icon, minimumWidth, minimumHeight);
         this.browser = browser;
      }

      public DBHeaderPanel(DocbaseBrowser browser, String title
         , String description, Icon icon, JComponent backgroundComponent, ConstantSize minimumWidth, ConstantSize minimumHeight)
      {
         super(title, description, icon, backgroundComponent, minimumWidth, minimumHeight);
         this.browser = browser;
      }

      /**
       * Creates, configures, and returns the description text area.
       * Overrides the parent createDescriptionArea() method in order
       * to use the panel's font.
       */
      protected JTextComponent createDescriptionArea()
      {
         final JTextComponent theTextComp = super.createDescriptionArea();
         // The description uses the panel's font instead of the text component's default.
         theTextComp.setFont(getFont());

         return theTextComp;
      }

      /**
       * Creates, configures, and returns the title label.
       * Overrides the parent createTitleLabel() method in order
       * to use a larger font.
       */
      protected JLabel createTitleLabel()
      {
         final JLabel theLabel = super.createTitleLabel();
         final Font theFont = theLabel.getFont();

         // The title is bold and 2 points larger than the default, so an 11-point font becomes 13.
         theLabel.setFont(
            new Font(theFont.getName(), Font.BOLD, theFont.getSize() + 2));
         return theLabel;
      }

   }

   /**
    * A very basic TreeCellRenderer which ONLY displays the name of the
    * FILE object in the cell.
    */
   static class DirTreeCellRenderer
      extends DefaultTreeCellRenderer
   {

      private IconManager myIconManager;
      private final DocbaseBrowser browser;

      DirTreeCellRenderer(DocbaseBrowser browser)
      {
         super();
         this.browser = browser;
         myIconManager = IconManager.getInstance();
      }

      public Component getTreeCellRendererComponent(
         JTree tree, Object value, boolean sel, boolean expanded,
         boolean leaf, int row, boolean hasFocus)
      {
         super.getTreeCellRendererComponent(tree, value, sel,
            expanded, leaf, row, hasFocus);

         // Every rendered node is a DirectoryTreeNode with a DocbaseBrowserInfo. The String root
         // is hidden and is not drawn.
         DirectoryTreeNode theNode = (DirectoryTreeNode) value;
         DocbaseBrowserInfo theDirectory = theNode.getDirectory();
         setText((theDirectory.getFile()).getName());

         // Level 1 is a docbase, level 2 a cabinet, and anything deeper a folder.
         int theNodeLevel = theNode.getLevel();
         if (theNodeLevel == 1)
         {
            setIcon(myIconManager.getIcon(TREE_DOCBASE_ICON_KEY));
         }
         else
         {
            if (theNodeLevel == 2)
            {
               setIcon(myIconManager.getIcon(TREE_CABINET_ICON_KEY));
            }
            else
            {
               setIcon(myIconManager.getIcon(TREE_FOLDER_ICON_KEY));
            }
         }
         return this;
      }
   }

   /**
    * A mouse listener for double clicks on the directory tree.
    */
   static class DirTreeMouseListener extends MouseAdapter
   {
      private final DocbaseBrowser browser;

      DirTreeMouseListener(DocbaseBrowser browser)
      {
         this.browser = browser;
      }

      public void mousePressed(MouseEvent e)
      {
         // A double click accepts only when the current selection has enabled OK. The first press
         // of the double click already selects the node.
         if (e.getClickCount() == 2 && browser.getOKAction().isEnabled())
         {
            browser.doAccept();
         }
      }
   }

   //------------------------------------------------------------------------
   // implementation of TreeSelectionListener
   //------------------------------------------------------------------------

   /**
    * Capture tree selection events as they come to track the file
    * that the user has expressed an interest in.
    * @param e  a Tree selection event.
    */
   public void valueChanged(TreeSelectionEvent e)
   {
      TreePath thePath = e.getPath();
      if (thePath != null)
      {
         DirectoryTreeNode theSelectedNode = (DirectoryTreeNode) thePath.getLastPathComponent();
         mySelectedDirectory = theSelectedNode.getDirectory();

         // A node may be accepted if leaf selection is allowed or it has subdirectories.
         // getChildCount lists the directory if it has not been loaded yet.
         boolean hasChildren =
            myCanSelectLeafDirectory || theSelectedNode.getChildCount() > 0;

         getOKAction().setEnabled(hasChildren);
      }
   }

   //------------------------------------------------------------------------
   // implementation of TreeWillExpandListener
   //------------------------------------------------------------------------
   /**
    * Collapsing a tree node needs no handling.
    * @param inEvent
    * @throws javax.swing.tree.ExpandVetoException
    */
   public void treeWillCollapse(TreeExpansionEvent inEvent)
      throws ExpandVetoException
   {
   }


   /**
    * The expansion of the passed in tree node / tree path has been requested,
    * so ensure all children folders are loaded.
    * @param inEvent
    * @throws javax.swing.tree.ExpandVetoException
    */
   public void treeWillExpand(TreeExpansionEvent inEvent)
      throws ExpandVetoException
   {
      TreePath thePath = inEvent.getPath();
      if (thePath != null)
      {
         DirectoryTreeNode theNode =
            (DirectoryTreeNode) thePath.getLastPathComponent();

         try
         {
            // The wait cursor covers the directory listing, and finally restores the cursor even
            // if loading throws.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            theNode.loadChildren();
         }
         finally
         {
            setCursor(Cursor.getDefaultCursor());
         }
      }
   }


   /**
    * ClassNotFoundException is turned into an Error, so the static initializer and chooseDirectory
    * need no checked exception.
    */
   static Class classForName(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
