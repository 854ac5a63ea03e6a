package com.seldevia.app.fss.components.services.smb.managers;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;

import java.io.File;
import java.io.IOException;

public class CacheManager
{
	private static CacheManager ourInstance;

	synchronized public static CacheManager getInstance( )
	{
		if ( ourInstance == null )
		{
			ourInstance = new CacheManager( );
		}

		return ourInstance;
	}

	public void deleteFile( FSSSessionKey theKey, String theFileToDelete )
			throws IOException
	{
		// Map the SMB path to its cache location and delete it
		String theFilename = FSSPathConverter.SMBToCache( theKey, theFileToDelete );
		File theFile = new File( theFilename );

		// File.delete only removes an empty directory, so the contents are deleted first. A
		// missing path raises no error.
		if ( theFile.isDirectory( ) )
		{
			deleteDirectory( theFile );
		}

		theFile.delete( );
	}

	/**
	 * Depth-first. Each subdirectory is emptied before it is deleted, and the top directory is
	 * left for the caller to delete.
	 */
	private void deleteDirectory( File directory )
	{
		File[] theFiles = directory.listFiles( );

		int theFileCount = theFiles.length;
		for ( int i = 0; i < theFileCount; i++ )
		{
			File theFile = theFiles[i];

			if ( theFile.isDirectory( ) )
			{
				deleteDirectory( theFile );
			}

			theFile.delete( );
		}
	}

	public void renameFile( FSSSessionKey theKey, String theOldName, String theNewName )
	{
	    String theOldFQName = FSSPathConverter.SMBToCache( theKey, theOldName );
	    String theNewFQName = FSSPathConverter.SMBToCache( theKey, theNewName );

	    File theOldFile = new File( theOldFQName );
	    File theNewFile = new File( theNewFQName );

	    // Both names are converted with the same key, so the rename stays within that session's
	    // cache mapping.
	    theOldFile.renameTo( theNewFile );
	}

	/**
	 * Renames an entry in the cache. theTargetDir is a docbase path that is
	 * converted to its cache location; theOriginalName is renamed to theNewName
	 * within that directory.
	 */
	public static void renameDirectory( FSSSessionKey theKey, String theTargetDir, String theOriginalName, String theNewName )
	{
		// Get the path to the directory specified by theTargetDir
		String theDirectory = FSSPathConverter.docbaseToCache( theKey, theTargetDir );

	    // Only the directory is converted. The two names are used as given, relative to it.
	    File theOriginalFile = new File( theDirectory, theOriginalName );
	    File theNewFile = new File( theDirectory, theNewName );

	    theOriginalFile.renameTo( theNewFile );
	}



}
