/*
 * Shows dropped files and folders in a JTree whose hidden root and every other node wrap a File.
 * The constructor installs a FileDropTargetListener that is handed this tree. filesDropped picks
 * the first selected node, or the root, as the parent and calls addFiles. addFiles walks folders
 * recursively, filters regular files through acceptFile by the BulkImportTool import mode, and
 * inserts nodes through the model so the view updates. The static block builds path-style icon
 * keys from the class's package and registers them with IconManager. FileRenderer then picks a
 * folder icon, or a file icon chosen by the wizard's "application" value.
 */
package com.seldevia.app.fss.dialog.bulkimport.filetree;

import com.seldevia.app.common.ui.graphical.dialogs.wizard.IDataCollectionModel;
import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.dialog.bulkimport.BulkImportTool;
import com.seldevia.app.fss.dialog.bulkimport.FileUtils;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A JTree of the files from the file system.  The user will drag and drop into folders.
 */
public class FileTree extends JTree implements FilesDroppedListener
{
   /**
    * Every insertion goes through this model's insertNodeInto, so the JTree is told about each new
    * node.
    */
   private DefaultTreeModel myModel;
   /**
    * FileRenderer reads the "application" value from here to choose the icon for regular files.
    */
   private IDataCollectionModel myWizardModel;

   // We are setting up about 4 different types of icons and storing them key values
   // With the delineation of InDesign CS and CS2 (What a PITA)
   protected static String INDESIGN_CS_ICON_KEY = null;
   protected static String INDESIGN_CS2_ICON_KEY = null;
   protected static String QUARK_ICON_KEY = null;
   protected static String FOLDER_ICON_KEY = null;

   /**
    * Holds the result of classForName; the static block loads it only while it is still null.
    */
   private static Class fileTreeClass;

   /**
    * Looks up the necessary icons for use in the filetree rendering....
    */
   static
   {
      if (fileTreeClass == null)
      {
         fileTreeClass = classForName("com.seldevia.app.fss.dialog.bulkimport.filetree.FileTree");
      }
      if (fileTreeClass != null)
      {
         // For example, the prefix becomes "com/seldevia/app/fss/dialog/bulkimport/filetree/"
         // and the Quark key becomes that prefix plus "images/Quark6.gif".
         String className = fileTreeClass.getName();
         // Everything before the last dot is the package name, which becomes the shared prefix of
         // all four keys.
         int packageIndex = className.lastIndexOf('.');
         if (packageIndex != -1)
         {
            String packageName = className.substring(0, packageIndex);
            // Dots become slashes so the key reads as a path, and the trailing slash lets the
            // image names be appended directly.
            INDESIGN_CS_ICON_KEY = packageName.replace('.', '/');
            INDESIGN_CS_ICON_KEY = INDESIGN_CS_ICON_KEY + "/";

            INDESIGN_CS2_ICON_KEY = INDESIGN_CS_ICON_KEY;
            QUARK_ICON_KEY = INDESIGN_CS_ICON_KEY;
            FOLDER_ICON_KEY = INDESIGN_CS_ICON_KEY;
         }
      }

      INDESIGN_CS_ICON_KEY += "images/InDesignCS.gif";
      INDESIGN_CS2_ICON_KEY += "images/InDesignCS2.gif";
      QUARK_ICON_KEY += "images/Quark6.gif";
      FOLDER_ICON_KEY += "images/t_dm_folder_16.gif";

      // Each key is registered once, at class load, so FileRenderer can later fetch the icons by
      // the same key strings.
      IconManager.getInstance().addIcon(FOLDER_ICON_KEY);
      IconManager.getInstance().addIcon(INDESIGN_CS_ICON_KEY);
      IconManager.getInstance().addIcon(INDESIGN_CS2_ICON_KEY);
      IconManager.getInstance().addIcon(QUARK_ICON_KEY);
   }

   /**
    * Initialize myself with a root node, rendering rules, and drop target.
    */
   public FileTree(IDataCollectionModel theWizardModel)
   {
      Log.logVerboseDebug(this, "FileTree()");
      myWizardModel = theWizardModel;
      // The empty-path File is only the root's user object; the root is hidden, so dropped
      // top-level items form the first visible level.
      DefaultMutableTreeNode theRoot = new DefaultMutableTreeNode(new File(""));
      myModel = new DefaultTreeModel(theRoot);
      this.setModel(myModel);
      this.setRootVisible(false);
      // Several unrelated nodes may be selected, but filesDropped uses only getSelectionPath,
      // which is the first selected path.
      this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      this.setCellRenderer(new FileRenderer(this));
      // With the root hidden, these handles give top-level folders their expand and collapse
      // toggles.
      this.setShowsRootHandles(true);

      try{
      Log.logVerboseDebug(this, "About to setup drop target");
      // Any exception while setting up the drop target is logged and construction still finishes.
      DropTarget theDropTarget = new DropTarget();
      theDropTarget.addDropTargetListener(new FileDropTargetListener(this));
      this.setDropTarget(theDropTarget);
      Log.logVerboseDebug(this, "theDropTarget is active = " + theDropTarget.isActive());
      Log.logVerboseDebug(this, "Done setting up drop target");
      } catch (Exception theError){Log.logError(this, theError);}
      Log.logVerboseDebug(this, "done FileTree()");
   }

