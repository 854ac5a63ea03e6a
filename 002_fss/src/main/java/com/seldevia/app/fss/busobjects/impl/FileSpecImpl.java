package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IFileSpec;

import java.io.File;

import org.w3c.dom.Element;

/**
 * This class represents a file specification split into share, path and name.
 */
public class FileSpecImpl extends AbstractBusObjectImpl implements IFileSpec
{
    /**
     * Share, path and name default to empty strings so getFullPath can test them with equals("")
     * without null checks. The description starts out null.
     */
    private String myShare = "";
    private String myPath = "";
    private String myName = "";
    private String mySeparator = "";
    private String myDescription;

    public FileSpecImpl()
    {
        super( "FileSpec" );
    }

    public FileSpecImpl( File theFile)
    {
        this( theFile , "");
    }

    public FileSpecImpl( File theFile, String theDescription )
    {
        // The absolute path is used with the platform separator, so a relative File is resolved
        // against the working directory first.
        this( theFile.getAbsolutePath(), File.separator, theDescription );
    }
    
    public FileSpecImpl( String thePath, String theSeparator )
    {
        this(thePath, theSeparator, "");
    }
    
    public FileSpecImpl( String thePath, String theSeparator, String theDescription )
    {
        super( "FileSpec" );
        
        // The separator is set first, so a null or empty separator throws before any parsing.
        setSeparator( theSeparator );
        setDescription(theDescription);
        
        //If this is an absolute path...skip first separator
        if ( thePath.startsWith( theSeparator ) )
        {
            //Find the next separator   
            int theSecondSeparatorIndex = thePath.indexOf( theSeparator, 1 );
            
            // Two leading separators mark a network path: skip past them and keep looking. For
            // \\host\share\dir\f.txt with "\", the share becomes \\host\share.
            if ( theSecondSeparatorIndex == 1 )
            {
                //The second character was the separator
                //Keep looking
                theSecondSeparatorIndex = thePath.indexOf( theSeparator, theSecondSeparatorIndex + 1 );
            }
            
            //Find the next one 
            int theThirdSepartorIndex = thePath.indexOf( theSeparator, theSecondSeparatorIndex + 1 );
            // With no separator after the share, the whole string is the share and path and name
            // stay empty, e.g. "/Volumes/Ghost".
            if ( theThirdSepartorIndex != -1 )
            {
                // For "/Volumes/Ghost/Assets/File.jpg" with "/", the third separator is at 14, so
                // the share is "/Volumes/Ghost". It keeps its leading separator.
                myShare = thePath.substring( 0, theThirdSepartorIndex );
                
                //Where is the last separator in the string? 
                int theNameIndex = thePath.lastIndexOf( theSeparator );
                // When the share's closing separator is also the last one, there is no path, only
                // a name. For example, "/Volumes/Ghost/blah.txt" has the name "blah.txt".
                if ( theThirdSepartorIndex !=  theNameIndex)
                {
                    // Continuing the example, the last separator is at 21, so the path is "Assets"
                    // and the name is "File.jpg".
                    myPath = thePath.substring( theThirdSepartorIndex + 1, theNameIndex );
                }
                
                //Set the name
                myName = thePath.substring( theNameIndex + 1 );
            }
            else
            {
                //OK ... simple case
                myShare = thePath;
            }
        }
        else
        {
            //Find the Share
            int theShareIndex =  thePath.indexOf( theSeparator );
            // A path without a leading separator takes its first component as the share.
            // "Ghost/jdoe/jdoe1/Links/Image.tif" gives the share "Ghost", the path
            // "jdoe/jdoe1/Links" and the name "Image.tif".
            if ( theShareIndex != -1 )
            {
                
                myShare = thePath.substring( 0, theShareIndex );
                
                //Where is the last separator in the string? 
                int theNameIndex = thePath.lastIndexOf( theSeparator );
                if ( theShareIndex !=  theNameIndex)
                {
                    // Inner separators stay inside the path. Only the share and name boundaries
                    // are cut.
                    myPath = thePath.substring( theShareIndex + 1, theNameIndex );
                }
                
                //Set the name
                myName = thePath.substring( theNameIndex + 1 );
                
            }
            else
            {
                //OK ... simple case
                myShare = thePath;
            }
        }
    }
    
    /**
     * A separator is written only before a non-empty path or name, so a trailing separator in the
     * parsed input, as in "a/b/", is not reproduced.
     */
    public String getFullPath( )
    {
        StringBuffer theBuffer = new StringBuffer();
        
        if ( !myShare.equals( "" ) )
            theBuffer.append( myShare );
        
        if ( !myPath.equals( "" ) )
        {
            theBuffer.append( mySeparator );
            theBuffer.append( myPath );
        }
        
        if ( !myName.equals( "" ) )
        {
            theBuffer.append( mySeparator );
            theBuffer.append( myName );
        }
        
        return theBuffer.toString();
    }

    public String getShare()
    {
        return myShare;
    }
    /**
     * The share is stored as given, with no trimming, unlike path and name.
     */
    public void setShare( String theShare )
    {
        myShare = theShare;
    }
    
    public String getPath()
    {
        return myPath;
    }
    
