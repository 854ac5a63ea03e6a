package com.seldevia.app.fss.helpers;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.impl.AttributeImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeNameImpl;
import com.seldevia.app.fss.busobjects.impl.ContentLocationSpecImpl;
import com.seldevia.app.fss.busobjects.impl.FileImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.FileSpecImpl;
import com.seldevia.app.fss.busobjects.impl.FolderImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.RenditionImpl;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.managers.DocumentumShareManager;
import com.seldevia.app.fss.util.MountInfo;
import com.seldevia.util.mac.MacFile;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

/**
 * The <code>FileSetManifestCreator</code> provides the ability generate a
 * manifest for a compound document that is published from a client application.
 */
public class FileSetManifestCreator {
    /**
     * These format strings are matched exactly and case-sensitively in getMacTypeForFormat; any
     * other value yields no Mac type.
     */
    public static final String s_Compound_Document_Format_Quark_Other = "quark";

    public static final String s_Compound_Document_Format_Quark_4 = "quark4";

    public static final String s_Compound_Document_Format_Quark_5 = "quark5";

    public static final String s_Compound_Document_Format_InDesign_2 = "indesign2";

	public static final String s_Compound_Document_Format_InDesign_CS = "indesign3";

    private CompoundDocument myCompoundDocument;

    private IFileSpec myImageFolder;

    private IFileSpec myTargetPath;

    private String myServerIp;

    /**
	 * Sets the compound document.
	 * 
	 * @param theCompoundDocument
	 *            The compound document
	 */
	public void setCompoundDocument( CompoundDocument theCompoundDocument )
	{
		myCompoundDocument = theCompoundDocument;
	}

	/**
	 * Sets the image folder on the client machine.
	 * 
	 * @param theImageFolder
	 *            The image folder on client
	 */
	public void setImageFolder( IFileSpec theImageFolder )
	{
		myImageFolder = theImageFolder;
	}

	/**
	 * Sets the target path within the Documentum Repository.
	 * 
	 * @param theTargetPath
	 *            The target path within the Documentum Repository
	 */
	public void setTargetPath( IFileSpec theTargetPath )
	{
		myTargetPath = theTargetPath;
	}

	/**
	 * Sets the server IP address target for the import action.
	 * 
	 * @param theServerIp
	 *            The server IP address target for the import action
	 */
	public void setServerIp( String theServerIp )
	{
		myServerIp = theServerIp;
	}

	/**
	 * Creates a manifest for the FileSetImport service.
	 * 
	 * @return The manifest rooted at the compound document node.
	 */
	public FileSetManifest createManifest()
	throws IOException
	{
		Log.logInform(this, "createManifest()");
		
		Log.logVerboseDebug(this, "myTargetPath = " + myTargetPath);
		Log.logVerboseDebug(this, "myImageFolder = " + myImageFolder);
		
		// The compound document and target path are required because every node built below reads
		// them. The image folder and server IP are not checked here.
		if (myCompoundDocument == null) {
			throw new IllegalArgumentException(
					"The compound document cannot be null.");
		}

		if (myTargetPath == null) {
			throw new IllegalArgumentException(
					"The target path cannot be null.");
		}

		ImportObjectTreeNode theCompountRoot 
			= createCompoundRoot( );
		
		Log.logVerboseDebug(this, "The compound node: " + theCompountRoot);
		
		// Without an image folder, images that are not on a repository share are attached directly
		// to the compound node.
		ImportObjectTreeNode theImageRootNode = theCompountRoot;
		Log.logVerboseDebug(this, "myImageFolder: " + myImageFolder);
		// Create local Image directory
		if (myImageFolder != null)
		{
			theImageRootNode 
				= createFolder( myImageFolder );

			theCompountRoot.add(theImageRootNode);
			
		}
		
		Log.logVerboseDebug(this, "The image root node: " + theImageRootNode);
		
		Enumeration myImageElements = myCompoundDocument.getImageElements( );
		while( myImageElements.hasMoreElements( ) )
		{
			String theImagePath = (String)myImageElements.nextElement( );
			
			Log.logVerboseDebug(this, "Processing image path: " + theImagePath);
			
			// Images that are not on a repository path are copied into the image folder, and
			// createFile then reads the folder's name and share. Such images therefore need a
			// non-null image folder.
			ImportObjectTreeNode theImageNode
				= createFile( myImageFolder, theImagePath  );

			Log.logVerboseDebug(this, "The image node: " + theImageNode);
			
			// Placement is decided by the share manager on every OS, whereas createFile uses the
			// mount path on Mac OS X to decide copying.
			boolean isValid = DocumentumShareManager.isValidShare(theImagePath, myServerIp);
			if( isValid )
			{
			    //Images already on a repository share go directly under the compound
			    theCompountRoot.add( theImageNode );
			}
			else
			{
			    theImageRootNode.add( theImageNode );
			}
		}

		Log.logInform(this, "done createManifest()");
		return new FileSetManifest( theCompountRoot );
	}

