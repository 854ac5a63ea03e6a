/*
 * InDesign CS2 variant of the Mac OS X importer. It reuses every script from the CS importer but
 * names the CS2 AppleScript application. It also sets the interaction level on the script
 * preferences object, which the inherited launch and quit scripts pick up.
 */
package com.seldevia.app.fss.dialog.bulkimport.appsupport;

import com.seldevia.app.fss.dialog.bulkimport.BulkImportConfiguration;

import java.util.ResourceBundle;

public class MacOSXInDesignCS2Importer
   extends MacOSXInDesignCSImporter
{

   public MacOSXInDesignCS2Importer(String theDocbase, ResourceBundle theResources)
   {
      super(theDocbase, theResources);
   }


   protected String getApplicationName()
   {
      return BulkImportConfiguration.getInDesignCS2ApplescriptApplication();
   }


   public String enableUserInteraction()
   {
      return "set user interaction level of script preferences to interact with all";
   }


   public String disableUserInteraction()
   {
      return "set user interaction level of script preferences to never interact";
   }
}
