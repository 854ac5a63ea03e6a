package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.fc.client.IDfSession;

import java.util.Collection;

/**
 * Operations of a file set node. The collections and size cover the node and all its descendants,
 * because each parent rolls up its children's values.
 */
public interface IFileSetOperationNode
{
    /**
     * Perform docbase operations.
     * @param session
     * @throws FileSetException
     */
    void doDocbaseOperation(IDfSession session) throws FileSetException;

    /** Prepare for docbase operations. */
    void prepareDocbaseOperation() throws FileSetException;

    /** @return List of file objects representing the cache files to be cleaned.*/
    Collection getAllCacheCleanList();

    /** @return List of life cycle attachments. */
    Collection getAllLifeCycleList();

    /** @return Failed checkin list. */
    Collection getAllFailedCheckinList();

    /** @return Total size of contents associated with this node and its children.*/
    float getAllContentSize();
}
