/*
 * Event pairing the drop source with the dropped File array, which getFiles returns exactly as it
 * was given.
 */
package com.seldevia.app.fss.dialog.bulkimport.filetree;

import java.io.File;
import java.util.EventObject;

public class FilesDroppedEvent extends EventObject
{
   private File[] myFiles;

   public FilesDroppedEvent(Object theSoure, File[] theFiles)
   {
      super(theSoure);
      myFiles = theFiles;
   }

   public File[] getFiles()
   {
      return myFiles;
   }
}
