// Stand-in for the repository client's version labels for the next check in.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfVersionPolicy
{
	public String getSameLabel() throws DfException;

	public String getNextMinorLabel() throws DfException;

	public String getNextMajorLabel() throws DfException;

	public String getBranchLabel() throws DfException;
}