	/**
	 * Creates the compound object.
	 * 
	 * @return The import object node.
	 */
	private ImportObjectTreeNode createCompoundRoot( )
	{
		Log.logInform(this, "createCompoundRoot()");
		
		// The document name must have been set on the compound document, or getDocumentName
		// throws.
		File theFile = new File( myCompoundDocument.getDocumentName( ) );

		Log.logVerboseDebug(this, "The compound target file spec: " 
				+ myTargetPath);
		
		ContentLocationSpecImpl theContentLocSpec
			= new ContentLocationSpecImpl( );
		theContentLocSpec.setTargetDocbaseFileSpec( myTargetPath );
		RenditionImpl thePrimaryRendition
			= new RenditionImpl( theContentLocSpec );

		thePrimaryRendition.setMactype(
				getMacTypeForFormat(myCompoundDocument.getFormat()) );

		//Get timezone adjusted file modification time
		long theModifiedTime = theFile.lastModified( );
		// If the file does not exist, lastModified returns 0, so the stored date is the epoch,
		// possibly shifted by an hour.
		long theAdjustedTime = adjustTimeForDST(theModifiedTime);

		thePrimaryRendition.setFileModificationDate(
				String.valueOf(theAdjustedTime));

		// The compound file itself is not copied. It is marked for deletion after import below.
		thePrimaryRendition.setCopyToServer( false );

		// The PostScript path must be set; a null path makes the File constructor throw
		// NullPointerException.
		File thePSFile
			= new File( myCompoundDocument.getPostScriptFilePath( ) );

		FileSpecImpl thePSTargetNetworkSpec
			= new FileSpecImpl( thePSFile );
		
		// The PostScript rendition goes next to the compound target, on the same share and path,
		// under the PostScript file's own name.
		FileSpecImpl thePSTargetSpec
			= new FileSpecImpl( );
		thePSTargetSpec.setSeparator( "/" );
		thePSTargetSpec.setShare( myTargetPath.getShare( ) );
		thePSTargetSpec.setPath( myTargetPath.getPath( ) );
		thePSTargetSpec.setName( thePSFile.getName( ) );
		
		Log.logVerboseDebug(this, "The PS target network file spec: " 
				+ thePSTargetNetworkSpec);
		Log.logVerboseDebug(this, "The PS target docbase file spec: " 
				+ thePSTargetSpec);

		ContentLocationSpecImpl thePSContentLocSpec
			= new ContentLocationSpecImpl( );
		thePSContentLocSpec.setTargetNetworkFileSpec( thePSTargetNetworkSpec );
		thePSContentLocSpec.setTargetDocbaseFileSpec( thePSTargetSpec );
		RenditionImpl theRendition
			= new RenditionImpl( thePSContentLocSpec );
		
		thePrimaryRendition.setCopyToServer( false );
		thePrimaryRendition.setDeleteAfterImport( true );
		// This replaces the format-based type set above. On systems other than Mac OS X
		// getMacTypeForFile returns null, so the type ends up null.
		thePrimaryRendition.setMactype( getMacTypeForFile( theFile ) );
		FileImportObjectImpl theImportObject
			= new FileImportObjectImpl(true);
		theImportObject.setType( ImportObjectType.COMPOUND );
		theImportObject.setPrimaryRendition(thePrimaryRendition);
		theImportObject.addRendition(theRendition );
		theImportObject.setName( theFile.getName( ) );
		
		// InDesign is checked before Quark. The PostScript rendition is attached in every case,
		// even when printing is off.
		if (ExtensionHelper.isInDesign(myCompoundDocument.getFormat()))
		{
			theImportObject.setPostscriptResolution("Proxy");
			theImportObject.setPrintPostscript(true);
		}
		else if (ExtensionHelper.isQuark(myCompoundDocument.getFormat()))
		{
    		theImportObject.setPostscriptResolution("Low");
    		theImportObject.setPrintPostscript(true);
		}
		else
		{
			theImportObject.setPrintPostscript(false);
		}

		// Add the Format attribute (a single string value)
		AttributeImpl theFormatAttr = new AttributeImpl( );
        AttributeNameImpl theAttrName = new AttributeNameImpl( );
        theAttrName.setActual( "Format" );
        theAttrName.setDisplayString( "Format" );
        theFormatAttr.setName( theAttrName );
        theFormatAttr.setType( IAttributeDefinition.STRING );
        theFormatAttr.setRepeating( false );

        ValidValueImpl theValidValue = new ValidValueImpl( );
        // The raw format string is used as both the stored value and the display string.
        theValidValue.setActual( myCompoundDocument.getFormat( ) );
        theValidValue.setDisplayString( myCompoundDocument.getFormat( ) );
        theFormatAttr.setValue( theValidValue );
        theImportObject.addAttribute( theFormatAttr );

		Log.logInform(this, "done createCompoundRoot()");
		
		return new ImportObjectTreeNode( theImportObject,
				ImportObjectType.COMPOUND );
	}

