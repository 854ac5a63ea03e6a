/*
 * Decides whether a file is a QuarkXPress or an InDesign document. Each check matches the file
 * extension first. When the extension does not match and the OS is a Mac, it falls back to the
 * classic Mac OS four-character file type code.
 */
package com.seldevia.app.fss.dialog.bulkimport;

import com.apple.eio.FileManager;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;

import glguerin.io.MacRoman;

import java.io.File;

public class FileUtils {
  public static boolean isQuarkFile(File theFile) {
    
    String theOs = System.getProperty("os.name");
    
    // endsWith is case-sensitive, so a file named "report.QXD" does not match by name and, on a
    // system other than a Mac, is reported as not Quark.
    boolean isQuark = theFile.getName().endsWith(".qxd") || theFile.getName().endsWith(".qxp");
    // now check for quark based on the file type if it's a mac
    if (!isQuark && OSAnalyzer.isMac(theOs)) {
      // Any failure while reading the type code is logged as a warning and leaves the result
      // false.
      try {
        int theFileType = FileManager.getFileType(theFile.getAbsolutePath());
        String theMacType = MacRoman.getOSTypeString(theFileType);
        isQuark = theMacType.equals("XDOC") || theMacType.equals("XPRJ");
      }
      catch (Exception theError) {
        Log.logWarning("FileUtils.isQuarkFile", theError);
      }
    }
    return isQuark;
  }


  public static boolean isInDesignFile(File theFile) {

    String theOs = System.getProperty("os.name");

    // This works the same way as isQuarkFile, with a single extension here and two type codes
    // below.
    boolean isInDesign = theFile.getName().endsWith(".indd");
    // now check for indesign based on the file type if it's a mac
    if (!isInDesign && OSAnalyzer.isMac(theOs)) {
      try {
        int theFileType = FileManager.getFileType(theFile.getAbsolutePath());
        String theMacType = MacRoman.getOSTypeString(theFileType);
        isInDesign = theMacType.equals("InDd") || theMacType.equals("InD3");
      }
      catch (Exception theError) {
        Log.logWarning("FileUtils.isQuarkFile", theError);
      }
    }

    return isInDesign;
  }

}
