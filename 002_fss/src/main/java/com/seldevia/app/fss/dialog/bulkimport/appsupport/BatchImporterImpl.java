package com.seldevia.app.fss.dialog.bulkimport.appsupport;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.dialog.bulkimport.BulkImportEvent;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventContext;
import com.seldevia.uc.impl.components.services.event.EventService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.TreeMap;

/**
 * Imports entries one at a time in destination-path order. Observers receive an Object[] of
 * {Boolean isDirectory, String destination path} when an entry starts, and Integer 0 when
 * setFileFinished(true) is called.
 */
public class BatchImporterImpl extends Observable implements IBatchImporter
{
   /**
    * 2 * 60 * 60 * 1000 = 7,200,000 ms.
    */
   private static final long PROCESS_FILE_TIMEOUT = 2 * 60 * 60 * 1000; // 2
                                                                        // hrs

   private ILayoutToolImporter myImporter;

   private String myDestination;

   /**
    * Maps source File to absolute destination path. myFilesToImport maps destination File to
    * source File. Adding the same source twice replaces its mapping, so getCount counts distinct
    * sources.
    */
   private Map myFiles;

   private Map myFilesToImport;

   private int myMaxDocuments;

   private boolean myFileIsFinished;

   private boolean myImportIsCancelled;

   private List myCancelledFiles;

   private int myDocsProcessedCount;


   public BatchImporterImpl(ILayoutToolImporter theImporter)
   {
      myImporter = theImporter;
      myFiles = new TreeMap();
      // Sorted by destination path, so a folder always comes before the entries inside it, because
      // a parent path is a prefix of its children's paths.
      myFilesToImport = new TreeMap();
      // No limit until handlePreExecution caps it at the number of entries.
      myMaxDocuments = Integer.MAX_VALUE;
      myDocsProcessedCount = 0;
   }


   public void setDestination(String theDestination)
   {
      myDestination = theDestination;
   }


   public void addFile(File theFile, String theRelativeLocation)
   {
      // setDestination must be called first, because exeucte also takes myDestination.length().
      File theNewLocation = new File(myDestination, theRelativeLocation);
      File theNewFile = new File(theNewLocation, theFile.getName());
      myFiles.put(theFile, theNewFile.getAbsolutePath());
      myFilesToImport.put(theNewFile, theFile);
   }


   public int getCount()
   {
      return myFiles.size();
   }


   public void setMaxDocuments(int theMax)
   {
      myMaxDocuments = theMax;
   }


   public void exeucte()
   {
      handlePreExecution();
      try
      {
         Iterator theIterator = myFilesToImport.values().iterator();
         myCancelledFiles = new ArrayList(getCount());
         while (theIterator.hasNext())
         {
            File theFile = (File) theIterator.next();
            String theNewFilename = (String) myFiles.get(theFile);
            File theNewFile = new File(theNewFilename);
            // Drops myDestination plus one separator. For example, destination "/d" and file
            // "/d/x/a" give "/x/a". This requires myDestination to be absolute and to have no
            // trailing separator.
            String theRelativeFileName = File.separator + theNewFile.getAbsolutePath().substring(myDestination.length() + 1);

            if (!isCancelled())
            {
               Log.logVerboseDebug(this, "Working on file: " + theRelativeFileName);
               this.setChanged();
               Object[] theArgs =
               {
                  Boolean.valueOf(theFile.isDirectory()),
                  myDestination + theRelativeFileName
               };
               this.notifyObservers(theArgs);
               // Cleared before work starts, so a finish signal left from the previous entry does
               // not end this entry's wait.
               setFileFinished(false);

               boolean isBlocking = true;
               if (theFile.isDirectory())
               {
                  boolean theFolderExists = processFolder(theNewFile);
                  // An existing folder is not waited on; a newly created folder waits for
                  // setFileFinished like a file does.
                  isBlocking = (theFolderExists == false);
               }
               else
               {
                  processFile(theFile, theNewFile, theRelativeFileName);
               }

               if (isBlocking)
               {
                  waitForFile(theFile);
               }

               if (isCancelled() == false)
               {
                  // Two-second pause between entries, skipped once the import is cancelled.
                  sleep(2 * 1000);
               }
            }
            else
            {
               // After cancellation the loop still walks every remaining entry, only recording its
               // source path.
               myCancelledFiles.add(theFile.getAbsolutePath());
            }
         }
      }
      finally
      {
         // The importer is deinitialized even if an entry throws.
         handlePostExecution();
      }
   }


   public void setFileFinished(boolean theFileIsFinished)
   {
      myFileIsFinished = theFileIsFinished;
      if (theFileIsFinished)
      {
         setChanged();
         notifyObservers(new Integer(0));
      }
   }


