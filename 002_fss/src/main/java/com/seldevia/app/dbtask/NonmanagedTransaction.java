package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;

/**
 * A transaction in a session the caller owns. Releasing that session leaves it open.
 */
public class NonmanagedTransaction implements ITransactionDemarcator
{
    private final IDfSession session;

    public NonmanagedTransaction(IDfSession session)
    {
        this.session = session;
    }

    public IDfSession beginTransaction() throws DfException
    {
        session.beginTrans();
        return session;
    }

    public void commitTransaction() throws DfException
    {
        session.commitTrans();
    }

    public void abortTransaction() throws DfException
    {
        session.abortTrans();
    }

    /**
     * @return a new session from the manager of the caller's session, or the caller's session
     * when it has no manager.
     */
    public IDfSession newSession() throws DfException
    {
        IDfSessionManager sessionMgr = session.getSessionManager();
        if (sessionMgr == null) {
            return session;
        }
        return sessionMgr.newSession(session.getDocbaseName());
    }

    public void releaseSession(IDfSession released)
    {
        if (released != null && released != session) {
            released.getSessionManager().release(released);
        }
    }
}
