package com.seldevia.app.fss.components.services.smb.dtdcache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * DTDObjectCache
 * This class stores the association between each XML file and its associated
 * DTD.  Multiple XML files can be associated with the same DTD, in other
 * words, the XML->DTD relationship is 1-to-many.
 */

public class DTDObjectCache
{
	/**
	 * Keyed by XML path; each XML path holds one DTD path, so adding the same XML path again
	 * replaces its earlier DTD.
	 */
	private Map myMap = Collections.synchronizedMap(new HashMap());

	public DTDObjectCache()
	{
	}

	public synchronized void add(String theXmlPath, String theDtdPath)
	{
		myMap.put(theXmlPath, theDtdPath);
	}

	public synchronized String get(String theXmlPath)
	{
		return(String)myMap.get(theXmlPath);
	}

	public synchronized Object remove(String theXmlPath)
	{
		return myMap.remove(theXmlPath);
	}

	/**
	 * Check whether the specified DTD is associated with any XML.
	 * If so, the DTD should NOT be removed since it's still needed.
	 * 
	 * @param theDtdPath
	 * @return true, if there is an XML file associated with the specified DTD
	 */
	public boolean containsDTD(String theDtdPath)
	{
		// Linear scan over every stored DTD path, stopping at the first match, so the cost grows
		// with the number of XML files cached.
		boolean containsDTD = false;
		Collection theDtds = myMap.values();
		Iterator theIterator = theDtds.iterator();
		while (theIterator.hasNext())
		{
			String theDtd = (String)theIterator.next();
			// Stored DTD paths must be non-null for this comparison.
			if (theDtd.equals(theDtdPath))
			{
				containsDTD = true;
				break;
			}
		}
		return containsDTD;
	}
}
