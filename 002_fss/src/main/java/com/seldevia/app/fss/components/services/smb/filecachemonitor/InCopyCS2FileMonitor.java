package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;

/**
 * The file monitor for InCopy CS2 files.
 * <p>
 * It counts set-info and truncate operations on the file and uses them to
 * decide whether a write may start the timer.
 */


public class InCopyCS2FileMonitor extends DefaultFileMonitor
{
   private boolean myClientOsIsMac; // is the client OS mac?

   private boolean myFileIsResourceFork; // is current file a resource fork?

   private int mySetInfoCount = 0; // number of setInfo commands done for this file

   private int myTruncatingCount = 0; // number of truncate file commands done for this file

   private boolean myTimerCanBeStarted = true;


   /**
    * Constructs the file monitor.
    *
    * @param  theKey  session key associated with this object
    * @param  theFilename name of the file
    */
   public InCopyCS2FileMonitor(FSSSessionKey theKey, String theFilename)
   {
      super(theKey, theFilename);

      // The client OS is read once here. It fixes the Mac or Windows handling of writes and
      // truncates for the whole life of this monitor.
      IFSSSession theSession = FSSSessionManager.getSession(theKey);
      String theClientOs = theSession.getClientOs();
      // Any client that is not Mac OS X takes the Windows paths.
      myClientOsIsMac = OSAnalyzer.isMacOSX(theClientOs);

      /* For the Macintosh, find out whether the current file is a resource fork or not. */
      myFileIsResourceFork = OSUtils.isMacOSResourceForkFile(theClientOs, theFilename);
      Log.logVerboseDebug(this, "myFileIsResourceFork = " + myFileIsResourceFork);
   }


   /**
    * Inform the FileMonitor That the user is about to write a file
    *
    * @param theBytes number of bytes that were written.
    */
   public void writingFile(int theBytes)
   {
      if(myClientOsIsMac) {
         writingFileMac(theBytes);
      }
      else { // client is windows
         writingFileWindows(theBytes);
      }
   }


   /**
    * Method that is used to set the FileInformation object within a
    * file write record.
    */
   public void setFileInformation()
   {
      Log.logInform(this, "setFileInformation( )");

      Log.logVerboseDebug(this, "Setting File Info : " + getFilename());

      if(!myFileIsResourceFork) {
         Log.logVerboseDebug(this, "Current state = " + myState);
         Log.logVerboseDebug(this, "Current set info count = " + mySetInfoCount);
         // Only data-fork set-info calls are counted. The count feeds the timer decision in the
         // write helpers.
         mySetInfoCount++;
      }

      super.setFileInformation();

      Log.logInform(this, "done setFileInformation( )");
   }


   /**
    * Inform the FileMonitor That the user is about to truncate a file
    */
   public void truncatingFile()
   {
      // On Mac, truncation goes to the parent unchanged. On Windows it is only counted and the
      // parent is not called.
      if(myClientOsIsMac) {
         super.truncatingFile();
      }
      else { // client is windows
         truncatingFileWindows();
      }
   }


   /**
    * Starts the timer for this file monitor, but only if the last write
    * allowed it.
    */
   protected void startTimer()
   {
      Log.logInform(this, "startTimer( )");

      Log.logVerboseDebug(this, "Start timer : " + getFilename());
      Log.logVerboseDebug(this, "myTimerCanBeStarted : " + myTimerCanBeStarted);

      // When the latest qualifying data-fork write cleared the flag, the parent timer is not
      // started at all.
      if(myTimerCanBeStarted) {
         super.startTimer();
      }

      Log.logInform(this, "done startTimer( )");
   }


   /**
    * A helper method that handles writingFile operations in the Macintosh
    * environment.
    *
    * @param  theBytes number of bytes written to file
    */
   private void writingFileMac(int theBytes)
   {
      Log.logInform(this, "writingFile( )");

      Log.logVerboseDebug(this, "Writing File : " + getFilename());
      Log.logVerboseDebug(this, "Bytes written = " + theBytes);

      // Resource-fork writes pass straight through and leave the timer flag untouched.
      if(myFileIsResourceFork) {
         super.writingFile(theBytes);
      }
      else { // writing to data fork
         // The flag is only updated in these three states. In any other state it keeps its
         // previous value.
         if((myState == SETTING_FILE_INFO) ||
            (myState == OPENING) ||
            (myState == TRUNCATING)) {

            // Exactly one set-info blocks the timer. With zero or two or more (e.g. 2), writes
            // allow it again.
            if(mySetInfoCount == 1) {
               myTimerCanBeStarted = false;
            }
            else {
               myTimerCanBeStarted = true; // reset to initial value
            }
         }

         // The flag is updated before the parent handles the write, so a timer start during that
         // write sees the new value.
         super.writingFile(theBytes);
      }

      Log.logInform(this, "done writingFile( )");
   }


   /**
    * A helper method that handles writingFile operations in the Windows
    * environment.
    *
    * @param  theBytes number of bytes written to file
    */
   private void writingFileWindows(int theBytes)
   {
      Log.logInform(this, "writingFile( )");

      Log.logVerboseDebug(this, "Writing File : " + getFilename());
      Log.logVerboseDebug(this, "Bytes written = " + theBytes);

      if(myFileIsResourceFork) {
         super.writingFile(theBytes);
      }
      else { // writing to data fork
         if((myState == SETTING_FILE_INFO) ||
            (myState == OPENING) ||
            (myState == TRUNCATING)) {

            // Any truncate takes precedence over the set-info rule. With one set-info and one
            // truncate, the timer is still allowed.
            if(myTruncatingCount >= 1) { // if truncate has been set
               myTimerCanBeStarted = true;
            }
            else if(mySetInfoCount == 1) {
               myTimerCanBeStarted = false;
            }
            else {
               myTimerCanBeStarted = true; // reset to initial value
            }
         }

         super.writingFile(theBytes);
      }

      Log.logInform(this, "done writingFile( )");
   }


   /**
    * A helper method that handles truncatingFile operations in the
    * Windows environment.
    */
   private void truncatingFileWindows()
   {
      // The counter never decreases. After the first truncate, every qualifying Windows write
      // allows the timer.
      myTruncatingCount++;
   }
}
