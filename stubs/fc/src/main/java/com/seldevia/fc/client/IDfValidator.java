// Stand-in for the repository client's validator of an object's attribute values against the data dictionary.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfValidator
{
	public void validateAll(Object theValues, boolean isRecurse) throws DfException;
}
