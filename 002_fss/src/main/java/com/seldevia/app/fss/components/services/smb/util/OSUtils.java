/*
 * Static front for file name checks that depend on the client operating system string. Most
 * methods delegate to one OSUtilsImpl instance created when the class loads. The Mac resource fork
 * checks first pick the OS 9 or OS X test using OSAnalyzer. The classification methods combine
 * these results, and isDocbaseFile builds on isManagingFile.
 */
package com.seldevia.app.fss.components.services.smb.util;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.fss.components.services.smb.sharedcache.SharedFileCache;

/**
 * This class performs basic operating system utilities such as checking
 * if a file is a system file or remapping certain characters for a given
 * operating system type.
 * 
 */
public class OSUtils
{

  public static boolean isSystemFile(String theOs, String theFilename)
  {
    return s_impl.isSystemFile(theOs,theFilename);
  }
  
  public static boolean isMacOSResourceForkFile(String theOs, String theFilename)
  {
    boolean        isRF = false;
    
    // An OS that is neither classic Mac OS nor OS X leaves the result false.
    if (OSAnalyzer.isClassicMacOS(theOs) == true)
      isRF = isOS9ResourceForkFile(theFilename);
    else if (OSAnalyzer.isMacOSX(theOs) == true)
      isRF = isOSXResourceForkFile(theFilename);
    
    return isRF;
  }
  
  
  public static boolean isOS9ResourceForkFile(String theFilename)
  {
    return s_impl.isOS9ResourceForkFile(theFilename);
  }

  public static boolean isSMBMacOSResourceForkFile(String theOs, String theFilename)
  {
    boolean        isRF = false;
    
    // Differs from isMacOSResourceForkFile only in using the SMB variant of the OS 9 check; OS X
    // uses the same test.
    if (OSAnalyzer.isClassicMacOS(theOs) == true)
      isRF = isSMB0S9ResourceForkFile(theFilename);
    else if (OSAnalyzer.isMacOSX(theOs) == true)
      isRF = isOSXResourceForkFile(theFilename);
    
    return isRF;
  }
  
  public static boolean isSMB0S9ResourceForkFile(String theFilename)
  {
    return s_impl.isSMB0S9ResourceForkFile(theFilename);
  }
  
  public static boolean isOSXResourceForkFile(String theFilename)
  {
    return s_impl.isOSXResourceForkFile(theFilename);
  }

  public static boolean isIgnoreCharacter(String theOs, char theChar)
  {
    return s_impl.isIgnoreCharacter(theOs,theChar);
  }

  public static String getRemappedFilename(String theOs, String filename)
  {
    return s_impl.getRemappedFilename(theOs,filename);
  }
  
  public static String getReverseMappedFilename(String theOs, String filename)
  {
    return s_impl.getReverseMappedFilename(theOs,filename);
  }
  
  /**
   * Does theFilename represent an application file (i.e. a file needed
   * by the application)
   */
  public static boolean isApplicationFile(String theOs, String theFilename)
  {
    return s_impl.isApplicationFile(theOs,theFilename);
  }
  
  public static boolean isManagingFile(String theOs, String theFilename)
  {
    boolean       isSystemFile = isSystemFile(theOs, theFilename);
    boolean       isAppFile = isApplicationFile(theOs, theFilename);
    boolean   isSharedFile = SharedFileCache.isSharedFiled(theOs, theFilename);
    
    // A name counts as managed only when none of the three checks claims it; for example, an
    // application file returns false even if the other two checks do not match.
    return !isSystemFile && !isAppFile && !isSharedFile;
  }
  
  public static boolean isDocbaseFile(String theOs, String theFilename)
  {
    boolean    isManagingFile = isManagingFile(theOs, theFilename);
    boolean    isResourceFork = isMacOSResourceForkFile(theOs, theFilename);
    
    // Excludes Mac resource forks from managed files, so on OS X a managed name that
    // isOSXResourceForkFile accepts returns false.
    return  isManagingFile && !isResourceFork;
  }
  
  private static OSUtilsImpl s_impl = new OSUtilsImpl();
}