   public void setCancelled(boolean theImportIsCancelled)
   {
      myImportIsCancelled = theImportIsCancelled;
   }


   public boolean isCancelled()
   {
      return myImportIsCancelled;
   }


   public List getCancelledFiles()
   {
      return myCancelledFiles;
   }


   public String getChildFolderName()
   {
      return myImporter.getChildFolderName();
   }


   private void handlePreExecution()
   {
      // myMaxDocuments is the number of files imported before the application is quit; it restarts
      // with the next file. A value of zero or less never matches the counter, so no mid-run quit
      // happens.
      myMaxDocuments = Math.min(myFilesToImport.size(), myMaxDocuments);
      myDocsProcessedCount = 0;
      myImporter.initialize();
   }


   private void handlePostExecution()
   {
      myImporter.deinitialize();
   }


   /**
    * Polls every 500 ms and returns on cancel, on finish, or after PROCESS_FILE_TIMEOUT. A timeout
    * is only logged, and the batch moves on.
    */
   private void waitForFile(File theFile)
   {
      long theWaitStartTime = System.currentTimeMillis();

      while (true)
      {
         if (isCancelled())
         {
            Log.logVerboseDebug(this, "CANCELLED");
            break;
         }

         if (myFileIsFinished)
         {
            Log.logVerboseDebug(this, "FILE IS FINISHED");
            break;
         }
         long theCurrentTime = System.currentTimeMillis();
         long theWaitTime = theCurrentTime - theWaitStartTime;
         if (theWaitTime > PROCESS_FILE_TIMEOUT)
         {
            Log.logWarning(this, "Timed out waiting for complete on: " + theFile.getAbsolutePath());
            break;
         }
         sleep(500);
      }
   }


   /**
    * Sleeps for the given time, ignoring any interruption.
    * 
    * @param theMilliseconds
    *           The milliseconds to sleep.
    */
   static void sleep(long theMilliseconds)
   {
      try
      {
         Thread.sleep(theMilliseconds);
      }
      catch (InterruptedException theError)
      {
         // do nothing
      }
   }


   /**
    * Returns whether the folder already existed. mkdir creates only the last level, so the parent
    * must already be present. An existing folder is reported as a successful event.
    */
   private boolean processFolder(File theFolder)
   {
      boolean theFolderExists = theFolder.exists();
      if (theFolderExists == false)
      {
         theFolder.mkdir();
         Log.logVerboseDebug(this, "Created folder: " + theFolder.getAbsolutePath());
      }
      else
      {
         publishEvent(theFolder.getAbsolutePath(), Boolean.TRUE, "");
         Log.logVerboseDebug(this, "Folder: " + theFolder.getAbsolutePath() + " already exists ");
      }
      return theFolderExists;
   }


   private void processFile(File theSrcFile, File theDestFile, String theRelativeFilename)
   {
      long theResult;

      // Launches before the first file, and again after every quit, because the counter is reset
      // to 0 there.
      if (myDocsProcessedCount == 0)
      {
         theResult = myImporter.launchApplication();
         Log.logVerboseDebug(this, "The launch result = " + theResult);
      }

      try
      {
         myImporter.importDocument(theSrcFile.getAbsolutePath(), theDestFile.getAbsolutePath());
      }
      catch (Exception theError)
      {
         // A failed import is logged and published as an unsuccessful event. The batch continues,
         // and the file still counts toward myMaxDocuments.
         Log.logError(this, theError);
         publishEvent(theRelativeFilename, Boolean.FALSE, theError.getMessage());
      }

      myDocsProcessedCount++;

      // Quits after every myMaxDocuments files and waits 2 s; otherwise it pauses 500 ms between
      // files.
      if (myDocsProcessedCount == myMaxDocuments)
      {
         theResult = myImporter.quitApplication();
         Log.logVerboseDebug(this, "The quit = " + theResult);
         myDocsProcessedCount = 0;
         sleep(2 * 1000);
      }
      else
      {
         sleep(500);
      }
   }


   /**
    * Publishes a BulkImportEvent with the properties filename, success and errorMessage.
    */
   private void publishEvent(String theFilename, Boolean isSuccessful, String theErrorMessage)
   {
      IEvent theErrorEvent = new BulkImportEvent();
      IEventContext theContext = theErrorEvent.getContext();
      theContext.setProperty("filename", theFilename);
      theContext.setProperty("success", isSuccessful);
      theContext.setProperty("errorMessage", theErrorMessage);
      EventService.publish(theErrorEvent);
   }
}
