package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.dbtask.ContentFormat;
import com.seldevia.app.dbtask.RenditionFile;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IResourceFork;
import com.seldevia.app.fss.util.FileUtils;
import com.seldevia.util.mac.appledouble.DmAppleDoubleConverter;
import com.seldevia.util.mac.appledouble.DmAppleDoubleHeader;
import com.seldevia.util.mac.appledouble.DmAppleDoubleHeaderParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds a Mac resource fork cache file plus an optional copy converted to the other format (rsrc9
 * classic, rsrc10 OS X). isOSX tells which format the primary resourceForkFile has.
 */
class FileSetResourceFork
{
    private FileSetContext fsContext;
    private RenditionFile resourceForkFile = null;
    private RenditionFile additionalResourceForkFile = null;
    // This is a special os9 resource fork file if imported from a osx machine.
    private RenditionFile os9ResourceForkFile4Import = null;
    private String osName = "";  // $NON-NLS-1$
    private ContentFormat contentFormat;
    private IContentLocationSpec contentLocation;
    /**
     * Starts as true, so any OS that is not classic Mac OS is handled as OS X.
     */
    private boolean isOSX = true;

    FileSetResourceFork(IResourceFork resourceFork, FileSetContext fsContext)
    {
        this.fsContext = fsContext;
        this.osName         = resourceFork.getOs();
        this.contentLocation = resourceFork.getContentLocationSpec();

        // An unrecognised OS falls back to rsrc10 with a warning and is then treated like OS X.
        String formatName = "rsrc10";   // default resource fork
        if (OSAnalyzer.isClassicMacOS(getOsName()))
        {
            formatName = "rsrc9"; // $NON-NLS-1$
            isOSX = false;
        }
        else if (OSAnalyzer.isMacOSX(getOsName()))
        {
            formatName = "rsrc10"; // $NON-NLS-1$
        }
        else
        {
           Log.logWarning(
             new StringBuffer("Cannot deduce ") //$NON-NLS-1$
                  .append("resource fork format from OS. Use default value ") //$NON-NLS-1$
                  .append(formatName)
                  .toString());
        }
        File sourceFile = new File(contentLocation.getCacheFileSpec().getFullPath());
        contentFormat = new ContentFormat(formatName);
        resourceForkFile = new RenditionFile(sourceFile, contentFormat );
    }

    public boolean isOSX()
    {
        return isOSX;
    }
    
    String getOsName()
    {
        return osName;
    }
    
    IContentLocationSpec getContentLocation()
    {
        return contentLocation;
    }

    public RenditionFile getOs9ResourceForkFile4Import()
    {
        return os9ResourceForkFile4Import;
    }
    
    /**
     * Picks the primary or the converted file according to isOSX. The converted one stays null
     * until createAdditionalResourceForkFile succeeds.
     */
    public RenditionFile getOs9ResourceForkFile()
    {
        if (isOSX)
        {
            return additionalResourceForkFile;
        }
        else
        {
            return resourceForkFile;
        }
    }
    
    public RenditionFile getOsXResourceForkFile()
    {
        if (isOSX)
        {
            return resourceForkFile;
        }
        else
        {
            return additionalResourceForkFile;
        }
    }

    /**
     * The date must be milliseconds since the epoch as a decimal string, with surrounding
     * whitespace allowed; for example "0" means 1970-01-01 UTC. The AppleDouble header of the
     * primary file is rewritten in place.
     */
    void patchResourceForkModifcationDate(String fileModificationDate)
            throws FileSetException
    {
        String failedMsg = new StringBuffer("Unable to patch") //$NON-NLS-1$
                                           .append("resource fork file '").append(resourceForkFile.getLocalFile().getAbsolutePath()).append("'") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                           .append(" using modification date '").append(fileModificationDate).append("'.").toString(); //$NON-NLS-1$ //$NON-NLS-2$
        long theTime = 0L;
        DmAppleDoubleHeader appleDoubleHeader = null;
        try
        {
            // A null or non-numeric value fails with FSRequestError before the file is touched.
            theTime = Long.parseLong(fileModificationDate.trim());
        }
        catch (Exception e)
        {
            FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
                "FSRequestError", e); //$NON-NLS-1$
            fse.logError(this, new StringBuffer("Modification date is invalid. ").append(failedMsg).toString()); //$NON-NLS-1$
            throw fse;
        }

