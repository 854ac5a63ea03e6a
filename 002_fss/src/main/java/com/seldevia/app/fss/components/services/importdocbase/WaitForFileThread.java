package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.io.File;

/**
 * Waits for a file to become ready in the file cache.
 */
public class WaitForFileThread implements Runnable
{
   private static final long SLEEP_TIME = 1000;

   /**
    * The configured value is in seconds and is converted to milliseconds, e.g. "600" gives 600000.
    * A missing or non-numeric value, or any lookup failure, returns the default unchanged; that
    * default is already in milliseconds.
    */
   static long getTimeoutParameter(String propertyValue, long defaultValue)
   {
      long timeout = defaultValue;

      // parameter is represented in seconds.

      try
      {
         IImportToDocbaseService importService =
            (IImportToDocbaseService) Kernel.getService("ImportToDocbaseService");
         String sTimeout = importService.getConfig().getPropertyValue(propertyValue);
         long value = Long.parseLong(sTimeout);
         timeout = value * 1000;
      }
      catch (Exception e)
      {
         // ignore
         Log
            .logWarning("Unable to get "
               + propertyValue
               + " parameter from configuration. "
               + "Using default value "
               + timeout
               + " milliseconds.");
      }
      return timeout;
   }

   /**
    * Used unless a subclass or caller sets another value.
    */
   private long timeout = 2000; // timeout in milliseconds

   private String filePath;

   private FSSSessionKey mySessionKey;

   private long myStartTime;


   /**
    * Constructor
    */
   public WaitForFileThread(File file, FSSSessionKey theKey)
   {
      filePath = file.getAbsolutePath();
      mySessionKey = theKey;
      // The timeout counts from construction, not from the start of run(), so any delay before
      // run() shortens the wait.
      myStartTime = System.currentTimeMillis();
   }

   public long getTimeout()
   {
      return timeout;
   }

   public void setTimeout(long timeout)
   {
      this.timeout = timeout;
   }

   /**
    * Blocks until the file is ready or the timeout expires.
    */
   public void run()
   {

      // since we only support 'CIFS' cache-monitoring we must first convert the path to UNC format.
      ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(mySessionKey);
      boolean done = false;

      if (filePath != null)
      {
         // Readiness is checked on the SMB form of the path, not the cache path.
         filePath = FSSPathConverter.cacheToSMB(mySessionKey, filePath);

         // A file already ready returns without sleeping. Otherwise it is polled every SLEEP_TIME
         // ms and the wait can overrun the timeout by up to one sleep.
         done = theCacheMonitor.isFileReady(filePath);

         while (!done)
         {

            try
            {
               Thread.sleep(SLEEP_TIME);
            }
            catch (Exception e)
            {
               Log.logWarning(this, e);
            }

            done = theCacheMonitor.isFileReady(filePath);

            // check timer
            long currentTime = System.currentTimeMillis();
            // A timeout ends the wait the same way as readiness, so callers cannot tell which
            // happened.
            if (currentTime - myStartTime > timeout)
            {
               Log.logDebug(this, "TIMED OUT waiting for file: " + filePath);
               done = true;
               break;
            }

         }
         Log.logDebug(this, "Done waiting for file: " + filePath);
      }

   }

}