	/**
	 * Creates an import object node for this folder.
	 * 
	 * @param theFolderName
	 *            The network file spec of the folder.
	 * @return The import object node.
	 */
	private ImportObjectTreeNode createFolder( IFileSpec theFolderName )
	{
		Log.logInform(this, "createFolder()");
		
		Log.logVerboseDebug(this, "The folder target file spec: " 
				+ theFolderName);
		
		FileSpecImpl theTargetDocbaseSpec
			= new FileSpecImpl( );
		// The folder's repository target is the target path plus the client folder's name; its
		// network spec is the client folder itself.
		theTargetDocbaseSpec.setSeparator( "/" );
		theTargetDocbaseSpec.setShare( myTargetPath.getShare( ) );
		theTargetDocbaseSpec.setPath( myTargetPath.getPath( ) );
		theTargetDocbaseSpec.setName( theFolderName.getName( ) );

		ContentLocationSpecImpl theContentLocSpec
			= new ContentLocationSpecImpl( );
		theContentLocSpec.setTargetDocbaseFileSpec( theTargetDocbaseSpec );
		theContentLocSpec.setTargetNetworkFileSpec( theFolderName );

		RenditionImpl thePrimaryRendition
			= new RenditionImpl( theContentLocSpec );
		thePrimaryRendition.setCopyToServer( false );

		FolderImportObjectImpl theImportObject
			= new FolderImportObjectImpl(false);
		theImportObject.setType( ImportObjectType.FOLDER );
		theImportObject.setPrimaryRendition(thePrimaryRendition);
		theImportObject.setName( theFolderName.getName( ) );

		Log.logInform(this, "done createFolder()");
		
		return new ImportObjectTreeNode( theImportObject,
				ImportObjectType.FOLDER );
	}

