package com.seldevia.app.fss.dialog.bulkimport.docbasebrowser;

import com.seldevia.app.common.util.logging.Log;

import java.io.File;

/**
 * A class returned from the DocbaseBrowser class containing the file and
 * docbase target of the selected location.
 */
public class DocbaseBrowserInfo
{
   private File myFile;
   private String myDocbase;

   /**
    * File and docbase are stored as given without checks, but toString needs a non-null file.
    */
   public DocbaseBrowserInfo(File inFile, String inDocbase)
   {
      super();
      Log.logVerboseDebug(this, "theFile = " + inFile);
      Log.logVerboseDebug(this, "theDocbase = " + inDocbase);
      myFile = inFile;
      myDocbase = inDocbase;
   }
   
   /**
    * Returns the FILE object describing the selected directory.
    * @return java.io.File
    */
   public File getFile()
   {
      return myFile;
   }
   
   /**
    * Returns the DOCBASE name the directory was selected from.
    * @return java.lang.String
    */
   public String getDocbase()
   {
      return myDocbase;
   }
   
   public String toString()
   {
      // Only the last name part of the file is shown, so a folder "Reports" in docbase "main"
      // prints "[Reports, main]".
      return "[" + myFile.getName() + ", " + myDocbase + "]";
   }
   
}
