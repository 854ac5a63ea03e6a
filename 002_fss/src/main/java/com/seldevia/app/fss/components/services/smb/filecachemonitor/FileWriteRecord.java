package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileInfo;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;

/**
 * This class holds information about a file operation.
 */
public class FileWriteRecord
{
   /**
    * IFileMonitor object containing the details of the write operation.
    */
   private IFileMonitor myMonitor;


   /**
    * boolean indicating whether the file is hidden in the cache or not.
    */
   private boolean myIsHidden;


   /**
    * FSSFileInfo object containing information about this particular file.
    */
   private FSSFileInfo myFileInfo;


   /**
    * boolean indicating whether this record should be processed in any
    * way.
    */
   private boolean myRecordIsIgnored = false;


   /**
    * boolean indicating whether this record is currently being imported.
    */
   private boolean myRecordIsBeingImported = false;


   /**
    * Default Constructor.
    */
   public FileWriteRecord()
   {
      // A record built this way has no monitor. Every accessor that reads it, except
      // hasWriteActivity and getCanonicalFilename, throws NullPointerException until setMonitor is
      // called.
      this(null, false);
   }


   /**
    * Constructor which sets the file monitor object.
    *
    * @param theMonitor IFileMonitor object containing the details of the
    * write operation
    */
   public FileWriteRecord(IFileMonitor theMonitor)
   {
      this(theMonitor, false);
   }


   /**
    * Constructor which sets the file monitor object and a flag indicating
    * whether the file is hidden.
    *
    * @param theMonitor IFileMonitor object containing the details of the
    * write operation
    * @param theIsHidden boolean indicating whether the file is hidden or not
    */
   public FileWriteRecord(IFileMonitor theMonitor, boolean theIsHidden)
   {
      myMonitor = theMonitor;
      myIsHidden = theIsHidden;
   }


   /**
    * This method says whether the file is ready.  This is essentially just
    * a wrapper around the same method in the contained IFileMonitor.
    *
    * @return boolean indicating whether the file is ready
    */
   public boolean isReady()
   {
      return myMonitor.isReady();
   }


   /**
    * boolean indicating whether the file is hidden
    */
   public boolean isHidden()
   {
      return myIsHidden;
   }


   /**
    * This method is used to set a file write record as hidden.
    */
   public void setHidden()
   {
      // Hiding is one way: nothing in this class clears the flag again.
      myIsHidden = true;
   }


   /**
    * This method says whether the file is actually a directory.  This
    * is essentially just a wrapper around the same method in the contained
    * IFileMonitor.
    *
    * @return boolean indicating whether the file is a directory
    */
   public boolean isDirectory()
   {
      return myMonitor.isDirectory();
   }


   /**
    * Returns the full filename of this record.
    *
    * @return a String containing the filename
    */
   public String getFilename()
   {
      return myMonitor.getFilename();
   }


   /**
    * This method returns the IFileMonitor object contained in this record.
    *
    * @return IFileMonitor object
    */
   public IFileMonitor getMonitor()
   {
      return myMonitor;
   }


   /**
    * Sets the IFileMonitor object.
    *
    * @param theMonitor IFileMonitor object
    */
   public void setMonitor(IFileMonitor theMonitor)
   {
      myMonitor = theMonitor;
   }


   /**
    * toString( ) method.
    *
    * @return a String representation of this object
    */
   public String toString()
   {
      StringBuffer theBuf = new StringBuffer();
      // toString calls the monitor several times, so it also needs a non-null monitor.
      theBuf.append("Filename: " + getFilename() + ", ");
      theBuf.append("IsDir: " + isDirectory() + ", ");
      theBuf.append("IsHidden: " + isHidden() + ", ");
      theBuf.append("State: " + myMonitor.getState() + ", ");
      theBuf.append("IsReady: " + isReady() + ", ");
      theBuf.append("IsIgnored: " + isIgnored());

      return theBuf.toString();
   }


   /**
    * This method is used to determine whether the given file write
    * record refers to a Mac OS resource fork.
    *
    * @return boolean indicating whether the file is a resource fork
    */
   public boolean isResourceFork()
   {
      // The canonical path is resolved separately for each check. It can be null when resolution
      // fails.
      return OSUtils.isOS9ResourceForkFile(getCanonicalFilename()) ||
             OSUtils.isOSXResourceForkFile(getCanonicalFilename());
   }


