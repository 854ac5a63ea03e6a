package com.seldevia.app.fss.components.services.objecttype;

import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;

/**
 * Filter syntax: "name+" keeps every type, and "name-" keeps every type except name. Any other
 * value keeps only theBaseObjectType. The default type is kept in every case.
 */
public class ObjectTypeFilterer
{
	/**
	 * applies the filters defined in theFilter.
	 * @param theList the object type list to filter.
	 * @param theBaseObjectType the base object type.
	 * @param theDefaulObjectType the default object type.
	 * @param theFilter the filter definition to apply.
	 * @return the ObjectTypeList.
	 */
	public static
	ObjectTypeList filterObjectTypes(ObjectTypeList theList, String theBaseObjectType, String theDefaulObjectType, String theFilter)
	{
		boolean isIncluded = false;
		boolean isExcluded = false;

		// determine the include, exclude rule based on the filter value suffix
		if (theFilter.endsWith("+"))
		{
			theBaseObjectType = theFilter.substring(0, theFilter.length() - 1);
			isIncluded = true;
		}
		else if (theFilter.endsWith("-"))
		{
			theBaseObjectType = theFilter.substring(0, theFilter.length() - 1);
			isExcluded = true;
		}

		// create an empty object type list to hold the filtered types
		ObjectTypeList theFilteredList = new ObjectTypeList();
		// The result takes the source list's base type, not the name parsed from the filter.
		theFilteredList.setBaseObjectType(theList.getBaseObjectType());

		int theSize = theList.getSize();
		for (int i = 0; i < theSize; i++)
		{
			IObjectType theObjectType = theList.get(i);
			String theObjectTypeName = theObjectType.getName();

			// always pick up the default object type regardless of include/exclude
			if (theObjectTypeName.equals(theDefaulObjectType))
			{
				theFilteredList.add(theObjectType);
			}
			// pick up all the object types
			else if (isIncluded)
			{
				theFilteredList.add(theObjectType);
			}
			// pick up all the object types, except for the object type being excluded
			else if (isExcluded && !theObjectTypeName.equals(theBaseObjectType))
			{
				theFilteredList.add(theObjectType);
			}
			// pick up just the single base object type
			else if (!isIncluded && !isExcluded && (theObjectTypeName.equals(theBaseObjectType)))
			{
				// Scanning stops here, so a default listed after the base type is not picked up.
				theFilteredList.add(theObjectType);
				// exit loop on first occurance of the base object type
				break;
			}
		}
		return theFilteredList;
	}
	
}
