// Stand-in for the repository client's document, which may be a virtual document.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public interface IDfDocument
	extends IDfSysObject
{
	public void setIsVirtualDocument(boolean isVirtual) throws DfException;

	public IDfVirtualDocument asVirtualDocument(String theLateBindingLabel, boolean followRootAssembly) throws DfException;
}
