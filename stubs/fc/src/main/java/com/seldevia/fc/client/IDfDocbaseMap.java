// Stand-in for the repository client's list of known docbases.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfDocbaseMap
{
	public int getDocbaseCount() throws DfException;

	public String getDocbaseName(int theIndex) throws DfException;

	public String getDocbaseDescription(int theIndex) throws DfException;

	public String getDocbaseId(int theIndex) throws DfException;

	public String getServerVersion(int theIndex) throws DfException;
}
