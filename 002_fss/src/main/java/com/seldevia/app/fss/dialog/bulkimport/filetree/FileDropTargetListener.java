package com.seldevia.app.fss.dialog.bulkimport.filetree;

import com.seldevia.app.common.util.logging.Log;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The pipe for the file dropping action.
 */
public class FileDropTargetListener implements DropTargetListener
{
   /**
    * Must be non-null for drag events, because dragOver and isDragAccepted call it directly; only
    * drop checks it.
    */
   private FileTree myFileTree = null;

   /**
    * Initialize me with the filetree
    */
   public FileDropTargetListener(FileTree theListener)
   {
      Log.logInform(this, "FileDropTargetListener()");
      myFileTree = theListener;
      Log.logInform(this, "done FileDropTargetListener()");
   }

   /**
    * Trigger an acceptdrag when entering
    * @param theEvent
    */
   public void dragEnter(DropTargetDragEvent theEvent)
   {
      Log.logInform(this, "dragEnter()");
      if (isDragAccepted(theEvent))
      {
         Log.logVerboseDebug(this, "Accepting the drag");
         // Always offers a copy, whatever action the user chose.
         theEvent.acceptDrag(DnDConstants.ACTION_COPY);
      }
      else
      {
         Log.logVerboseDebug(this, "Rejecting the drag");
         theEvent.rejectDrag();
      }
      Log.logInform(this, "done dragEnter()");
   }

   /**
    * Trigger acceptdrag on drag over
    * @param theEvent
    */
   public void dragOver(DropTargetDragEvent theEvent)
   {
      Log.logInform(this, "dragOver()");
      if (isDragAccepted(theEvent))
      {
         Log.logVerboseDebug(this, "Accepting the drag");
         theEvent.acceptDrag(DnDConstants.ACTION_COPY);
      }
      else
      {
         Log.logVerboseDebug(this, "Rejecting the drag");
         theEvent.rejectDrag();
      }

      // Selecting the row under the cursor is what makes it the drop target, since
      // FileTree.filesDropped inserts under the current selection; off any row the row is -1.
      Point thePoint = theEvent.getLocation();
      int theRow = myFileTree.getRowForLocation(thePoint.x, thePoint.y);
      myFileTree.setSelectionRow(theRow);
      Log.logInform(this, "done dragOver()");
   }

   /**
    * Trigger acceptdrag on drop action change
    * @param theEvent
    */
   public void dropActionChanged(DropTargetDragEvent theEvent)
   {
      Log.logInform(this, "dropActionChanged()");
      if (isDragAccepted(theEvent))
      {
         Log.logVerboseDebug(this, "Accepting the drag");
         theEvent.acceptDrag(DnDConstants.ACTION_COPY);
      }
      else
      {
         Log.logVerboseDebug(this, "Rejecting the drag");
         theEvent.rejectDrag();
      }
      Log.logInform(this, "done dropActionChanged()");
   }

   /**
    * Exit triggers nothing
    * @param theEvent
    */
   public void dragExit(DropTargetEvent theEvent)
   {
   }

   /**
    * Actual action when item is dropped.
    * @param theEvent
    */
   public void drop(DropTargetDropEvent theEvent)
   {
      Log.logInform(this, "drop()");

      Transferable theTransferable = theEvent.getTransferable();
      Log.logVerboseDebug(this, "theTransferable = " + theTransferable);

      // Flavors are only logged here; the decision uses javaFileListFlavor alone.
      for (int i = 0; i < theTransferable.getTransferDataFlavors().length; i++)
      {
         DataFlavor theDataFlavor = theTransferable.getTransferDataFlavors()[i];
         Log.logVerboseDebug(this, "theDataFlavor = " + theDataFlavor);
      }

      // Unlike isDragAccepted, the drop checks only the flavor and not whether the row is a
      // directory.
      if (theTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
      {
         Log.logVerboseDebug(this, "Accepting the drop");
         // The drop is accepted before getTransferData is read, as AWT drag and drop expects.
         theEvent.acceptDrop(DnDConstants.ACTION_COPY);

         try
         {
            List theFileList = (List) theTransferable.getTransferData(DataFlavor.javaFileListFlavor);
            Log.logVerboseDebug(this, "theFileList = " + theFileList);
            // javaFileListFlavor data is a java.util.List of File objects.
            File[] theFiles = (File[])theFileList.toArray(new File[theFileList.size()]);
            if (myFileTree != null)
            {
               Log.logVerboseDebug(this, "Firing the files dropped event");
               // The event source is the DropTarget that fired this drop.
               FilesDroppedEvent theFilesDroppedEvent = new FilesDroppedEvent(theEvent.getSource(), theFiles);
               myFileTree.filesDropped(theFilesDroppedEvent);
            }
         }
         catch (UnsupportedFlavorException theError)
         {
            // A failed transfer is only logged, so no files are added.
            Log.logWarning(this, theError);
         }
         catch (IOException theError)
         {
            Log.logWarning(this, theError);
         }
      }
      else
      {
         Log.logVerboseDebug(this, "Rejecting the drop");
         theEvent.rejectDrop();
      }

      Log.logInform(this, "done drop()");
   }

   /**
    * Over a row, the answer depends only on whether that row's File is a directory, and this
    * replaces the flavor result. Off every row, the flavor result stands. For example, a file list
    * over a plain file row gives false.
    */
   private boolean isDragAccepted(DropTargetDragEvent theEvent)
   {
      Log.logInform(this, "isDragAccepted()");
      boolean isDragAccepted = false;

      DataFlavor[] theFlavors = theEvent.getCurrentDataFlavors();
      for (int i = 0; i < theFlavors.length; i++)
      {
         DataFlavor theFlavor = theFlavors[i];
         Log.logVerboseDebug(this, "theFlavor = " + theFlavor);

         if (theFlavor.equals(DataFlavor.javaFileListFlavor))
         {
            Log.logVerboseDebug(this, "the flavor is a file breaking out of the loop");
            isDragAccepted = true;
            break;
         }
      }

      Point p = theEvent.getLocation();
      int theRow = myFileTree.getRowForLocation(p.x, p.y);

      Log.logVerboseDebug(this, "thePoint = " + p);
      Log.logVerboseDebug(this, "the row for the point = " + theRow);

      if (theRow != -1)
      {
         TreePath thePath = myFileTree.getPathForRow(theRow);
         // Assumes every tree node holds a File as its user object.
         DefaultMutableTreeNode theNode = (DefaultMutableTreeNode) thePath.getLastPathComponent();
         File theFile = (File)theNode.getUserObject();
         Log.logVerboseDebug(this, "theFile being dragged over = " + theFile);
         Log.logVerboseDebug(this, "theFile is directory = " + theFile.isDirectory());
         isDragAccepted = theFile.isDirectory();
      }

      Log.logVerboseDebug(this, "isDragAccepted = " + isDragAccepted);
      Log.logInform(this, "done isDragAccepted()");
      return isDragAccepted;
   }
}
