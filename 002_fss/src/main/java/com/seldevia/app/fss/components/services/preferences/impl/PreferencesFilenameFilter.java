/*
 * A file-name filter that accepts every directory and any file whose name ends in ".preferences"
 * in any case, such as "User.PREFERENCES".
 */
package com.seldevia.app.fss.components.services.preferences.impl;

import java.io.File;
import java.io.FilenameFilter;

class PreferencesFilenameFilter
	implements FilenameFilter
{
	private static final String
		FILE_EXT = ".preferences";
	
	public boolean
		accept(
			File theParentDir,
			String theFilename )
	{
		boolean accept = false;
			
		// Resolving the name against the parent makes isDirectory check the real entry and not a
		// path relative to the working directory.
		File testDir = new File(theParentDir, theFilename);
		
		if (testDir.isDirectory())
		{				
			accept = true;		// Accept all directory names
		}
			
		// Retain all files with the .preferences extension
		if (theFilename.toLowerCase().endsWith(FILE_EXT))
		{				
			accept = true;
		}
			
		return accept;
	}
}