   /**
    * Once the file has been dropped, just add the file to the filetree
    * @see com.seldevia.app.fss.dialog.bulkimport.filetree.FilesDroppedListener#filesDropped(com.seldevia.app.fss.dialog.bulkimport.filetree.FilesDroppedEvent)
    */
   public void filesDropped(FilesDroppedEvent theEvent)
   {
      Log.logInform(this, "filesDropped()");
      int theNumFilesAdded = 0;
      // With nothing selected, the hidden root is the parent, so dropped items become top-level
      // entries.
      DefaultMutableTreeNode theDroppedNode = (DefaultMutableTreeNode) myModel.getRoot();

      Log.logVerboseDebug(this, "theDroppedNode = " + theDroppedNode);

      TreePath theSelectionPath = getSelectionPath();
      Log.logVerboseDebug(this, "theSelectionPath = " + theSelectionPath);
      if (theSelectionPath != null)
      {
         // The selected node becomes the parent whether it wraps a folder or a file.
         theDroppedNode = (DefaultMutableTreeNode) theSelectionPath.getLastPathComponent();
         Log.logVerboseDebug(this, "theDroppedNode = " + theDroppedNode);
      }

      File[] theFiles = theEvent.getFiles();
      theNumFilesAdded = addFiles(theFiles, theDroppedNode);

      // Expanding makes the new children visible; setSelectionPath then restores the earlier
      // selection, and clears it when that path was null.
      if (theNumFilesAdded > 0)
      {
         expandPath(new TreePath(theDroppedNode.getPath()));
         setSelectionPath(theSelectionPath);
      }

      Log.logInform(this, "done filesDropped()");
   }

   /**
    * Recursively add files.
    * @param theFiles
    * @param theParentNode
    * @return
    */
   public int addFiles(File[] theFiles, DefaultMutableTreeNode theParentNode)
   {
      // The count covers accepted items at every depth, e.g. a folder holding two accepted files
      // and one rejected file returns 3.
      int theNumFilesAdded = 0;

      for (int i = 0; i < theFiles.length; i++)
      {
         File theFile = theFiles[i];

         if (!acceptFile(theFile))
         {
            Log.logVerboseDebug(this, "skipping file: " + theFile);
         }
         else
         {
            Log.logVerboseDebug(this, "adding file: " + theFile);

            // The node's user object is the File itself, which FileRenderer later casts back.
            DefaultMutableTreeNode theNode = new DefaultMutableTreeNode(theFile);

            // Recursion fills the new node's subtree before the node is attached, and a folder is
            // still added when it is empty or all its files are rejected.
            if (theFile.isDirectory())
            {
               // listFiles() gives null for directories that cannot be read
               File[] theChildren = theFile.listFiles();
               if (theChildren != null)
               {
                  theNumFilesAdded+= addFiles(theChildren, theNode);
               }
            }
            // Appending at the current child count keeps the items in the order of the array.
            myModel.insertNodeInto(theNode, theParentNode, theParentNode.getChildCount());

            theNumFilesAdded++;
         }
      }

      return theNumFilesAdded;
   }

   /**
    * Accept the file?
    * @param theFile
    * @return
    */
   private boolean acceptFile(File theFile)
   {
      // Folders always pass so that their contents can be filtered; a regular file passes only if
      // it matches the active import mode, and no file passes when neither mode is set.
      boolean acceptFile = false;

      if (theFile.isDirectory())
      {
         acceptFile = true;
      }
      else if (BulkImportTool.isImportIsQuark())
      {
         acceptFile = FileUtils.isQuarkFile(theFile);
      }
      else if (BulkImportTool.isImportIsInDesign())
      {
         acceptFile = FileUtils.isInDesignFile(theFile);
      }

      return acceptFile;
   }

   /**
    * A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so the static
    * initializer can call this without handling a checked exception.
    */
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException notFound)
      {
         throw new NoClassDefFoundError(notFound.getMessage());
      }
   }

   /**
    * A rendering class for the tree
    */
   static class FileRenderer extends DefaultTreeCellRenderer
   {
      private IconManager myIconManager;

      /**
       * Gives the renderer access to the outer tree's wizard model.
       */
      private final FileTree fileTree;

      FileRenderer(FileTree fileTree)
      {
         this.fileTree = fileTree;
         myIconManager = IconManager.getInstance();
      }

      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus)
      {
         // The superclass sets selection colours, font and a default icon; the text and icon set
         // below replace its choices.
         super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

         DefaultMutableTreeNode theNode = (DefaultMutableTreeNode)value;
         // Every node's user object is a File, as created by the constructor and addFiles.
         File theFile = (File)theNode.getUserObject();

         // Only the last path element is shown, not the full path.
         setText(theFile.getName());

         Icon theIcon = null;
         if (theFile.isDirectory())
         {
            theIcon = myIconManager.getIcon(FOLDER_ICON_KEY);
         }
         else
         {
            // A regular file's icon depends on the wizard's "application" setting, not on the file
            // itself; a value matching none of the three names leaves the icon null.
            String theApplication = (String)fileTree.myWizardModel.getValue("application");
            if (theApplication.equals("InDesignCS"))
            {
               theIcon = myIconManager.getIcon(INDESIGN_CS_ICON_KEY);
            }
            else if (theApplication.equals("InDesignCS2"))
            {
               theIcon = myIconManager.getIcon(INDESIGN_CS2_ICON_KEY);
            }
            else if (theApplication.equals("Quark"))
            {
               theIcon = myIconManager.getIcon(QUARK_ICON_KEY);
            }
         }

         // A null icon leaves the cell with text only.
         setIcon(theIcon);

         return this;
      }
   }

}
