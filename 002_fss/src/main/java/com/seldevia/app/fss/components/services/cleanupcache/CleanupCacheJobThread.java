package com.seldevia.app.fss.components.services.cleanupcache;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.hiddencache.FSSHiddenObjectCache;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Minimum-priority thread working through a queue of records. A record whose file exists but
 * cannot be deleted goes to the back and is retried on a later pass. The thread ends only when the
 * queue is empty.
 */
public class CleanupCacheJobThread extends Thread {

    public CleanupCacheJobThread(CacheCleanRecord record) {
        setPriority(Thread.MIN_PRIORITY);
        m_fileList = new LinkedList();
        m_fileList.add(record);
    }

    public CleanupCacheJobThread(Vector records) {
        setPriority(Thread.MIN_PRIORITY);
        m_fileList = new LinkedList();
        m_fileList.addAll(records);
    }

    public void run() {
        // The start time also serves as the job ID in the start and finish log lines.
        long start = System.currentTimeMillis();
        Log.logDebug(this, (new StringBuffer()).append("Starting the clean up job (ID = ").append(start).append(")")
                .toString());
        while (!m_fileList.isEmpty()) {
            CacheCleanRecord record = (CacheCleanRecord) m_fileList.removeFirst();
            File file = new File(record.getFilename());
            // Computed before deletion because the hide, cache-monitor removal and unhide steps
            // all use the SMB path.
            String theSmbPath = FSSPathConverter.cacheToSMB(record.getSessionKey(), file.getAbsolutePath());
            Log.logVerboseDebug(this, (new StringBuffer()).append("Cleanup job is processing ")
                    .append(file.getAbsolutePath()).toString());
            if (record.isCancelClean())
                FSSHiddenObjectCache.hide(record.getSessionKey(), theSmbPath);
            // Wait a little before retrying a file that could not be deleted earlier
            if (record.getAttemptedDeleteCount() > 0L)
                try {
                    // An interrupt is ignored and the retry goes ahead.
                    sleep(1000L);
                } catch (InterruptedException e) {
                }
            boolean hasLockFile = hasLockFile(file);
            // A locked file is dropped from the queue, not re-queued. Its cache-monitor record is
            // left as it is.
            if (hasLockFile) {
                Log.logVerboseDebug(this, (new StringBuffer()).append("Skipping the file ")
                        .append(file.getAbsolutePath()).append(" because it has a lock file").toString());
                continue;
            }
            // A file that no longer exists counts as done and goes on to cache-monitor removal.
            boolean exists = file.exists();
            boolean isDeleted = false;
            if (exists) {
                if (file.isFile()) {
                    isDeleted = file.delete();
                } else if (file.isDirectory()) {
                    IFSSSession theSession = FSSSessionManager.getSession(record.getSessionKey());
                    String theOs = theSession.getClientOs();
                    // A directory deletes only when empty. Only system and application files are
                    // removed here, so any other content makes the delete fail and re-queues the
                    // directory.
                    File[] theFiles = file.listFiles();
                    // Remove system and application files so the directory itself can be deleted
                    for (int i = 0; i < theFiles.length; i++) {
                        File theFile = theFiles[i];
                        boolean isSystemFile = OSUtils.isSystemFile(theOs, theFile.getAbsolutePath());
                        boolean isApplicationFile = OSUtils.isApplicationFile(theOs, theFile.getAbsolutePath());
                        if (isSystemFile || isApplicationFile) {
                            boolean isSysAppFileDeleted = theFile.delete();
                            Log.logVerboseDebug(this, (new StringBuffer()).append(theFile.getAbsolutePath())
                                    .append(" was deleted: ").append(isSysAppFileDeleted).toString());
                        }
                    }
                    isDeleted = file.delete();
                }
            }
            Log.logVerboseDebug(this, (new StringBuffer()).append(file.getAbsolutePath())
                    .append(" was deleted: ").append(isDeleted).toString());
            // The failed record goes to the end of the queue so the other records are processed
            // first.
            if (!isDeleted && exists) {
                Log.logVerboseDebug(this, (new StringBuffer()).append(file.getAbsolutePath())
                        .append(" was NOT deleted re-adding it to the queue").toString());
                record.incrementAttemptedDeleteCount();
                m_fileList.addLast(record);
                continue;
            }
            ICacheMonitor theCacheMonitor = FSSFileCacheMonitor.getCacheMonitor(record.getSessionKey());
            theCacheMonitor.removeRecord(theSmbPath);
            if (record.isCancelClean())
                FSSHiddenObjectCache.unhide(record.getSessionKey(), theSmbPath);
            // The resource fork is handled only after the data fork is gone or was already absent.
            if (record.isDeleteResourceFork())
                deleteResourceFork(record);
        }

        long end = System.currentTimeMillis();
        Log.logDebug(this, (new StringBuffer()).append("Finished the clean up job (ID = ").append(start)
                .append(") --  Duration: ").append(end - start).append(" ms").toString());
    }