	/**
	 * @param theFolderPath The folder the file is placed in when copied to the server
	 * @param theFilePath File path on the client that we are importing
	 * @return The import object node.
	 */
	private ImportObjectTreeNode createFile( 
			IFileSpec theFolderPath,
			String theFilePath )
	throws IOException
	{
		Log.logInform(this, "createFile()");
		
		// Create import node for the file to be imported
		File theFile = new File( theFilePath );
		FileSpecImpl theSourceSpec
			= new FileSpecImpl( theFile );
		FileSpecImpl theTargetDocbaseSpec
			= new FileSpecImpl( );
		FileSpecImpl theTargetSpec
			= new FileSpecImpl( );
		boolean isCopyToServer = false;
		
		//check for linking with docbase
		String theClientIp = getLocalHostIpAddress( );
		String theDocbase = myTargetPath.getShare( );
		FSSSessionKey theKey = new FSSSessionKey( theClientIp,
				theDocbase, ExtensionHelper.getLoginUserName( theClientIp, theDocbase ) );
		boolean isDocbasePath = false;

		String theOs = System.getProperty("os.name");

		if( OSAnalyzer.isMacOSX(theOs) ) {
			String theMountPath 
				= MountInfo.getMountPath(theKey);

			// With no mount path the whole manifest creation aborts, because the docbase check
			// cannot be made.
			if (theMountPath == null || theMountPath.length( ) == 0)
			{
				throw new IOException( "Unable to get mount path for " + theKey.getDocbase( ) );
			}

			Log.logVerboseDebug(this, "theMountPath: " + theMountPath);

			// The prefix test ignores case, so "/Volumes/DB/x.tif" matches a mount path of
			// "/volumes/db".
			String theSourcePath = theSourceSpec.getFullPath( ).toLowerCase( );
			if (theSourcePath.startsWith(theMountPath.toLowerCase( ) ) )
			{
				isDocbasePath = true;
			}
		} else {
			Log.logVerboseDebug(this, "myServerIp = " + myServerIp);
			Log.logVerboseDebug(this, "theSourceSpec.getFullPath() = " 
					+ theSourceSpec.getFullPath());

			isDocbasePath = DocumentumShareManager.isValidShare(
					theSourceSpec.getFullPath(), myServerIp);
		}

		// A file already on a repository path is not copied. Its repository path mirrors the
		// source path, and its network target is the source file itself.
		if (isDocbasePath) {
			Log.logVerboseDebug(this, "Setting CopyToServer to false");
			isCopyToServer = false;
			theTargetDocbaseSpec.setSeparator( "/" );
			theTargetDocbaseSpec.setShare( myTargetPath.getShare( ) );
			theTargetDocbaseSpec.setPath( theSourceSpec.getPath( ) );
			theTargetDocbaseSpec.setName( theSourceSpec.getName( ) );
			theTargetSpec 
				= new FileSpecImpl( theFile );
		}
		else {
			Log.logVerboseDebug(this, "Setting CopyToServer to true");
			isCopyToServer = true;
			// A copied file is placed in the image folder. Example: target path "/Jobs", folder
			// "Images", file "a.tif" gives repository path "/Jobs/Images" and name "a.tif".
			theTargetDocbaseSpec.setSeparator( "/" );
			theTargetDocbaseSpec.setShare( myTargetPath.getShare( ) );
			theTargetDocbaseSpec.setPath( myTargetPath.getPath( ) + "/"
					+ theFolderPath.getName( ) );
			theTargetDocbaseSpec.setName( theFile.getName( ) );
			theTargetSpec.setSeparator( "/" );
			theTargetSpec.setShare( theFolderPath.getShare( ) );
			theTargetSpec.setPath( theFolderPath.getPath( ) + "/"
					+ theFolderPath.getName( ) );
			theTargetSpec.setName( theFile.getName( ) );
		}
		
		Log.logVerboseDebug(this, "The file source file spec: " 
				+ theSourceSpec);
		Log.logVerboseDebug(this, "The file target file spec: " 
				+ theTargetSpec);
		
		ContentLocationSpecImpl theContentLocSpec
			= new ContentLocationSpecImpl( );
		theContentLocSpec.setSourceFileSpec( theSourceSpec );
		theContentLocSpec.setTargetDocbaseFileSpec( theTargetDocbaseSpec );
		theContentLocSpec.setTargetNetworkFileSpec( theTargetSpec );

		RenditionImpl thePrimaryRendition
			= new RenditionImpl( theContentLocSpec );
		thePrimaryRendition.setCopyToServer( isCopyToServer );
		thePrimaryRendition.setMactype( getMacTypeForFile( theFile ) );

		// Only copied files carry a modification date; files already in the repository keep
		// theirs.
		if( !isDocbasePath ) {
			//Get timezone adjusted file modification time
			long theModificationTime = theFile.lastModified( );
			long theAdjustedTime = adjustTimeForDST(theModificationTime);

			thePrimaryRendition.setFileModificationDate(
					String.valueOf(theAdjustedTime));
		}

		FileImportObjectImpl theImportObject
			= new FileImportObjectImpl(false);
		theImportObject.setType( ImportObjectType.FILE );
		theImportObject.setPrimaryRendition(thePrimaryRendition);
		theImportObject.setName( theFile.getName( ) );

		Log.logInform(this, "done createFile()");
		
		return new ImportObjectTreeNode( theImportObject,
				ImportObjectType.FILE );
	}

	/**
	 * This returns null on systems other than Mac, and for unrecognised formats. On Mac a null
	 * format throws NullPointerException. All Quark variants share one type.
	 */
	private String getMacTypeForFormat( final String theFormat )
	{
        String theMacType = null;
	    String theOs = System.getProperty("os.name");
		// This test covers any Mac system, while getMacTypeForFile and createFile test only for
		// Mac OS X.
		if( OSAnalyzer.isMac(theOs) ) {
			if( theFormat.equals(s_Compound_Document_Format_InDesign_2) ){
				theMacType = "InDd";
			}
			else if( theFormat.equals(s_Compound_Document_Format_InDesign_CS) ){
				theMacType = "IDd3";
			}
			else if( theFormat.equals(s_Compound_Document_Format_Quark_4) ){
				theMacType = "XDOC";
			}
			else if( theFormat.equals(s_Compound_Document_Format_Quark_5) ){
				theMacType = "XDOC";
			}
			else if( theFormat.equals(s_Compound_Document_Format_Quark_Other) ){
				theMacType = "XDOC";
			}
		}

		return theMacType;
	}

