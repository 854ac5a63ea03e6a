package com.seldevia.app.fss.dialog.bulkimport.appsupport;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.dialog.bulkimport.BulkImportConfiguration;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComException;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class Win32InDesignCSImporter extends AbstractBaseWin32InDesignImporterImpl
{
   /**
    * Launches InDesign CS and disables user interaction.
    */
   public long launchApplication()
   {
      // Returns 0 on success or the HRESULT of the COM failure; errors are logged and never thrown
      // to the caller.
      long theResult = 0;
      try
      {
         // Interaction is turned off before any document is opened. If creating the component
         // fails, the saved level stays as it was.
         myActiveXComponent = new ActiveXComponent(getApplicationName());
         disableUserInteraction();
      }
      catch (ComException theComError)
      {
         Log.logError(this, theComError);
         theResult = theComError.getHResult();
      }
      return theResult;
   }
   
   /**
    * Quits InDesign CS and frees up the reference to the ActiveX
    * component.
    */
   public long quitApplication()
   {
      long theResult = 0;
      try
      {
         // A null component means the application was never launched or has already quit, so a
         // second call does nothing.
         if (myActiveXComponent != null)
         {
            // The saved level is restored before Quit, while the component can still take calls.
            enableUserInteraction();
            myActiveXComponent.invoke("Quit", new Variant[] {});
            myActiveXComponent.safeRelease();
            // Cleared so a later quitApplication or deinitialize skips the quit sequence.
            myActiveXComponent = null;
            System.gc();  //  we could care less if the GC runs now, so invoke it
         }
      }
      catch (ComException theComError)
      {
         Log.logError(this, theComError);
         theResult = theComError.getHResult();
      }
      return theResult;
   }
   
   /**
    * InDesign requires a more special import for the passed in theSrcFile. Namely,
    * we must (1) issue the open command with the srcfile as the parameter.
    * (2) Wait (3) call Save with the destination file. (4) close with THE INTEGER
    * of saving options
    * @param inSrcFile
    * @param inDestFile
    * @throws Exception
    */
   public void importDocument(String inSrcFile, String inDestFile)
      throws Exception
   {
      // Open returns the document used by Save and Close. The fixed pauses (1000 ms, then 2000 ms)
      // give InDesign time to open and save, and any COM failure reaches the caller as an
      // exception.
      Variant[] theOpenArgs = new Variant[]{new Variant(inSrcFile)};
      Dispatch theCurrentDocument = myActiveXComponent.invoke("Open", theOpenArgs)
      .toDispatch();
      // Wait some time for the file to open.
      BatchImporterImpl.sleep(1000);
      // Save it to the destination file.
      Dispatch.call(theCurrentDocument, "Save", inDestFile);
      // Wait for the save to finish before closing the doc.
      BatchImporterImpl.sleep(2000);
      // Close the file without prompting
      Dispatch.call(theCurrentDocument, "Close", new Integer(1852776480));
   }
   
   /**
    * Returns the name of the child folder where the URL objects are placed.  For
    * InDesign, this is the directory "Links".
    * @return java.lang.String
    */
   public String getChildFolderName()
   {
      return "Links";
   }
   
   /**
    * Set the active x component to null in preparation for the doc import
    * and initialize the COM thread.
    */
   public void initialize()
   {
      // InitSTA must run on the thread that makes the later COM calls, and it is paired with
      // ComThread.Release in deinitialize.
      myActiveXComponent = null;
      ComThread.InitSTA();
   }
   
   /**
    * Quit the application (if necessary) and free up the references to
    * the InDesign CS Component. Then release the COM thread.
    */
   public void deinitialize()
   {
      // Quit runs before the COM thread is released, because the quit calls still need it.
      quitApplication();
      ComThread.Release();
   }

   /**
    * Returns the configured COM object name for InDesign CS.
    */
   protected String getApplicationName()
   {
      return BulkImportConfiguration.getInDesignCSComObjectName();
   }

   /**
    * Performs the steps necessary to enable user interaction in the import
    * <p>
    * For InDesign CS, the prior user interaction level must be restored.
    */
   protected void enableUserInteraction()
   {
      // If no level was ever saved (the field still holds -1), a fixed level is written instead of
      // -1.
      if (myOriginalUserInteractLevel == -1)
      {
         myOriginalUserInteractLevel = 1699311169;
      }
      myActiveXComponent.setProperty(
         "UserInteractionLevel", new Variant(myOriginalUserInteractLevel));
   }

   /**
    * Performs the steps necessary to disable user interaction for the import.
    * <p>
    * For InDesign CS, the UserInteractionLevel property exposed by the application.
    */
   protected void disableUserInteraction()
   {
      // The current level is kept before it is overwritten, so enableUserInteraction can restore
      // it.
      myOriginalUserInteractLevel = 
         myActiveXComponent.getProperty("UserInteractionLevel").getInt();
      myActiveXComponent.setProperty(
         "UserInteractionLevel", new Variant(1699640946));
   }

}
