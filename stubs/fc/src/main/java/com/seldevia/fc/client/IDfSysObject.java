// Stand-in for the repository client's sysobject: named, foldered, versioned, lockable object with content.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

public interface IDfSysObject
	extends IDfPersistentObject
{
	public String getObjectName() throws DfException;

	public void setObjectName(String theName) throws DfException;

	public String getContentType() throws DfException;

	public void setContentType(String theFormat) throws DfException;

	public long getContentSize() throws DfException;

	public IDfTime getCreationDate() throws DfException;

	public IDfTime getModifyDate() throws DfException;

	public IDfTime getAccessDate() throws DfException;

	public String getLockOwner() throws DfException;

	public int getPermit() throws DfException;

	public boolean isHidden() throws DfException;

	public boolean isVirtualDocument() throws DfException;

	public boolean getLatestFlag() throws DfException;

	public IDfVersionPolicy getVersionPolicy() throws DfException;

	public IDfValidator getValidator() throws DfException;

	public IDfCollection getRenditions(String theColumns) throws DfException;

	public IDfId checkout() throws DfException;

	public void cancelCheckout() throws DfException;

	public void saveLock() throws DfException;

	public void link(String theFolderId) throws DfException;

	public void unlink(String theFolderId) throws DfException;

	public String getFileEx(String thePath, String theFormat, int thePage, boolean isOtherFile) throws DfException;

	public void setFile(String thePath) throws DfException;

	public IDfId checkin(boolean keepLock, String theVersionLabels) throws DfException;

	public void mark(String theVersionLabels) throws DfException;

	public void addRendition(String thePath, String theFormat) throws DfException;

	public void removeRendition(String theFormat) throws DfException;

	public boolean hasPart(IDfId theComponentId) throws DfException;

	public void appendPart(IDfId theComponentId) throws DfException;

	public void removePart(IDfId theComponentId) throws DfException;

	public void attachPolicy(IDfId thePolicyId, String theState) throws DfException;
}