	/**
	 * Gets the macintosh file type.
	 * 
	 * @param theFile
	 *            This is the file for which we want to get the mac file type.
	 * @return The Macintosh file type.
	 */
	private String getMacTypeForFile( final File theFile )
	{
		Log.logInform(this, "getMacTypeForFile()");

		String theMacType = null;
		String theOs = System.getProperty("os.name");
		Log.logVerboseDebug(this, "The OS = " + theOs);
		Log.logVerboseDebug(this, "The theFile = " + theFile.getAbsolutePath());

		if( OSAnalyzer.isMacOSX(theOs) ) {
			String tempPath = null;
			MacFile theMacFile = new MacFile( theFile, tempPath );

			Log.logVerboseDebug(this, "theMacFile = " + theMacFile);

			if( theFile != null ) {
				String fileType = theMacFile.getFileType( );
				Log.logVerboseDebug(this, "fileType = " + fileType);
				// "????" is treated as an unknown type, so null is returned instead.
				if (fileType != null && !fileType.equals("????")) {
					theMacType = fileType;
				}
			}
		}
		
		Log.logInform(this, "done getMacTypeForFile()");
		
		return theMacType;
	}
	
	/**
     * Gets the local host's Ip address.
     * @return The IP address.
     */
	private String getLocalHostIpAddress( )
	{
		Log.logInform(this, "getLocalHostIpAddress( )");
		
        InetAddress theClientIpAddr = null;
        try {
            theClientIpAddr = InetAddress.getLocalHost();
        } catch (UnknownHostException theUnknownHostException) {
            Log.logError("Unable to get localhost");
            Log.logError(theUnknownHostException);
        }

        Log.logDebug(this, "localhost ip = " + theClientIpAddr.getHostAddress());
        Log.logInform(this, "done getLocalHostIpAddress( )");
		
        return theClientIpAddr.getHostAddress( );
	}

	/**
	 * Function to adjust the time for daylight savings time, shifting it by one hour
	 * when the source time and the current time differ in daylight saving state.
	 *
	 * @param theSourceTime
	 *      The source time that we want to adjust.
	 * @return
	 *      The adjusted source time.
	 */
	private long adjustTimeForDST(long theSourceTime)
	{
		//Get the current time
		Calendar theCurrentTime = Calendar.getInstance();
		// Both calendars come from Calendar.getInstance, so the two zones are the same default
		// zone. Only the instants differ.
		TimeZone theCurrentTimeZone = theCurrentTime.getTimeZone();
		
		//Create a calendar based on the document in order to handle daylight saving's time properly
		Calendar theDocTime = Calendar.getInstance();
		theDocTime.setTime(new Date(theSourceTime));
		TimeZone theDocTimeZone = theDocTime.getTimeZone();
		
		//If the timezones tell us that we actually observe daylight saving's time
		boolean isDSTUsed = theCurrentTimeZone.useDaylightTime();
		// In zones without daylight saving the time is returned unchanged.
		if (isDSTUsed) {
			//Check if either date is in daylight saving's time
			boolean isCurrentTimeDST = theCurrentTimeZone.inDaylightTime(theCurrentTime.getTime());
			boolean isDocTimeDST = theDocTimeZone.inDaylightTime(theDocTime.getTime());
			
			//if the current time is in daylight savings but the document time is not...
			long theOffset = 0;
			// Example: a file modified in January, read in July in a daylight-saving zone, gains
			// 3,600,000 ms. The reverse case loses 3,600,000 ms, and a matching state gives no
			// change.
			if (!isDocTimeDST && isCurrentTimeDST){
				//Adjust for DST
				theOffset = 60*60*1000;
		   	}
		   	//if the document time is in daylight savings but the current time isn't
		   	else if (isDocTimeDST && !isCurrentTimeDST)
		   	{
		   		//Subtract DST
		   		theOffset = -60*60*1000;
		   	}

			theSourceTime += theOffset;
		}
		
		
		return theSourceTime;
	}
}
