/*
 * Classifies an operating-system name string as Windows or a Mac variant. Each check ignores case
 * and returns false for null. The Mac OS X checks accept the plain system-property value or a
 * shorter name, and isMacOSX and isMac combine the narrower checks.
 */
package com.seldevia.app.common.util;

public class OSAnalyzer 
{
   private static final String WINDOWS_OS          = "Windows";

   private static final String MAC_OS_CLASSIC_SMB_OS     = "MacOS 9";
   private static final String MAC_OS_10_2_SMB_OS  = "FreeBSD";
   private static final String MAC_OS_10_3_SMB_OS  = "MacOSX";

   public static final String MAC_OS_CLASSIC_SYSTEM_PROPERTY     = "Mac OS";
   public static final String MAC_OSX_SYSTEM_PROPERTY = "Mac OS X";

   public static boolean isWindows(String os)
   {
      boolean isWindows = false;

      // Substring match, so "Windows XP" and "windows 2000" both count.
      if (os != null && 
          os.toLowerCase().indexOf(WINDOWS_OS.toLowerCase()) != -1)
      {
         isWindows = true;
      }

      return isWindows;
   }   

   public static boolean isClassicMacOS(String os)
   {
      boolean isClassicMacOS = false;

      // The first name is a prefix match, so "MacOS 9.2" passes; the second must match "Mac OS"
      // exactly.
      if (os != null &&
          (os.toLowerCase().startsWith(MAC_OS_CLASSIC_SMB_OS.toLowerCase())
           || os.equalsIgnoreCase(MAC_OS_CLASSIC_SYSTEM_PROPERTY)))
      {
         isClassicMacOS = true;
      }

      return isClassicMacOS;
   }

   public static boolean isMacOSJaguar(String os)
   {
      boolean isMacOSXJaguar = false;

      // "Mac OS X" satisfies both this check and isMacOSPanther, so both return true for that
      // value.
      if (os != null &&
          (os.equalsIgnoreCase(MAC_OS_10_2_SMB_OS)
           || os.equalsIgnoreCase(MAC_OSX_SYSTEM_PROPERTY)))
      {
         isMacOSXJaguar = true;
      }

      return isMacOSXJaguar;
   }

   public static boolean isMacOSPanther(String os)
   {
      boolean isMacOSXPanther = false;

      if (os != null &&
          (os.equalsIgnoreCase(MAC_OS_10_3_SMB_OS)
           || os.equalsIgnoreCase(MAC_OSX_SYSTEM_PROPERTY)))
      {
         isMacOSXPanther = true;
      }

      return isMacOSXPanther;
   }

   public static boolean isMacOSX(String os)
   {
      return (isMacOSJaguar(os) || isMacOSPanther(os));
   }

   public static boolean isMac(String os)
   {
      return (isClassicMacOS(os) || isMacOSX(os));
   }
}
