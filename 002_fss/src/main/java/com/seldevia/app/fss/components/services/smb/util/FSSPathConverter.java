package com.seldevia.app.fss.components.services.smb.util;

import com.seldevia.app.common.util.StringUtils;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.starla.server.filesys.FileName;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * This class contains static utility functions to convert from one Path format
 * to another. It works with windows, docbase, and cache paths.
 *
 * Macintosh paths are actually short-circuited by virtue of the fact that they are treated no differently
 * than windows paths from an smb standpoint.
 */
public class FSSPathConverter
{
	/**
	 * Convert theSMBPath to a docbase path by converting the windows style
	 * path separator character ('\\') to a docbase path separator (i.e. '/')
	 * 
	 * @param theSMBPath -- the smb path to convert
	 * 
	 * @return the docbase path equivalent to theSMBPath 
	 */
	static public String SMBToDocbase(String theSMBPath)
	{
		// Replaces every backslash: "\db\cab\f" becomes "/db/cab/f". A null path throws
		// NullPointerException.
		return theSMBPath.replace('\\', '/');
	}
	
	/**
	 * Convert theSMBPath to a cache path by tacking on to the 
	 * cache root for theKey
	 * 
	 * @param theKey  -- the session key
	 * @param theSMBPath -- the SMB path
	 * 
	 * @return the cache path for theKey
	 */
	static public String SMBToCache(FSSSessionKey theKey, String theSMBPath)
	{
		// Uses the cache root of the session registered for theKey.
		IFSSSession					theSession = FSSSessionManager.getSession(theKey);
		String						theCacheRoot = theSession.getCacheRoot();
		
		// No filename is passed, so only the root and the path are joined, using the local
		// platform's separator.
		return FileName.buildPath(theCacheRoot, theSMBPath, null, 
										File.separatorChar);
	}
	
	/**
	 * Convert theCachePath to a docbase path by converting theCachePath to an
	 * SMB path and then converting the SMB path to a docbase path
	 * 
	 * @param theKey   -- the session key
	 * @param theCachePath  -- the cache path
	 * 
	 * @return the docbase path
	 */
	static  public String cacheToDocbase(FSSSessionKey theKey, String theCachePath)
	{
		// Cache path to SMB path, then SMB to docbase; the cache root is stripped first.
		String						theSMBPath = cacheToSMB(theKey, theCachePath);
		
		return SMBToDocbase(theSMBPath);
	}
	
	/**
	 * Convert theCachePath to an SMB path given theKey
	 * 
	 * @param theKey -- the session key
	 * @param theCachePath -- the cache path
	 * 
	 * @return the SMB path equivalent to theCachePath
	 */
	static public String cacheToSMB(FSSSessionKey theKey, String theCachePath)
	{
		IFSSSession					theSession = FSSSessionManager.getSession(theKey);
		String						theCacheRoot = theSession.getCacheRoot();
		
		// Strips by length only and never checks the prefix. Root "C:\cache" (8 chars) and
		// "C:\cache\db\x" give "\db\x". A path shorter than the root throws
		// StringIndexOutOfBoundsException.
		return theCachePath.substring(theCacheRoot.length()).replace(File.separatorChar, '\\');
	}

	/**
	 * Convert theDocbasePath to an smb path by converting the docbase
	 * path separator ('/') to the windows path separator ('\\')
	 * 
	 * @param theDocbasePath -- the docbase path
	 * 
	 * @return the SMB path
	 */
	static public String docbaseToSMB(String theDocbasePath)
	{
		// Exact inverse of SMBToDocbase for paths without a literal '\' in a name.
		return theDocbasePath.replace('/', '\\');
	}
	
	/**
	 * Convert theDocbasePath to a cache path by converting it to an SMB path
	 * and then to a cache path.
	 * 
	 * @param theKey  -- the session key
	 * @param theDocbasePath -- the docbase path
	 * 
	 * @return the cache equivalent of theDocbasePath
	 */
	static public String docbaseToCache(FSSSessionKey theKey, String theDocbasePath)
	{
		// Docbase to SMB first, then SMB to cache.
		String							theSMBPath = docbaseToSMB(theDocbasePath);
		
		return SMBToCache(theKey, theSMBPath);
	}
	
	/**
	 * Maps thePath against theRootPath using FileName.mapPath.
	 * 
	 * @param theRootPath -- the base path
	 * @param thePath   -- the path to map
	 * 
	 * @return the mapped path
	 */
	static public String mapPath(String theRootPath, String thePath) throws FileNotFoundException
	{
		return FileName.mapPath(theRootPath, thePath);
	}
	
	/**
	 *  split a path string using the specified separator creating a new String
	 *  array.
	 *
	 *@param  thePath  Path string
	 *@param  theSeparator   Path separator character.
	 *
	 *@return String[] String array with each path element as an entry.
	 */
	public static String[] splitPath(String thePath, char theSeparator)
	{
		return FileName.splitPath(thePath,theSeparator);
	}
	
	/**
	 *  Build a path from the three components device, path and filename. Exclude
	 *  the device or filename if null. The path should always be supplied.
	 *
	 * @param dev -- the device (i.e. C:)
	 *@param  path  The path
	 *@param  filename The filename
	 *@param  theSeparator The path separator to use
	 *
	 *@return The full path string
	 */
	public static String buildPath( String dev, String path, String filename, char theSeparator) 
	{
	    return FileName.buildPath( dev, path, filename, theSeparator);
	}
	
	/**
	 * An empty SMB path or one with at most one separator denotes a cabinet.
	 */
	static public boolean isCabinet(String theSMBPath)
	{
		// Counts backslashes only, so the path must already be in SMB form. "\cab1" has 1 and is a
		// cabinet; "\cab1\f" has 2 and is not.
		int						theSlashCount = StringUtils.getCharacterCount(theSMBPath, '\\');
		boolean				isCabinet = theSMBPath.equals("") || 
		                                theSlashCount <= 1;

		return isCabinet;
	}
}
