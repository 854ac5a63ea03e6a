/*
 * Holds a set of hidden path strings. Duplicates collapse, so a path hidden twice is cleared by a
 * single unhide, which reports whether the path was present.
 */
package com.seldevia.app.fss.components.services.smb.hiddencache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HiddenObjectCache
{
	private Set mySet = Collections.synchronizedSet( new HashSet( ) );
	
	public HiddenObjectCache( )
	{}

	synchronized public void hide( String thePath )
	{
		mySet.add( thePath );
	}
	
	synchronized public boolean contains( String thePath )
	{
		return mySet.contains( thePath );
	}
	
	synchronized public boolean unhide( String thePath )
	{
		return mySet.remove( thePath );
	}
	
}
