/*
 * Reads per-OS lists of regular expressions from the component configuration and answers whether a
 * file name matches one of them. It also keeps a per-docbase map of shared cache roots that
 * callers set and read. The constructor reads the configuration once, so the pattern table stays
 * fixed for the life of the object. isSharedFiled tests only the last element of a path, and on
 * Mac OS X it also tests the name with a leading "._" removed. main runs the check for three OS
 * names.
 */
package com.seldevia.app.fss.components.services.smb.sharedcache;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.WildcardKeyHashtable;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.UCF;
import com.seldevia.uc.impl.components.BaseComponentImpl;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A file cache that is shared among all docbases connected to this fss.  The files in
 * this cache are configured per OS as lists of regular expressions.
 */
public class SharedFileCacheImpl extends BaseComponentImpl {
    /**
     * One separator does two jobs: it splits the OS prefix off a property key and splits the
     * property value into patterns. A pattern therefore cannot contain a colon.
     */
    private static final String ourListSeparator = ":";

    /**
     * This is a table of all the files which are to be shared among
     * docbases on this file server.
     */
    private WildcardKeyHashtable mySharedCacheFiles = null;

    private Map mySharedCacheRootMap = Collections.synchronizedMap( new HashMap() );

    public SharedFileCacheImpl() {
        setComponentId( "SharedFileCache" );
        mySharedCacheFiles = new WildcardKeyHashtable();

        //----------------------------------------
        // Load the configuration.
        //----------------------------------------
        IComponentConfig theConfig = getConfig();

        Enumeration propertyKeys = theConfig.getPropertyKeys();

        for ( ; propertyKeys.hasMoreElements(); ) {
            String theKey = (String) propertyKeys.nextElement();
            // Keys without a colon are skipped. For a key "MacOSX:files" the OS is "MacOSX", taken
            // from the text before the first colon.
            int theIndex = theKey.indexOf( ourListSeparator );
            if ( theIndex != -1 ) {
                String theOs = theKey.substring( 0, theIndex );
                String theFileList = theConfig.getPropertyValue( theKey );

                //----------------------------------------
                // Process Each item in the list, separated by ourListSeparator.
                //----------------------------------------
                StringTokenizer theTokenizer = new StringTokenizer( theFileList, ourListSeparator );
                for ( ; theTokenizer.hasMoreTokens(); ) {
                    String theListItem = theTokenizer.nextToken();
                    // Patterns are appended to the OS's list, so several keys with the same OS
                    // prefix add up to one list in enumeration order.
                    Vector theVector = (Vector) mySharedCacheFiles.get( theOs );
                    if ( theVector == null ) {
                        theVector = new Vector();
                        mySharedCacheFiles.put( theOs, theVector );
                    }
                    theVector.addElement( theListItem );
                }
            }
        }
    }

    public String getSharedCacheRoot( FSSSessionKey theSessionKey ) {
        // The root is looked up by the session's docbase, so all sessions on one docbase share a
        // root. The result is null until setSharedCacheRoot has been called for that docbase.
        String theSharedRoot = (String) mySharedCacheRootMap.get( theSessionKey.getDocbase() );
        return theSharedRoot;
    }

    public String getSharedCacheRoot( String theDocbase ) {
        return (String) mySharedCacheRootMap.get( theDocbase );
    }

    /**
     * A later call replaces the root stored earlier for the same docbase.
     */
    public void setSharedCacheRoot( String theDocbase, String theSharedCacheRoot ) {
        mySharedCacheRootMap.put( theDocbase, theSharedCacheRoot );
    }

    /**
     * Determine if the file name matches one of the shared file regular expressions for the OS.
     *
     * @param theOS OS for this filename
     * @param theFilename The file name to match.
     * @return  true if the filename matches false otherwise.
     */
    public boolean isSharedFiled( String theOS, String theFilename ) {
        boolean isSharedFile = false;

        Vector theSharedFiles = (Vector) mySharedCacheFiles.get( theOS );

        if ( theSharedFiles != null ) {
            // Only the name part is matched, so "dir/~WRL8766.tmp" is tested as "~WRL8766.tmp".
            File theTempFile = new File( theFilename );
            String theNameToTest = theTempFile.getName();

            //----------------------------------------
            // Go through each item in the list to find a match
            //----------------------------------------
            for ( int i = 0; ( i < theSharedFiles.size() ) && !isSharedFile; ++i ) {
                String theOSAppFile = (String) theSharedFiles.elementAt( i );
                // The pattern is compiled again on each call. matches() needs the whole name to
                // fit the pattern, not just a part of it, and a malformed pattern throws here.
                Pattern thePattern = Pattern.compile( theOSAppFile );
                Matcher theMatcher = thePattern.matcher( theNameToTest );
                isSharedFile = theMatcher.matches();
                if ( isSharedFile ) {
                    return isSharedFile;
                }

                // On Mac OS X, "._MyDoc.indd" is also tested as "MyDoc.indd", so the companion
                // file is shared whenever its data file would be.
                if ( OSAnalyzer.isMacOSX( theOS ) && theNameToTest.startsWith( "._" ) ) {
                    String theDataForkName = theNameToTest.substring( "._".length(), theNameToTest.length() );
                    Pattern theDFPattern = Pattern.compile( theOSAppFile );
                    Matcher theDFMatcher = theDFPattern.matcher( theDataForkName );
                    isSharedFile = theDFMatcher.matches();
                    if ( isSharedFile ) {
                        return isSharedFile;
                    }
                }
            }
        }

        // False when the OS has no list or when no pattern matched.
        return isSharedFile;
    }

    //
    // A test method
    //
    public static void main( String[] theArgs ) {
        try {
            Log.init( UCF.createStartupLog( "SharedFileCache.log", "UCF", false ) );
            Log.setSeverityLevel( UCF.getLoggingLevel() );
            // UCF is started before the first SharedFileCache call, which builds the
            // implementation and loads its configuration.
            UCF.start( theArgs );

            String theOs1 = "FreeBSD";
            String theOs2 = "MacOSX";
            // The third OS name comes from the JVM that runs the test.
            String theOs3 = System.getProperty( "os.name" );

            String[] theFiles = { "abc.idlk", "aaa99322", "~WRL8766.tmp", "ASWEDF00", "MyDoc.indd", "MyFile.xls", "abc.jpeg" };

            boolean isShared = false;

            for ( int i = 0; i < theFiles.length; ++i ) {
                String theFile = theFiles[i];

                isShared = SharedFileCache.isSharedFiled( theOs1, theFile );
                System.out.println( theOs1 + " - " + theFile + " is Shared = " + isShared );

                isShared = SharedFileCache.isSharedFiled( theOs2, theFile );
                System.out.println( theOs2 + " - " + theFile + " is Shared = " + isShared );

                isShared = SharedFileCache.isSharedFiled( theOs3, theFile );
                System.out.println( theOs3 + " - " + theFile + " is Shared = " + isShared );
                System.out.println();
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        finally {
            try {
                // Runs in finally so UCF is stopped even when a check throws.
                UCF.stop();
            }
            catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }
}
