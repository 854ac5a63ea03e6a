// Stand-in for the repository client's session with one docbase as one user.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfList;

public interface IDfSession
{
	public String getLoginUserName() throws DfException;

	public IDfUser getUser(String theUserName) throws DfException;

	public String getDocbaseName() throws DfException;

	public IDfSessionManager getSessionManager();

	public IDfType getType(String theTypeName) throws DfException;

	public IDfPersistentObject getObject(IDfId theId) throws DfException;

	public IDfPersistentObject getObjectByPath(String thePath) throws DfException;

	public IDfPersistentObject getObjectByQualification(String theQualification) throws DfException;

	public IDfPersistentObject newObject(String theTypeName) throws DfException;

	public String getSessionId();

	public void beginTrans() throws DfException;

	public void commitTrans() throws DfException;

	public void abortTrans() throws DfException;

	public IDfCollection apply(String theObjectId, String theMethod, IDfList theArgs, IDfList theDataTypes, IDfList theValues)
		throws DfException;
}
