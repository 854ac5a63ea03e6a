package com.seldevia.app.fss.dialog.bulkimport.appsupport;

import com.seldevia.app.fss.dialog.bulkimport.BulkImportConfiguration;
import com.jacob.com.Dispatch;

public class Win32InDesignCS2Importer extends Win32InDesignCSImporter
{
   /**
    * A name of the ScriptPrefs property exposed by InDesign CS2.
    */
   private static final String SCRIPT_PREFS_PROP_NAME = "ScriptPreferences";
   
   /**
    * Returns the configured COM object name for InDesign CS2.
    */
   protected String getApplicationName()
   {
      return BulkImportConfiguration.getInDesignCS2ComObjectName();
   }

   /**
    * Performs the steps necessary to enable user interaction in the import
    * <p>
    * For InDesign CS2, the prior user interaction level must be restored.
    */
   protected void enableUserInteraction()
   {
      // If no level was ever saved (the field still holds -1), a fixed level is written instead,
      // so -1 is never sent back to InDesign.
      if (myOriginalUserInteractLevel == -1)
      {
         myOriginalUserInteractLevel = 1699311169;
      }
      // In CS2 UserInteractionLevel belongs to the ScriptPreferences object, not to the
      // application as in CS, so both read and write go through that object.
      Dispatch theScriptPrefs = myActiveXComponent.getProperty(SCRIPT_PREFS_PROP_NAME).toDispatch();
      Dispatch.put(theScriptPrefs, "UserInteractionLevel", 
         new Integer(myOriginalUserInteractLevel));
   }
   
   /**
    * Performs the steps necessary to disable user interaction for the import.
    * <p>
    * For InDesign CS2, the "UserInteractionLevel" is a sub property of the
    * application's "ScriptPreferences" property.
    */
   protected void disableUserInteraction()
   {
      Dispatch theScriptPrefs = myActiveXComponent.getProperty(SCRIPT_PREFS_PROP_NAME).toDispatch();
      // The current level is kept before it is overwritten, so enableUserInteraction can put it
      // back on quit.
      myOriginalUserInteractLevel = 
         Dispatch.get(theScriptPrefs, "UserInteractionLevel").getInt();
      Dispatch.put(theScriptPrefs, "UserInteractionLevel", 
         new Integer(1699640946));
   }

}
