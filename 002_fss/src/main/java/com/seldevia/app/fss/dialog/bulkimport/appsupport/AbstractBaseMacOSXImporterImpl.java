/*
 * Shared base for Mac OS X importers that drive a layout application through AppleScript. It keeps
 * the docbase and resources passed to the constructor, builds the tell-application header from the
 * subclass's application name, and turns destination paths into colon-separated HFS paths.
 */
package com.seldevia.app.fss.dialog.bulkimport.appsupport;

import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.impl.FileSpecImpl;

import java.io.File;
import java.util.ResourceBundle;

public abstract class AbstractBaseMacOSXImporterImpl
   extends AbstractBaseLayoutToolImportImpl
{

   protected String myDocbase;

   protected ResourceBundle myResources;


   protected AbstractBaseMacOSXImporterImpl(String theDocbase, ResourceBundle theResources)
   {
      myDocbase = theDocbase;
      myResources = theResources;
   }


   /**
    * Joins docbase, ':', spec path, ':', spec name, then swaps every platform separator, the
    * docbase's included, for ':'; e.g. separator '/', docbase 'Vol', path 'a/b', name 'x.indd'
    * gives 'Vol:a:b:x.indd'.
    */
   protected String convertToHFS(String theDestFilename)
   {
      String theHFSFilename = myDocbase;
      IFileSpec theDestFileSpec = new FileSpecImpl(theDestFilename, File.separator);
      theHFSFilename += ":";
      theHFSFilename += theDestFileSpec.getPath();
      theHFSFilename += ":";
      theHFSFilename += theDestFileSpec.getName();
      theHFSFilename = theHFSFilename.replace(File.separatorChar, ':');
      return theHFSFilename;
   }


   protected String getTellApplicationScript()
   {
      return "tell application \"" + getApplicationName() + "\"";
   }


   // Escapes a value for use inside an AppleScript string literal.
   protected String escapeAppleScriptString(String theValue)
   {
      if (theValue == null)
      {
         return null;
      }
      return theValue.replace("\\", "\\\\").replace("\"", "\\\"");
   }
}