    public void setPath( String thePath )
    {
        // Only one separator is removed at each end: with "/", "//a//" becomes "/a/".
        myPath = trimSeparators( thePath, mySeparator );
    }
    
    public String getName()
    {
        return myName;
    }
    
    public void setName( String theName )
    {
        myName = trimSeparators( theName, mySeparator );
    }
    
    public String getSeparator()
    {
        return mySeparator;
    }
    
    /**
     * An empty separator is refused because indexOf("") matches at every position and the parsing
     * would split nothing.
     */
    public void setSeparator( String theSeparator )
    {
        //Sanity Check
        if ( theSeparator == null ||  theSeparator.length() == 0 )
            throw new IllegalArgumentException( "Invalid separtor, it can't be null or an empty string." );
        
        mySeparator = theSeparator;
    }
    
    public String getDescription()
    {
        return myDescription;
    }
    
    public void setDescription( String theDescription )
    {
        myDescription = theDescription;
    }
    
    /**
	 * Returns the xml element representing this object.
	 * @return Element An Xml object representing this object.
	 */
	public Element toXmlElement()
	{
    	Element theXmlElement = null;
    	try
    	{
        	theXmlElement = super.toXmlElement();

            addXmlAttribute( theXmlElement,"description", getDescription() );
            // Only the rebuilt full path is written, not share, path and name separately.
            addXmlAttribute( theXmlElement,"fullpath", getFullPath());
            addXmlAttribute( theXmlElement,"separator", getSeparator() );
    	}
    	catch( Exception theError )
    	{
        	Log.logError(this,theError);
    	}

    	return theXmlElement;
	}

	public String toString()
	{   
	    return getFullPath();
	}
	
    /**
     * The string must not be null. The single-character substring steps assume a one-character
     * separator.
     */
    public static String trimSeparators( String theString, String theSeparator )
    {
        // Look for the Separator at the beginning of the string
        if ( theString.startsWith( theSeparator ) )
        {
            theString = theString.substring( 1 );
        }
    
        // Look for the Separator at the end of the string
        if ( theString.endsWith( theSeparator ) )
        {
            theString = theString.substring( 0, theString.length() - 1 );
        }
        
        return  theString;
    }
    
    /**
     * Prints how each sample path splits under every separator in the list. Nothing is checked
     * beyond the "The Same" or "Different" line.
     */
    public static void main (String[] args) {
    	
    	String theMacLocalPath = "Macintosh HD:Assets:Pictures:File.jpg";
        String theMacNetworkPath = "ORCHID:asmith:TEST04:DemoQuark6File";
    	String theMacSharePath = "/Volumes/Ghost/Assets/Pictures/File.jpg";
    	String theCachePath = "C:\\Program Files\\Documentum\\fss\\server\\cache\\ghost\\192.168.6.209\\jdoe\\jdoe2\\File.jpg";
        String theDocbasePath = "Ghost/jdoe/jdoe1/Links/Image.tif";
    	String theWinSharePath = "\\\\192.168.6.209\\Ghost\\Assets\\Pictures\\File.jpg";
    	String theWinSharePath2 = "\\\\fileserver.example\\orchid\\jdoe\\BulkTest2\\WinBulk1.indd";
    	String theWinRootPath = "C:";
    	String theMacLocalRootPath = "Macintosh HD";
    	String theMacNetworkRootPath = "/Volumes/Ghost";
    	String theWinRootNamePath = "C:\\File.jpeg";
    	String theMacLocalRootNamePath = "Macintosh HD:Temp";
    	String theMacNetworkRootNamePath = "/Volumes/Ghost/blah.txt";
    	String theMacInvalidNewtorkPath = "/Volumes";
    	
        String [] thePaths = { theMacSharePath, theWinSharePath, theWinSharePath2 };
        String [] theSeps = { ":", "/", "\\", "/", "\\", "\\", ":", "/", "\\", ":", "/", "/" };
        
        for ( int i = 0; i < thePaths.length; i++ )
        { 
	        for ( int j = 0; j < theSeps.length; j++)
	        {
	            System.out.println( "Processing Path: " + thePaths[i]);
	            System.out.println( "Processing Separator: " + theSeps[j]);
	            
	            IFileSpec theFileSpec = new FileSpecImpl( thePaths[i] , theSeps[j] );
	            
	            System.out.println( "theFileSpec: " + theFileSpec.toString() );
	            if ( theFileSpec.toString().equals(thePaths[i]) )
	                System.out.println( "The Same" );
	            else
	                System.out.println( "Different" );
	            
	            System.out.println( "The Share = " + theFileSpec.getShare() );
	            System.out.println( "The Path = " + theFileSpec.getPath() );
	            System.out.println( "The Name = " + theFileSpec.getName() );
	            System.out.println( "The Separator = " + theFileSpec.getSeparator() );
	            
	            try
	            {
	                // When the share holds no separator, index is -1 and the whole share is
	                // printed.
	                int index = theFileSpec.getShare().lastIndexOf(  theFileSpec.getSeparator() );
	                System.out.println( "theFileSpec.getShare().substring( index ) = " + theFileSpec.getShare().substring( index + 1 )  );
	            }
	            catch( Exception theError )
	            {
	                //Do Nothing
	            }
	            
	            System.out.println();
	        }
        }
    }
}