        try
        {
            DmAppleDoubleHeaderParser parser = new DmAppleDoubleHeaderParser();
            appleDoubleHeader = parser.parse(resourceForkFile.getLocalFile().getAbsolutePath());
            Calendar theModCal = Calendar.getInstance();
            theModCal.setTime( new Date(theTime));
            theModCal.getTime().toString();
            appleDoubleHeader.setModificationDate(theModCal);
            RandomAccessFile theRAF = new RandomAccessFile(resourceForkFile.getLocalFile(),"rw"); //$NON-NLS-1$
            appleDoubleHeader.write(theRAF);
            theRAF.close();
        }
        catch (Exception e)
        {
            FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
                "FSException", e); //$NON-NLS-1$
            fse.logError(this, failedMsg);
            throw fse;
        }
    }
    
    public RenditionFile getResourceForkFile()
    {
        return resourceForkFile;
    }
    
    /**
     * Copies the OS9-format fork beside the primary file under a new name. On OS X the converted
     * copy is created first if it does not exist yet.
     */
    public RenditionFile createOs9ResourceForkFileForImport()
        throws FileSetException
    {
        // get a OS9 resource fork file
        RenditionFile os9ResourceForkFile = null;
        this.contentFormat.getName();
        if ( !isOSX() )
        {
            os9ResourceForkFile = resourceForkFile;
        }
        else
        {
            if (additionalResourceForkFile == null)
            {
                createAdditionalResourceForkFile();
            }
            os9ResourceForkFile = additionalResourceForkFile;
        }
        
        // copy that file to the same folder under a different name
        if ( os9ResourceForkFile !=  null )
        {
            String theFilename = resourceForkFile.getLocalFile().getName();
            if ( isOSX() )
            {
                // Drops the first two characters, expected to be the "._" prefix. For example,
                // ._report becomes report, and then report plus a dot and the extension.
                theFilename = theFilename.substring("._".length());
            }
            theFilename = new StringBuffer( theFilename )
                .append( "." ).append( ImportToDocbaseThread.Dfc_appledouble_resource_file_extension ).toString();
            File os9RF4import = new File( resourceForkFile.getLocalFile().getParentFile(), theFilename );
            FileUtils.copyFile(os9ResourceForkFile.getLocalFile(), os9RF4import);
            os9ResourceForkFile4Import = new RenditionFile(os9RF4import, contentFormat );
        }
        
        return os9ResourceForkFile4Import;
    }
    
    /** Create an additional resource file from the existing one. */
    public RenditionFile createAdditionalResourceForkFile()
            throws FileSetException
    {
        // The conversion runs at most once per instance. A failure resets the field to null, so a
        // later call tries again.
        if (additionalResourceForkFile != null)
        {
            return additionalResourceForkFile;
        }
        Object[] formatArgs = {resourceForkFile.getLocalFile()};
        DmAppleDoubleHeader appleDoubleHeader = null;
        try
        {
            DmAppleDoubleHeaderParser parser = new DmAppleDoubleHeaderParser();
            appleDoubleHeader = parser.parse(resourceForkFile.getLocalFile().getAbsolutePath());
        }
        catch (Exception e)
        {
            FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
                "FSResourceForkParserException", formatArgs, e); //$NON-NLS-1$
            fse.logError(this, "Failed to parse the resource fork file.");
            throw fse;
        }
        
        this.contentFormat.getName();
        // Converts in the opposite direction from the primary: an OS9 primary yields an OS X copy
        // and the reverse. The result must exist as a regular file or the step fails.
        if ( !isOSX() )   // resource fork is OS9
        {
            try
            {
                additionalResourceForkFile = createMacXResourceForkFile( appleDoubleHeader );
                if ( !additionalResourceForkFile.getLocalFile().isFile() )
                {
                    throw new FileNotFoundException(
                        new StringBuffer("Expecting ") //$NON-NLS-1$
                              .append(additionalResourceForkFile.getLocalFile()
                                                           .getAbsolutePath())
                              .append(" to be created, but was not.") //$NON-NLS-1$
                              .toString());
                }
            }
            catch (Exception e)
            {
                additionalResourceForkFile = null;
                FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
                        "FSOS9ResourceForkException", formatArgs, e); //$NON-NLS-1$
                fse.logError(this);
                throw fse;
            }
        }
        else  // resource fork is OSX
        {
            try
            {
                additionalResourceForkFile = createMac9ResourceForkFile( appleDoubleHeader );
                if ( !additionalResourceForkFile.getLocalFile().isFile() )
                {
                    throw new FileNotFoundException(
                            new StringBuffer("Expecting ") //$NON-NLS-1$
                              .append(additionalResourceForkFile.getLocalFile()
                                               .getAbsolutePath())
                              .append(" to be created, but was not.") //$NON-NLS-1$
                              .toString());
                }
            }
            catch (Exception e)
            {
                additionalResourceForkFile = null;
                FileSetException fse = new FileSetException(fsContext.getResourceBundle(),
                        "FSOSXResourceForkException", formatArgs, e); //$NON-NLS-1$
                fse.logError(this);
                throw fse;
            }
        }
        return additionalResourceForkFile;
    }

    /**
     * Create a Mac9 resource fork file.
     * @param appleDoubleHeader
     * @return
     */
    private RenditionFile createMac9ResourceForkFile( DmAppleDoubleHeader appleDoubleHeader ) throws IOException
    {
        // Written beside the primary with ".os9" appended; for example, ._x becomes ._x.os9.
        String os9ResPath = new StringBuffer(resourceForkFile.getLocalFile().getAbsolutePath())
                .append(".os9").toString();    //$NON-NLS-1$
        File os9ResFile = new File( os9ResPath );
        DmAppleDoubleConverter.convertToOS9(os9ResPath,appleDoubleHeader);
        ContentFormat format = new ContentFormat( "rsrc9" ); //$NON-NLS-1$
        return new RenditionFile( os9ResFile, format );
    }

    /**
     * Create a OSX resource fork file
     * @param appleDoubleHeader
     * @return
     */
    private RenditionFile createMacXResourceForkFile( DmAppleDoubleHeader appleDoubleHeader )  throws IOException
    {
        // Written beside the primary with ".osX" appended; for example, ._x becomes ._x.osX.
        String osXResPath = new StringBuffer(resourceForkFile.getLocalFile().getAbsolutePath())
                .append(".osX").toString();       //$NON-NLS-1$
        File osXResFile = new File( osXResPath );
        DmAppleDoubleConverter.convertToOSX(osXResPath,appleDoubleHeader);
        ContentFormat format = new ContentFormat( "rsrc10" ); //$NON-NLS-1$
        return new RenditionFile(osXResFile, format);
    }
    
     public RenditionFile getAdditionalResoruceForkFile()
     {
        return additionalResourceForkFile;
     }
    
    
}
