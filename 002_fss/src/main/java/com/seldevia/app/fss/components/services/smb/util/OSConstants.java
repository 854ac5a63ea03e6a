/*
 * Constants for Mac and Windows path handling: Mac OS 9 display name limits, Mac separators in
 * both OS and Java form, and the Windows separator.
 */
package com.seldevia.app.fss.components.services.smb.util;

public class OSConstants
{
	// Mac paths
	public static final int s_MacOS9MaxDisplayNameLength = 31;
  /**
   * The 12-character prefix, one truncation character and 18-character suffix add up to the
   * 31-character maximum.
   */
  public static final int s_MacOS9MaxDisplayNamePrefixLength = 12;
  public static final int s_MacOS9MaxDisplayNameSuffixLength = 18;
  public static final char s_MacOS9DisplayNameTruncationChar = '~';

  public static final char s_MacintoshOSFileSeparatorChar = ':';
  public static final String  s_MacintoshOSFileSeparator = ":";
  public static final String  s_MacintoshJavaFileSeparator = "/";
  public static final char  s_MacintoshJavaFileSeparatorChar = '/';
 
  // windows path
  public static final char  s_WindowsFileSeparatorChar = '\\';
  
  public static final int  OSX_DEFAULT_RESFORK_SIZE = 82;
  
}
