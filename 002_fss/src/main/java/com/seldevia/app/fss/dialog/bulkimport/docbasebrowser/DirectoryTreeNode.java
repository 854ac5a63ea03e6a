package com.seldevia.app.fss.dialog.bulkimport.docbasebrowser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A node for items in a DocbaseBrowser.
 * <p>
 * Also provides lazy retrieval of child folder nodes.
 */
public class DirectoryTreeNode extends DefaultMutableTreeNode
{
   /**
    * Becomes true once children are added or the directory is listed, and it is never reset, so
    * each node lists its directory at most once.
    */
   private boolean myChildrenAreLoaded;         
   /**
    * With lazy loading, an unloaded node is not reported as a leaf, so the tree shows an expand
    * handle before the directory is read.
    */
   private boolean myChildrenAreLazyLoaded; 
   
   /**
    * Initialize the Node so that it has children that can be loaded lazily.
    */
   public DirectoryTreeNode(DocbaseBrowserInfo theDirectory)
   {
      this(theDirectory, true);
      myChildrenAreLoaded = false;
   }

   /**
    * Initialize the Node so that it has children that should be loaded lazily
    * unless they're all loaded preemptively.
    */
   public DirectoryTreeNode(DocbaseBrowserInfo theDirectory, boolean areChildrenLazyLoaded)
   {
      super(theDirectory);
      myChildrenAreLoaded = false;
      myChildrenAreLazyLoaded = areChildrenLazyLoaded;
   }
   
   /**
    * Create a node for the root of the tree.
    */
   public DirectoryTreeNode(String theName, DocbaseBrowserInfo[] theChildren)
   {
      // The root's user object is the name String, not a DocbaseBrowserInfo, so getDirectory,
      // getFile and getDocbase must not be called on it.
      super(theName);
      addChildren(theChildren);
      myChildrenAreLazyLoaded = true;
   }
   
   /**
    * Add the passed in DOCBASE objects to the children of this node.
    */
   protected void addChildren(DocbaseBrowserInfo[] theFiles)
   {
      // Marked loaded first, so loadChildren never lists a directory on top of the children given
      // here.
      myChildrenAreLoaded = true;
      for (int i = 0; i < theFiles.length; i++)
      {
         add(new DirectoryTreeNode(theFiles[i], true));
      }
   }
   
   private void ensureChildrenAreLoaded()
   {
      if (!myChildrenAreLoaded)
      {
         loadChildren();
      }
   }
   
   public DocbaseBrowserInfo getDirectory()
   {
      return (DocbaseBrowserInfo) getUserObject();
   }
   
   protected boolean isLazyLoading()
   {
      return myChildrenAreLazyLoaded;
   }

   //------------------------------------------------------------------------
   // Override superclass methods to ensure children are loaded before querying them
   //------------------------------------------------------------------------
   
   /**
    * @return java.util.Enumeration
    */
   public Enumeration children()
   {
      // Children are loaded before every child query, so Swing sees the real children.
      ensureChildrenAreLoaded();
      return super.children();
   }
   
   /**
    * @param index
    * @return javax.swing.tree.TreeNode
    */
   public TreeNode getChildAt(int index)
   {
      ensureChildrenAreLoaded();
      return super.getChildAt(index);
   }
   
   /**
    * @return int
    */
   public int getChildCount()
   {
      ensureChildrenAreLoaded();
      return super.getChildCount();
   }
   
   /**
    * Determine if this node is a leaf in the hierarchy.
    * @return boolean
    */
   public boolean isLeaf()
   {
      // Until loaded, a lazy node claims to have children. After loading it is a leaf only if no
      // subdirectories were found, so an empty folder loses its handle once expanded.
      boolean isLeaf = (myChildrenAreLoaded || !isLazyLoading()) && super.isLeaf();
      return isLeaf;
   }

   /**
    * Load the first-level children of this node..
    */
   public void loadChildren()
   {
      if (myChildrenAreLoaded) return;
      
      DocbaseBrowserInfo theDocbaseBrowserInfo = getDirectory();
      File theDirectory = theDocbaseBrowserInfo.getFile();
      // Set before listing, so a failed listing (null) is not retried.
      myChildrenAreLoaded = true;
      
      // List the directory contents.  If we have a null list (due to IO error?) there
      // are no files to add.
      File[] theFileList = theDirectory.listFiles();
      if (theFileList == null)
      {
         return;
      }
      List theChildDirectoies = new ArrayList(theFileList.length);

      for (int i = 0; i < theFileList.length; i++)
      {
         File theFile = theFileList[i];

         // Only subdirectories become children; plain files are skipped.
         if (theFile.isDirectory())
         {
            //  Place the dir in the list to be sorted.
            theChildDirectoies.add(theFile);
         }
      }
      // File ordering compares pathnames, and whether case matters depends on the platform.
      Collections.sort(theChildDirectoies);
      Iterator theIterator = theChildDirectoies.iterator();
      while (theIterator.hasNext())
      {
         File theFile = (File) theIterator.next();
         DocbaseBrowserInfo theChildDocbaseBrowserInfo = 
            new DocbaseBrowserInfo(theFile, theDocbaseBrowserInfo.getDocbase());
         // Each child inherits the parent's docbase and loads its own children lazily.
         add(new DirectoryTreeNode(theChildDocbaseBrowserInfo));
      }
   }
   
   /**
    * Returns the file associated with this node.
    * @return java.io.File
    */
   public File getFile()
   {
      DocbaseBrowserInfo theDocbaseInfo = (DocbaseBrowserInfo) getUserObject();
      return theDocbaseInfo.getFile();
   }

   /**
    * Returns the DOCBASE associated with this node.
    * @return java.lang.String
    */
   public String getDocbase()
   {
      DocbaseBrowserInfo theDocbaseInfo = (DocbaseBrowserInfo)getUserObject();
      return theDocbaseInfo.getDocbase();
   }
}
