/*
 * Runs a transaction in a fresh session taken from the manager on each beginTransaction(), kept in
 * a field for commit and abort. Sessions from newSession() are separate, and both kinds go back to
 * the manager through releaseSession().
 */
package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;

/**
 * A transaction in a session of its own, taken from a session manager.
 */
public class ManagedTransaction implements ITransactionDemarcator
{
    private final IDfSessionManager sessionMgr;
    private final String docbaseName;
    private IDfSession session;

    public ManagedTransaction(IDfSessionManager sessionMgr, String docbaseName)
    {
        this.sessionMgr = sessionMgr;
        this.docbaseName = docbaseName;
    }

    public IDfSession beginTransaction() throws DfException
    {
        session = sessionMgr.newSession(docbaseName);
        session.beginTrans();
        return session;
    }

    /**
     * Needs beginTransaction() first, since the session field is null until then;
     * abortTransaction() checks for that case.
     */
    public void commitTransaction() throws DfException
    {
        session.commitTrans();
    }

    public void abortTransaction() throws DfException
    {
        if (session != null) {
            session.abortTrans();
        }
    }

    public IDfSession newSession() throws DfException
    {
        return sessionMgr.newSession(docbaseName);
    }

    public void releaseSession(IDfSession released)
    {
        if (released != null) {
            sessionMgr.release(released);
        }
    }
}
