/*
 * Reads every configuration property once, in the constructor, and sorts it by key prefix into
 * tables keyed by OS name. These tables hold lists of system files, ignored characters and
 * application-file patterns, plus a filename remap table and an inverse built from it afterwards.
 * The query methods look up the table for the given OS name and test a filename or character
 * against it. When the OS has no entry they return false or leave the name unchanged. The
 * resource-fork checks use no configuration and only test substrings of the path.
 */
package com.seldevia.app.fss.components.services.smb.util;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.WildcardKeyHashtable;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.BaseComponentImpl;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OSUtilsImpl extends BaseComponentImpl {

   /**
    * Property keys start with one of these four prefixes followed by an OS name, so a key
    * "SystemFiles:MacOSX" supplies the system-file list for "MacOSX".
    */
   private static final String ourSystemFilesConfigPrefix      = "SystemFiles:";
   private static final String ourIgnoreCharsConfigPrefix      = "IgnoreChars:";
   private static final String ourRemappedFilesConfigPrefix    = "RemappedFiles:";
   private static final String ourAppFilesConfigPrefix         = "ApplicationFiles:";
   /**
    * Values are split on ':' into items, and remapped-file items are split again at the first '|',
    * so "a|b:c|d" yields the pairs a→b and c→d.
    */
   private static final String ourListSeparator                = ":";
   private static final String ourPairSeparator                = "|";
   /**
    * The system-file, ignore-character and application-file tables map an OS name to a Vector of
    * strings; the two remap tables map an OS name to a Hashtable from one filename to another.
    */
   private WildcardKeyHashtable myOsSystemFiles                = null;
   private WildcardKeyHashtable myOsIgnoreChars;
   private WildcardKeyHashtable myOsRemappedFiles              = null;
   private WildcardKeyHashtable myOsReversedmappedFiles        = null;
   private WildcardKeyHashtable myOsAppFiles                   = null;

   OSUtilsImpl() {

      setComponentId("OSInformation");

      myOsSystemFiles = new WildcardKeyHashtable();
      myOsIgnoreChars = new WildcardKeyHashtable();
      myOsRemappedFiles = new WildcardKeyHashtable();

      myOsReversedmappedFiles = new WildcardKeyHashtable();

      myOsAppFiles = new WildcardKeyHashtable();

      IComponentConfig theConfig = getConfig();

      // A key that matches none of the prefixes is skipped, and the else-if chain means each key
      // feeds at most one table.
      Enumeration propertyKeys = theConfig.getPropertyKeys();
      while (propertyKeys.hasMoreElements()) {
         String theKey = (String) propertyKeys.nextElement();

         if (theKey.startsWith(ourSystemFilesConfigPrefix)) {
            processConfigurationList(
               theConfig,
               theKey,
               ourSystemFilesConfigPrefix,
               ourListSeparator,
               myOsSystemFiles
            );
         }
         else if (theKey.startsWith(ourIgnoreCharsConfigPrefix)) {
            processConfigurationList(
               theConfig,
               theKey,
               ourIgnoreCharsConfigPrefix,
               ourListSeparator,
               myOsIgnoreChars
            );
         }
         else if (theKey.startsWith(ourRemappedFilesConfigPrefix)) {
            processConfigurationTable(
               theConfig, theKey,
               ourRemappedFilesConfigPrefix,
               ourPairSeparator, ourListSeparator,
               myOsRemappedFiles
            );
         }
         else if (theKey.startsWith(ourAppFilesConfigPrefix)) {
            processApplicationFilesList(
               theConfig,
               theKey,
               ourAppFilesConfigPrefix,
               ourListSeparator,
               myOsAppFiles
            );
         }
      }

      //
      // Reverse Mappings
      //

      Enumeration theOsKeys = myOsRemappedFiles.keys();
      // The inverse tables are built only after all properties are read, so every remap for an OS
      // is included. If two original names map to the same name, the one enumerated last wins, and
      // Hashtable enumeration order is unspecified.
      while (theOsKeys.hasMoreElements()) {
         String theOs = (String) theOsKeys.nextElement();

         Hashtable theMappings = (Hashtable) myOsRemappedFiles.get(theOs);
         Hashtable theReverseMappings = new Hashtable();
         Enumeration theOriginalFilenameKeys = theMappings.keys();
         while (theOriginalFilenameKeys.hasMoreElements()) {
            String theOrigFilename = (String) theOriginalFilenameKeys.nextElement();
            String theMappedFilename = (String) theMappings.get(theOrigFilename);
            theReverseMappings.put(
               theMappedFilename,
               theOrigFilename
            );
         }

         myOsReversedmappedFiles.put(
            theOs,
            theReverseMappings
         );
      }
   }

   private void processConfigurationList(
      IComponentConfig  theConfig,
      String            theKey,
      String            theConfigPrefix,
      String            theListSeparator,
      Hashtable         theOsTable
   ) {

      // Everything after the prefix is the OS name. StringTokenizer drops empty tokens, so "a::b"
      // gives two items, and an empty value leaves the OS with no Vector at all.
      String osName = theKey.substring(theConfigPrefix.length());
      String fileList = theConfig.getPropertyValue(theKey);
      StringTokenizer st = new StringTokenizer(fileList, theListSeparator);
      while (st.hasMoreTokens())
      {
         String theListItem = st.nextToken();
         Vector theVector =(Vector)theOsTable.get(osName);
         if (theVector == null)
         {
             theVector = new Vector();
             theOsTable.put(osName, theVector);
         }
         theVector.addElement(theListItem);
      }
   }

   private void processApplicationFilesList(
      IComponentConfig  theConfig,
      String            theKey,
      String            theConfigPrefix,
      String            theListSeparator,
      Hashtable         theOsTable
   ) {

      // get the os name... osVersion
      int theApplicationIndex = theKey.lastIndexOf(theListSeparator);
      // The OS name lies between the prefix and the last ':', so
      // "ApplicationFiles:MacOSX:Photoshop" gives "MacOSX" and the trailing part is dropped,
      // letting several keys append to one OS's Vector. A key with no ':' after the prefix puts
      // the end index before the start, and substring throws.
      String osName = theKey.substring(theConfigPrefix.length(), theApplicationIndex);

      String fileList = theConfig.getPropertyValue(theKey);
      StringTokenizer st = new StringTokenizer(fileList, theListSeparator);
      while (st.hasMoreTokens())
      {
         String theListItem = st.nextToken();
         Vector theVector =(Vector)theOsTable.get(osName);
         if (theVector == null)
         {
             theVector = new Vector();
             theOsTable.put(osName, theVector);
         }
         theVector.addElement(theListItem);
      }
   }

   private void processConfigurationTable(
      IComponentConfig  theConfig,
      String            theKey,
      String            theConfigPrefix,
      String            thePairSeparator,
      String            theTableSeparator,
      Hashtable         theOsTable
   ) {

      String osName = theKey.substring(theConfigPrefix.length());
      String fileList = theConfig.getPropertyValue(theKey);
      StringTokenizer st = new StringTokenizer(fileList, theTableSeparator);
      while (st.hasMoreTokens()) {

         String thePair = st.nextToken();
         // Each pair splits at its first '|'. A pair without one gives index -1, and substring
         // throws StringIndexOutOfBoundsException. A repeated first item overwrites the earlier
         // mapping.
         int theSeparatorIndex = thePair.indexOf(thePairSeparator);

         String theFirstItem = thePair.substring(0, theSeparatorIndex);
         String theSecondItem = thePair.substring(theSeparatorIndex + 1);

         Hashtable theTable = (Hashtable) theOsTable.get(osName);
         if (theTable == null) {
             theTable = new Hashtable();
             theOsTable.put(osName, theTable);
         }

         theTable.put(theFirstItem, theSecondItem);
      }
  }

  private Vector getSystemFiles(String theOs) {
    return (Vector) myOsSystemFiles.get(theOs);
  }

  /**
   * Only the lower-cased base name is compared, so "/vol/Desktop.DB" tests "desktop.db".
   * Configured entries are stored as written, so an entry containing capitals never matches.
   * Returns false when the OS has no list.
   */
  boolean isSystemFile(String theOs, String theFilename) {
     Vector osSystemFiles = getSystemFiles(theOs);
     if (osSystemFiles != null) {
        File tempFile = new File(theFilename);
        return osSystemFiles.contains(tempFile.getName().toLowerCase());
     }
     return false;
  }

  private boolean isOS9ResourceFork(String theFilename, String theSeparator) {

     // Wrapping the folder name in separators on both sides means only paths passing through a
     // resource.frk directory match, such as "a/resource.frk/b" but not "a/resource.frk".
     String resFrkPath = new StringBuffer().append(theSeparator).
                              append("resource.frk").
                              append(theSeparator).
                              toString();

     if(theFilename.indexOf(resFrkPath) != -1) {
        return true;
     }
     return false;

  }

  boolean isOS9ResourceForkFile(String theFilename) {
     // Uses the local platform separator, whereas isSMB0S9ResourceForkFile always uses a
     // backslash, for paths in SMB form.
     return isOS9ResourceFork(theFilename, File.separator);
  }

  boolean isSMB0S9ResourceForkFile(String theFilename) {
     return isOS9ResourceFork(theFilename, "\\");
  }

  public boolean isOSXResourceForkFile(String theFilename) {
     // The search covers the whole string, not just the start of the base name, so both "dir/._x"
     // and "a._b" match.
     if( theFilename.indexOf( "._" ) != -1 ) {
        return true;
     }
     return false;
  }

  boolean isIgnoreCharacter(String theOs, char theChar) {

     // Configured items are strings, so only single-character entries can ever equal this
     // one-character string.
     String charToTest = String.valueOf(theChar);
     Vector osIgnoreChars = getIgnoreChars(theOs);
     if(osIgnoreChars != null) {
        return osIgnoreChars.contains(charToTest);
     }
     return false;
  }

  private Vector getIgnoreChars(String theOs) {
     return (Vector) myOsIgnoreChars.get(theOs);
  }

  //
  // This gets the mapped filename that is on the local end of the SMB transaction...
  // in other words, the filename as it appears in the source directory.
  //

  private Hashtable getRemappedFiles(String theOs) {
    return (Hashtable) myOsRemappedFiles.get(theOs);
  }

  /**
   * Returns the name unchanged when the OS has no remap table or no entry for it. The lookup is an
   * exact, case-sensitive match on the whole string.
   */
  String getRemappedFilename(
     String theOs,
     String theFilename)
  {
     String remappedFilename = theFilename;
     Hashtable remappedFiles = getRemappedFiles(theOs);
     if (remappedFiles != null) {
        if(remappedFiles.containsKey(theFilename)) {
           remappedFilename = (String) remappedFiles.get(theFilename);
        }
     }
     return remappedFilename;
  }


  private Hashtable getReverseMappedFiles(String theOs) {
    return (Hashtable) myOsReversedmappedFiles.get(theOs);
  }

  /**
   * Undoes getRemappedFilename: with a→b configured, "b" gives back "a", and any other name is
   * returned unchanged.
   */
  String getReverseMappedFilename(
     String theOs,
     String theFilename)
  {
     String theReverseMappedFilename =  theFilename;
     Hashtable theReverseMappedFiles = getReverseMappedFiles(theOs);
     if (theReverseMappedFiles != null) {
        if(theReverseMappedFiles.containsKey(theFilename)) {
           theReverseMappedFilename = (String) theReverseMappedFiles.get(theFilename);
        }
     }
     return theReverseMappedFilename;
  }

  private Vector getApplicationFiles(String theOs) {
    return (Vector) myOsAppFiles.get(theOs);
  }

  boolean isApplicationFile(String theOs, String theFilename) {
     boolean isAppFile = false;
     Vector osAppFiles = getApplicationFiles(theOs);
     if (osAppFiles != null) {

        File tempFile = new File(theFilename);
        String theNameToTest = tempFile.getName();

        // check each filter entry

        for(int i = 0; i < osAppFiles.size() && isAppFile == false; i++) {
           String theOsAppFile = (String)osAppFiles.elementAt(i);

           // Each entry is a regular expression that must match the whole base name, not a
           // substring. An entry that is not a valid pattern throws PatternSyntaxException.
           Pattern thePattern = Pattern.compile(theOsAppFile);
           Matcher theMatcher = thePattern.matcher(theNameToTest);
           isAppFile = theMatcher.matches();

           if(isAppFile){
              return isAppFile;
           }

           //
           // On OS X a resource fork file carries the "._" prefix in front of
           // the data fork name, so the pattern is also checked against the
           // name with that prefix removed.
           //
           if(OSAnalyzer.isMacOSX(theOs)) {
              // For example, "._Report.indd" is tried again as "Report.indd" against the same
              // pattern before moving on to the next entry.
              if(theNameToTest.startsWith("._")) {

                 // Strip off the resource fork prefix.
                 String theDataForkName = theNameToTest.substring("._".length(), theNameToTest.length());

                 Pattern theDFPattern = Pattern.compile(theOsAppFile);
                 Matcher theDFMatcher = theDFPattern.matcher(theDataForkName);
                 isAppFile = theDFMatcher.matches();

                 if(isAppFile){
                    return isAppFile;
                 }
              }
           }
        }
     }
     return isAppFile;
  }

   public static void main ( String[] argv )
   {
      Pattern p = Pattern.compile(".*\\.[iI][nN][dD][dD][0-9]+");
      Matcher m = p.matcher("test1.indd");
       boolean b = m.matches();
       System.out.println("p = "+p.pattern());
       System.out.println("m = "+m);
       System.out.println("b = "+b);

   }
}
