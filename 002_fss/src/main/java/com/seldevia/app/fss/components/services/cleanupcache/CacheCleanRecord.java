/*
 * Carries one cache file queued for deletion: its path, the session key it belongs to, a
 * resource-fork flag, a cancel-clean flag and a count of delete attempts. Only the resource-fork
 * flag and the attempt count can change after construction; the other values are fixed when the
 * record is built.
 */
package com.seldevia.app.fss.components.services.cleanupcache;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;

public class CacheCleanRecord 
{
   /**
    * The shorter constructors chain down to the four-argument one, defaulting each omitted flag to
    * false.
    */
   public CacheCleanRecord(String theFilename, FSSSessionKey theKey)
   {
      this(theFilename, theKey, false);
   }
   
   public CacheCleanRecord(String theFilename, FSSSessionKey theKey, boolean theIsDeleteResourceFork)
   {
      this(theFilename, theKey, theIsDeleteResourceFork, false);
   }
   
   public CacheCleanRecord(String filename, FSSSessionKey theKey, boolean theIsDeleteResourceFork, boolean isCancelClean)
   {
      myFilename = filename;
      myIsDeleteResourceFork = theIsDeleteResourceFork;
      mySessionKey = theKey;
      myCancelClean = isCancelClean;
	  myAttemptedDeleteCount = 0;
   }


   /**
    * @return Returns the myFilename.
    */
   public String getFilename()
   {
      return myFilename;
   }
   
   public FSSSessionKey getSessionKey()
   {
   	return mySessionKey;
   }

   public boolean isDeleteResourceFork()
   {
      return myIsDeleteResourceFork;
   }
   
   public void setDeleteResourceFork(boolean deleteResourceFork)
   {
      myIsDeleteResourceFork = deleteResourceFork;
   }

   public long getAttemptedDeleteCount()
   {
	   return myAttemptedDeleteCount;
   }

   /**
    * The count starts at zero, only grows through this method and has no reset.
    */
   public void incrementAttemptedDeleteCount()
   {
   myAttemptedDeleteCount++;
   }

   public boolean isCancelClean()
   {
      return myCancelClean;
   }

   private String myFilename;
   private boolean myIsDeleteResourceFork;
   private FSSSessionKey mySessionKey;
   private long myAttemptedDeleteCount;
   private boolean myCancelClean;
   
   
   /**
    * Renders the filename followed by the resource-fork flag in parentheses, for example "a.txt
    * (true)"; the session key, cancel flag and attempt count are left out.
    */
   public String toString()
   {
	   StringBuffer buf = new StringBuffer();
	   buf.append(myFilename);
	   buf.append(" (");
	   buf.append(myIsDeleteResourceFork);
	   buf.append(")");
	   return buf.toString();
   }

   
}