   /**
    * The OS 9 location is tried first. The OS X "._" file is tried only when no OS 9 file exists.
    * A failed fork delete is queued as a new record with count 1, so it is delayed and has no fork
    * handling of its own.
    */
   private void deleteResourceFork(CacheCleanRecord record)
   {
      File os9RFFile = getOS9ResourceFile(new File(record.getFilename()));
      File osXRFFile = getOSXResourceFile(new File(record.getFilename()));
      if(os9RFFile != null && os9RFFile.exists())
      {
         boolean isDeleted = os9RFFile.delete();
         Log.logVerboseDebug(this, (new StringBuffer()).append("Resource Fork ").append(os9RFFile.getAbsolutePath())
            .append(" was deleted: ").append(isDeleted).toString());
         if(!isDeleted)
         {
            CacheCleanRecord resForkRecord = new CacheCleanRecord(os9RFFile.getAbsolutePath(), record.getSessionKey(), false);
            Log.logVerboseDebug(this, (new StringBuffer()).append("Resource Fork ").append(os9RFFile.getAbsolutePath())
               .append(" was NOT deleted re-adding it to the queue").toString());
            resForkRecord.incrementAttemptedDeleteCount();
            m_fileList.addLast(resForkRecord);
         }
      } else
      if(osXRFFile != null && osXRFFile.exists())
      {
         boolean isDeleted = osXRFFile.delete();
         Log.logVerboseDebug(this, (new StringBuffer()).append("Resource Fork ").append(osXRFFile.getAbsolutePath())
            .append(" was deleted: ").append(isDeleted).toString());
         if(!isDeleted)
         {
            CacheCleanRecord resForkRecord = new CacheCleanRecord(osXRFFile.getAbsolutePath(), record.getSessionKey(), false);
            Log.logVerboseDebug(this, (new StringBuffer()).append("Resource Fork ").append(osXRFFile.getAbsolutePath())
               .append(" was NOT deleted re-adding it to the queue").toString());
            resForkRecord.incrementAttemptedDeleteCount();
            m_fileList.addLast(resForkRecord);
         }
      }
   }

   private File getOS9ResourceFile(File dataForkFile)
   {
      String parentDirectory = dataForkFile.getParent();
      String filename = dataForkFile.getName();
      // Example: /c/d/report.doc maps to /c/d/resource.frk/report.doc.
      return new File((new StringBuffer()).append(parentDirectory).append(File.separator).append("resource.frk").toString(), filename);
   }

   private File getOSXResourceFile(File dataForkFile)
   {
      String parentDirectory = dataForkFile.getParent();
      String filename = (new StringBuffer()).append("._").append(dataForkFile.getName()).toString();
      // Example: /c/d/report.doc maps to /c/d/._report.doc.
      return new File(parentDirectory, filename);
   }

   private boolean hasLockFile(File theFile)
   {
      boolean hasLockFile = false;
      String name = theFile.getAbsolutePath();
      boolean isPostscript = name.endsWith(".ps");
      boolean isOtherTicket = name.endsWith(".adp");
      boolean isOS9ResFork = name.endsWith(".os9");
      boolean isOSXResFork = name.endsWith(".osX");
      // Files with these endings are never treated as locked.
      if(isPostscript || isOtherTicket || isOS9ResFork || isOSXResFork)
         return false;
      int fileNameIndex = name.lastIndexOf(File.separator);
      // Relies on the absolute path containing a separator before the file name.
      String thePath = name.substring(0, fileNameIndex);
      String justTheFileName = name.substring(fileNameIndex + 1);
      // 46 is '.'. The name is cut at its first dot, so "a.b.indd" becomes "a".
      int extIndex = justTheFileName.indexOf(46);
      if(extIndex != -1)
         justTheFileName = justTheFileName.substring(0, extIndex);
      File theDir = new File(thePath);
      // listFiles returns null for an unreadable directory, and that counts as no lock.
      File theFiles[] = theDir.listFiles(new InDesignLockFilenameFilter(justTheFileName));
      if(theFiles != null && theFiles.length > 0)
         hasLockFile = true;
      return hasLockFile;
   }

   private LinkedList m_fileList;
   /**
    * Accepts names starting with "~" plus the base name and ending in ".idlk". For base "report",
    * "~report.idlk" matches.
    */
   private class InDesignLockFilenameFilter implements FilenameFilter {

       public boolean accept(File theDir, String theName) {
           boolean canAccept = false;
            String theLockFilenameStart = (new StringBuffer()).append("~").append(myFilename).toString();
           if(theName.startsWith(theLockFilenameStart) && theName.endsWith(".idlk"))
               canAccept = true;
           return canAccept;
       }

       InDesignLockFilenameFilter(String theInDesgnFilename) {
           myFilename = theInDesgnFilename;
       }

        private String myFilename;
   }
}