   /**
    * This method returns the canonical filename of the file.  This will
    * convert any symbolic links to the references they point to.
    *
    * @return a String containing the canonical name of the file, or null
    *         if it cannot be determined
    */
   public String getCanonicalFilename()
   {
      String theFilename = null;

      try {
         // Any failure is swallowed and null returned. This covers a missing monitor, a null File
         // and the IOException from getCanonicalPath.
         theFilename = myMonitor.getFile().getCanonicalPath();
      }
      catch(Exception theError) {
         // do nothing
      }

      return theFilename;
   }


   /**
    * This method returns the Docbase path of the file which this record
    * represents.
    *
    * @return a String containing the Docbase path
    */
   public String getTargetDocbasePath()
   {
      String theFilename = getFilename();
      // Expects a backslash-separated SMB path. For example, "\Cabinet\Folder\doc.txt" passes
      // "\Cabinet\Folder" to the converter. With no backslash, lastIndexOf gives -1 and substring
      // throws StringIndexOutOfBoundsException.
      int theIndex = theFilename.lastIndexOf("\\");

      return FSSPathConverter.SMBToDocbase(
         theFilename.substring(0, theIndex));
   }


   /**
    * This method determines if the specified filename is actually a cabinet.
    *
    * @return boolean indicating whether the specified filename is a cabinet
    */
   public boolean isCabinet()
   {
      return FSSPathConverter.isCabinet(getFilename());
   }


   /**
    * This method determines whether a file record is for a data file, i.e.
    * neither hidden nor a resource fork.
    *
    * @return boolean indicating whether the specified file is a data file
    */
   public boolean isDataFile()
   {
      // Only the hidden flag and the resource-fork check count here. The ignored and
      // being-imported flags do not affect the result.
      return !isHidden()           &&
             !isResourceFork();
   }


   /**
    * This method indicates if the file has write activity or not (i.e.
    * it is being written to).
    *
    * @return boolean indicating whether the specified file has write activity
    *         or not
    */
   public boolean hasWriteActivity()
   {
      boolean hasWriteActivity = false;

      // The only monitor-backed check that tolerates a missing monitor; in that case it reports no
      // activity.
      if(myMonitor != null) {
         hasWriteActivity = myMonitor.hasWriteActivity();
      }

      return hasWriteActivity;
   }


   /**
    * This method indicates whether the write activity for the underlying
    * file is finished.
    *
    * @return boolean indicating whether the write activity is finished
    */
   public boolean isFinished()
   {
      return myMonitor.isFinished();
   }


   /**
    * This method is used to set the FSSFileInfo object for this particular
    * file.
    */
   public void setFileInformation(FSSFileInfo theFileInfo)
   {
      myFileInfo = theFileInfo;
   }


   /**
    * This method is used to retrieve the FSSFileInfo object for this particular
    * file.
    */
   public FSSFileInfo getFileInformation()
   {
      return myFileInfo;
   }


   /**
    * This method is used to set whether this record should be processed
    * or if it should be ignored.
    *
    * @param isIgnored boolean indicating whether the file is ignored
    */
   public void setIgnored(boolean isIgnored)
   {
      myRecordIsIgnored = isIgnored;
   }


   /**
    * This method is used to determine whether this record should be processed
    * or if it should be ignored.
    *
    * @return boolean indicating whether the file is ignored
    */
   public boolean isIgnored()
   {
      return myRecordIsIgnored;
   }


   /**
    * This method is used to determine whether this record is currently
    * being imported.
    *
    * @return boolean indicating whether the file is being imported
    */
   public boolean isBeingImported()
   {
      return myRecordIsBeingImported;
   }


   /**
    * This method is used to set whether this record is currently
    * being imported.
    *
    * @param  theRecordIsBeingImported boolean flag to set
    */
   public void setIsBeingImported(boolean theRecordIsBeingImported)
   {
      myRecordIsBeingImported = theRecordIsBeingImported;
   }
}
