package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

/**
 * Brackets docbase work in one transaction, and hands out further sessions for work done apart
 * from it.
 */
public interface ITransactionDemarcator
{
    /**
     * @return the session the transaction's work is done in
     */
    IDfSession beginTransaction() throws DfException;

    void commitTransaction() throws DfException;

    /**
     * Undoes everything done in the session since beginTransaction().
     */
    void abortTransaction() throws DfException;

    /**
     * @return a session outside the transaction, to be given back with releaseSession()
     */
    IDfSession newSession() throws DfException;

    /**
     * Gives back a session from beginTransaction() or newSession(). Null is ignored.
     */
    void releaseSession(IDfSession session);
}
