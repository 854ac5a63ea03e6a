/*
 * Drives InDesign CS on Mac OS X by building AppleScript text and running it through
 * OSXAppleScript. Each script is wrapped in the inherited tell-application block.
 * launchApplication and quitApplication splice in the interaction-level commands returned by
 * disableUserInteraction and enableUserInteraction, so a subclass can change just those commands.
 * importDocument converts the destination to an HFS path, escapes both paths into string literals,
 * and turns a nonzero script result into an exception. deinitialize quits the application, while
 * initialize does nothing, so launching is left to the caller.
 */
package com.seldevia.app.fss.dialog.bulkimport.appsupport;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.dialog.bulkimport.BulkImportConfiguration;
import com.seldevia.app.fss.util.OSXAppleScript;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class MacOSXInDesignCSImporter
   extends AbstractBaseMacOSXImporterImpl
{

   private static final String CHILD_FOLDER_NAME = "Links";


   public MacOSXInDesignCSImporter(String theDocbase, ResourceBundle theResources)
   {
      super(theDocbase, theResources);
   }


   public long launchApplication()
   {
      // Activates the application and turns user interaction off.
      StringBuffer theScript = new StringBuffer();
      theScript.append(getTellApplicationScript() + "\n");
      theScript.append("\tactivate\n");
      theScript.append("\t" + disableUserInteraction() + "\n");
      theScript.append("end tell\n");
      Log.logVerboseDebug(this, theScript.toString());

      // Returns the script runner's result code unchanged to the caller.
      return OSXAppleScript.executeAppleScript(theScript.toString());
   }


   public long quitApplication()
   {
      // Turns user interaction back on and quits the application.
      StringBuffer theScript = new StringBuffer();
      theScript.append(getTellApplicationScript() + "\n");
      theScript.append("\t" + enableUserInteraction() + "\n");
      theScript.append("\tquit\n");
      theScript.append("end tell\n");
      Log.logVerboseDebug(this, theScript.toString());

      return OSXAppleScript.executeAppleScript(theScript.toString());
   }


   public void importDocument(String theSrcFile, String theDestFile)
      throws Exception
   {
      // Opens the source, saves it to the HFS destination path and closes it
      // without saving.
      StringBuffer theScript = new StringBuffer();
      theScript.append(getTellApplicationScript() + "\n");
      theScript.append("\tset mySourcePOSIXPath to \"" + escapeAppleScriptString(theSrcFile) + "\"\n");
      // The source arrives as a POSIX path and is coerced to an HFS string inside the script,
      // whereas the destination is converted in Java by convertToHFS.
      theScript.append("\tset mySourceHFSPath to POSIX file mySourcePOSIXPath as string\n");
      theScript.append("\tset myDestHFSPath to \"" + escapeAppleScriptString(convertToHFS(theDestFile)) + "\"\n");
      theScript.append("\tset myDoc to open mySourceHFSPath\n");
      theScript.append("\tsave myDoc to myDestHFSPath\n");
      theScript.append("\tclose myDoc saving no\n");
      theScript.append("end tell\n");
      Log.logVerboseDebug(this, theScript.toString());

      long theResult = OSXAppleScript.executeAppleScript(theScript.toString());
      // Any nonzero code counts as failure; the code is passed as argument {0} to the
      // AppleScriptErrorMessage pattern from the resource bundle.
      if (theResult != 0)
      {
         Object[] theErrorArgs =
         {
            new Long(theResult)
         };
         String theMessage = myResources.getString("AppleScriptErrorMessage");
         throw new Exception(MessageFormat.format(theMessage, theErrorArgs));
      }
   }


   public String getChildFolderName()
   {
      return CHILD_FOLDER_NAME;
   }


   public void initialize()
   {
   }


   public void deinitialize()
   {
      // The result code of the quit script is ignored here.
      quitApplication();
   }


   protected String getApplicationName()
   {
      return BulkImportConfiguration.getInDesignCSApplescriptApplication();
   }


   public String enableUserInteraction()
   {
      return "set user interaction level to interact with all";
   }


   public String disableUserInteraction()
   {
      return "set user interaction level to never interact";
   }

}
