package com.seldevia.app.fss.components.services.smb.filecachemonitor;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.IResourceFork;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.collections.XMLAppList;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.ContentLocationSpecImpl;
import com.seldevia.app.fss.busobjects.impl.FileImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.FileSpecImpl;
import com.seldevia.app.fss.busobjects.impl.FolderImportObjectImpl;
import com.seldevia.app.fss.busobjects.impl.LockStatusImpl;
import com.seldevia.app.fss.busobjects.impl.RenditionImpl;
import com.seldevia.app.fss.busobjects.impl.ResourceForkImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.drivers.jlan.FSSFileInfo;
import com.seldevia.app.fss.components.services.smb.objectcache.FSSObjectCache;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.components.services.xml.IXMLService;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

/**
 * This class represents a set of records that have be be written out to the permanent repository.
 * Any MacOS resource forks are grouped with their matching data fork so that an import
 * object having a primary rendition and potentially a resource fork as an attachment (and
 * thus being part of the primary rendition) results.
 * 
 * Folders and cabinets remain untouched.
 *
 * Access to the FileSetManifest is provided through getFileSetManifest method.
 *
 */
public class IngestFileSet 
	extends ABaseIngestFileSet
{
	/**
	 * Contains the list of FileWriteRecord for data forks.
	 */
	private List myFiles = new ArrayList();
	
	/**
	 * Contains the mapping of the FileWriteRecord for resource forks.
	 */
	private Map myRFs = new HashMap();
	
	
	/**
	 * The constructor method for this class.
	 * 
	 * @param theKey the key for the current user session
	 */
	public IngestFileSet( FSSSessionKey theKey )
	{
		super( theKey );
	}	// end: IngestFileSet( )
	
	
	/**
	 * Adds a new records.  Resource forks are added to a Map while standard data forks are 
	 * added in a list for later processing.
	 * 
	 * @param theRecord the FileWriteRecord to be added.
	 */
	public void addRecord( FileWriteRecord theRecord )
	{
		if ( theRecord.isResourceFork() )
		{
			addResourceForkRecord( theRecord );
		}
		else
		{
			addFileRecord( theRecord );
		}

	}	// end: addRecord( )
	
	
	/**
	 * Adds a data fork record to the list.
	 * 
	 * @param theRecord the FileWriteRecord to be added.
	 */
	private void addFileRecord( FileWriteRecord theRecord )
	{

		myFiles.add( theRecord );

	}	// end: addFileRecord( )
	
	
	/**
	 * Adds a resource fork record to the Map.
	 * 
	 * @param theRecord the FileWriteRecord to be added.
	 */
	private void addResourceForkRecord( FileWriteRecord theRecord )
	{

		// Keyed by canonical filename, so a later fork with the same name replaces an earlier one.
		// getResourceFork( ) looks the fork up by its own canonical path.
		myRFs.put( theRecord.getCanonicalFilename(), theRecord );

	}	// end: addResourceForkRecord( )
	
	
	/**
	 * Returns a FileSetManifest containing ImportObjects and their corresponding
	 * data and resource forks.
	 * 
	 * @return a file set manifest
	 */
	public FileSetManifest getFileSetManifest( )
	{
		Log.logInform( this, "getFileSetManifest( )" );

		// Group each data fork with its resource fork, if any, so that the
		// resulting import object has 1 primary content and possibly an
		// attachment which is a resource fork.

		// create a map of the import objects that are to be in the final set of
		// objects to process
		Map theNodeTable = new HashMap();

		// now create and append a new link to this list for every one we get
		Iterator theIter = myFiles.iterator();
		while ( theIter.hasNext() )
		{
			FileWriteRecord theRecord = (FileWriteRecord)theIter.next();

			String theCanonicalPath = theRecord.getCanonicalFilename();
			File theFile = new File( theCanonicalPath );

			// Looked up for every record, folders included, but only files take their format from
			// it.
			IResourceFork theRF = getResourceFork( theFile );
			IFormat theFormat = null;

			if ( theRecord.isDirectory() || theRecord.isCabinet() )
			{
				theFormat = getUnknownFormat();
			}
			// Take the format from the resource fork if there is one, otherwise
			// from the filename.
			else
			{
				if ( theRF != null )
				{
					theFormat = getFormat(theRF);
				}
				else
				{
					String theFilename = theCanonicalPath;
					theFormat = getFormat(theFilename);
				}
			}

			// fill in the bits that aren't set yet in the content spec..

			FileSpecImpl theCacheSpec = new FileSpecImpl( theFile );

			// now fill in the target spec
			FileSpecImpl theTargetSpec = new FileSpecImpl();
			theTargetSpec.setSeparator( "/" );
			theTargetSpec.setShare( mySession.getDocbase() );
			theTargetSpec.setPath( theRecord.getTargetDocbasePath() );
			theTargetSpec.setName( theFile.getName() );

			// now put both specs into the content spec

			ContentLocationSpecImpl theContentLocSpec = new ContentLocationSpecImpl();
			theContentLocSpec.setTargetDocbaseFileSpec( theTargetSpec );
			theContentLocSpec.setCacheFileSpec( theCacheSpec );

			RenditionImpl thePrimaryRendition = new RenditionImpl( theContentLocSpec );
			thePrimaryRendition.setFormat( theFormat );

			AbstractBaseImportObjectImpl theImportObject = null;
			// Folder or file is decided here by the file system. The format and node type come
			// from the record flags instead.
			if ( theFile.isDirectory() )
			{
				theImportObject = new FolderImportObjectImpl( theRecord.isCabinet() );
				
			}
			else
			{
				theImportObject = new FileImportObjectImpl( false );
								
				FSSFileInfo theFileInfo = theRecord.getFileInformation();
				// The intercepted modify time is preferred. Otherwise the cache file's time is
				// used, which File.lastModified( ) gives as 0 if the file is missing.
				if ( (theFileInfo != null) && theFileInfo.hasModifyDateTime() )
				{
					// get the time of the modtime of the file...	
					long theTime = theFileInfo.getFileInfo().getModifyDateTime();
					Log.logVerboseDebug( this, "Time from record: " + new Date( theTime ) );
					// Stored as the decimal count of milliseconds.
					thePrimaryRendition.setFileModificationDate( String.valueOf( theTime ) );
				}
				else
				{
					// get the time of the modtime of the file...	
					File theCacheFile = new File( theCacheSpec.getFullPath() );
					long theTime = theCacheFile.lastModified();
					Log.logVerboseDebug( this, "Time from file: " + new Date( theTime ) );
					thePrimaryRendition.setFileModificationDate( String.valueOf( theTime ) );
				}
			}

			// Resolve the object type for this import object
			IObjectType theObjectType = getObjectType( theImportObject );
			theImportObject.setObjectType( theObjectType );

			theImportObject.setPrimaryRendition( thePrimaryRendition );

			// now fill in the name of the object to use
			theImportObject.setName( theFile.getName() );

			if ( theRF != null )
			{
				thePrimaryRendition.setResourceFork( theRF );
				thePrimaryRendition.setMactype( theRF.getMactype() );
			}

			// make the node now as if type is a cabinet it needs to be classified
			// as that a different way than everyone else...
			TreeNode theNode = createNode( theRecord, theImportObject );

			// Save this information for building the tree later
			theNodeTable.put( theFile, theNode );

		}	// end: while ( theIter.hasNext() )


		// Build the manifest containing a tree listing for the entire fileset.

		FileSetManifest theFileSet = createFileSetManifest( theNodeTable );

		Log.logInform( this, "done getFileSetManifest( )" );

		return theFileSet;
	}	// getFileSetManifest( )
	
	
	/**
	 * Gets the ResourceFork information by looking for information specific to 
	 * MacOS X.
	 * 
	 * @param theFile the data fork file being imported
	 * @return ResourceFork information, if any
	 */
	private IResourceFork getResourceFork( File theFile )
	{
	    // Now go thru a bit of effort to build a resource fork object
		File theRFFile = getResourceForkFile( theFile );

		String theMacOSType = null;

		// Check to see if we have a set of type codes we should assign to this object..
		String theOs = mySession.getClientOs();
		// theMacOSType stays null for any other client OS.
		if ( OSAnalyzer.isMacOSX( theOs ) )
		{
			theMacOSType = "Mac OS X";
		}

		IResourceFork theRF = null;
		try
		{
			if ( ( theRFFile != null ) && theRFFile.exists() )
			{
				// lookup
				String theName = theRFFile.getCanonicalPath();
				// If no fork record was added under this name, the lookup gives null, the next
				// call throws, and no fork is returned.
				FileWriteRecord theRFRecord = (FileWriteRecord)myRFs.get( theName );

				// found the FSS object information for our RF object..build the thing by filling in the content spec
				// then installing into a rendition object

				FileSpecImpl theCacheSpec = new FileSpecImpl( theRFFile );

				FileSpecImpl theTargetSpec = new FileSpecImpl();
				theTargetSpec.setSeparator( "/" );
				theTargetSpec.setShare( mySession.getDocbase() );
				theTargetSpec.setPath( theRFRecord.getTargetDocbasePath() );
				theTargetSpec.setName( theRFFile.getName() );

				// now put both specs into the content spec
				ContentLocationSpecImpl theContentLocSpec = new ContentLocationSpecImpl();

				theContentLocSpec.setTargetDocbaseFileSpec( theTargetSpec );
				theContentLocSpec.setCacheFileSpec( theCacheSpec );

				theRF = new ResourceForkImpl( theContentLocSpec );
				theRF.setOs( theMacOSType );
			}
		}

		// Return null for no resource fork
		catch ( Exception theError )
		{
		}

		return theRF;
	}	// end: getResourceFork( )
	
	
	/**
	 * Returns a TreeNode. If an ImportObject with identical target docbase
	 * attributes (share/path) exists in the repository, the data of the
	 * repository object is loaded in this ImportObject.
	 * 
	 * @param theRecord the data fork FileWriteRecord
	 * @param theImportObject the associated ImportObject 
	 * @return a new TreeNode containing an ImportObject
	 */
	private TreeNode createNode( FileWriteRecord theRecord, IImportObject theImportObject )
	{
			ImportObjectType theNodeType = ImportObjectType.FILE;
			if ( theRecord.isCabinet() )
			{
				theNodeType = ImportObjectType.CABINET;
			}
			else if ( theRecord.isDirectory() )
			{
				theNodeType = ImportObjectType.FOLDER;
			}
			
			// create a node with user object...
			ImportObjectTreeNode theNode = new ImportObjectTreeNode( theImportObject, theNodeType );

			// now that we've made the object, lets look up the target on the object
			IRendition thePrimaryRendition = theImportObject.getPrimaryRendition();
			IFileSpec theTargetSpec = thePrimaryRendition.getContentLocationSpec().getTargetDocbaseFileSpec();

			// For example, path "Cab/F" and name "a.doc" give "/Cab/F" after conversion, then
			// "/Cab/F/a.doc", which is looked up in the cache as "\Cab\F\a.doc".
			String theTarget = FSSPathConverter.SMBToDocbase( theTargetSpec.getSeparator() +
					theTargetSpec.getPath() );

			theTarget = theTarget + '/';

			String theTargetName = theTargetSpec.getName();

			// Use the target spec's name if it has one, otherwise the
			// import object's name.
			if ( theTargetName != null && theTargetName.length() > 0 )
			{
				theTarget = theTarget + theTargetName;
			}
			else
			{
				theTarget = theTarget + theImportObject.getName();
			}

			// replace the forward slash with Windows '\'
            String fullTargetPath = theTarget.replace( '/', '\\' );

            Log.logVerboseDebug( this, "Fetching the available XML apps" );
            // Fetching the set of valid XML apps for this object, if any
            try
            {	
            	File theCacheFile = new File( thePrimaryRendition.getContentLocationSpec().getCacheFileSpec().getFullPath() );
            	// Only cache files whose names end in ".xml" (case sensitive) are checked for XML
            	// applications.
            	if( theCacheFile.getName().endsWith( ".xml" ) )
            	{
            		IXMLService theXmlService = (IXMLService) Kernel.getService( "XMLService" );
            		XMLAppList theValidXMLApplications = theXmlService.getValidXMLApplications( mySession.getKey(), theCacheFile );	
	            	
	            	if( theImportObject instanceof FileImportObjectImpl )
	            	{
	            		((FileImportObjectImpl) theImportObject ).setAvailableXMLAppsList( theValidXMLApplications );
						// The first valid application becomes the default.
						if ( theValidXMLApplications != null && theValidXMLApplications.getSize() > 0 )
						{	
							((FileImportObjectImpl) theImportObject ).setXMLApp( theValidXMLApplications.get( 0 ) );
						}
	            	}
            	}
            }
            catch( Exception theError )
            {
            	// A failure here is logged, and the import continues without an XML application.
            	Log.logError( this, "Unable to set the valid XML applications" );
            	Log.logError( this, theError );
            }
            
            Log.logVerboseDebug( this, "Done fetching the available XML apps" );
            
            // now ask the FSS Object Cache whether this object already
			// exists in the docbase. If so, fill this import object with
			// the data of the docbase object.
			try
			{
				DocbaseObject theDbObj = FSSObjectCache.get( mySession.getKey(), fullTargetPath );
				
				// A non-persistent or missing object is treated as new: no id is set and nothing
				// is copied.
				if ( (theDbObj != null) && theDbObj.isPersistent() )
				{
					// The object exists in the docbase, so give the import object its ID

					((AbstractBaseImportObjectImpl)theImportObject).setId( new StringId( theDbObj.getObjectId() ) );

					// When the primary is substituted, the docbase attributes are not applied, and
					// the primary is added as a rendition as well.
					boolean isSubstituting = theDbObj.isPrimarySubstituted();

					// apply the docbase attributes only if the primary rendition is not substituted
					if ( !isSubstituting )
					{
						applyAttributes( theDbObj, theImportObject );
					}

					// copy the lock status if this is a file import object.
					if ( theImportObject instanceof IFileImportObject )
					{
						boolean isLocked = theDbObj.isLocked();
						String theLocker = theDbObj.getUserWithLock();
						LockStatusImpl theLockStatus = new LockStatusImpl( isLocked, theLocker );

						((IFileImportObject)theImportObject).setLockStatus( theLockStatus );

						((IFileImportObject)theImportObject).setReplaceRendition( isSubstituting );

						// When substituting, the primary rendition is also added as a rendition
						if ( isSubstituting )
						{
							((IFileImportObject)theImportObject).addRendition( theImportObject.getPrimaryRendition() );
						}
					}
				}
			}
			catch ( Exception x )
			{
				// Any failure in the lookup is treated as a new object and logged only at debug
				// level.
				Log.logDebug( this, "Attempted to retieve non-existent object from the docbase: " + theTarget
						+ " Assuming this is an new object being imported" );
				Log.logDebug( this, x );
			}

		// now return the constructed object
		return theNode;

	}	// end: createNode( )
	
	
	/**
         * Creates and returns a FileSetManifest containing the hierarchy of
         * ImportObject built with FileWriteRecords.
	 * 
         * @param theNodeTable Map containing the ImportObject
         * @return FileSetManifest containing the ImportObjects
	 */
	private FileSetManifest createFileSetManifest( Map theNodeTable )
	{
		// hang each node under its parent's node if that is in the table,
		// otherwise under the root node

		ImportObjectTreeNode theRootNode = new ImportObjectTreeNode( "ROOT", ImportObjectType.UNKNOWN );

		Iterator theKeys = theNodeTable.keySet().iterator();
		while ( theKeys.hasNext() )
		{
			// find the node that needs to be added to something else
			File theKey = (File)theKeys.next();

			ImportObjectTreeNode theNode = (ImportObjectTreeNode)theNodeTable.get( theKey );

			// find the parent to add this to
			File theParentKey = theKey.getParentFile();
			// A node nests under its parent only if the parent folder is in the same set;
			// otherwise it goes under ROOT. Sibling order follows HashMap iteration, not record
			// order.
			if ( theNodeTable.containsKey( theParentKey ) )
			{
				ImportObjectTreeNode theParentNode = (ImportObjectTreeNode)theNodeTable.get( theParentKey );
				theParentNode.add( theNode );
			}

			// else add to the root of our top level set of items nodes
			else
			{
				// link to root..
				theRootNode.add( theNode );
			}
		}

		// now wrap the tree and put into something that represents a set of file imports
		return new FileSetManifest( theRootNode );

	}	// end: createFileSetManifest( )
	
	
	/**
	 * Checks if there are data forks in the list.
	 */
	public boolean hasDataForks( )
	{
		// Resource fork records are not counted, so a set holding only forks reports no data
		// forks.
		return !myFiles.isEmpty();
	}	// hasDataForks()
	
	
	/**
	 * 
	 * @return the number of files in the list
	 */
	public int getCount( )
	{
		// Counts data fork records only, including any with duplicate paths.
		return myFiles.size();
	}	// end: getCount( )	

}	// end: class IngestFileSet
