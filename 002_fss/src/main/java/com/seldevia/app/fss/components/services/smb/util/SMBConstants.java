package com.seldevia.app.fss.components.services.smb.util;

/**
 * SMB paths always use a backslash, whatever the local platform. The String and char forms must
 * hold the same character.
 */
public class SMBConstants {

   public static final String s_smbFileSeparator            = "\\";
   public static final char   s_smbFileSeparatorChar        = '\\';
   public static final String s_directorySearch             = "\\*";
   public static final String s_resourceForkFolder          = "resource.frk";


   /**
    * OSUtilsImpl tests the literal "._" rather than this constant, so the two must stay equal.
    */
   public static final String s_MacOSXResourceForkPrefix    = "._";


   public static final String s_InDesignLockFileExtension   = ".idlk";
   public static final String s_InDesignExtension           = ".indd";


   //
   // Prefix used for the generation of InDesign lock files.
   //
   public static final String s_InDesignLockFilePrefix      = "~";

   //
   // InDesign 2 lock file name separator.
   //
   public static final String s_InDesign2LockFileSeparator   = "$";

   //
   // InDesign CS lock file name separator.
   //
   public static final String s_InDesignCSLockFileSeparator  = "~";
}
