/*
 * Stores the docbase list XML as a named parameter of the base task result and reads it back by
 * the same DOCBASE_LIST key.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.loaddocbases;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class LoadDocbasesTaskResultResultImpl extends BaseTaskResultImpl implements ILoadDocbasesTaskResult

{
    public void setDocbaseListXML(String theXml)
    {
        setParameter(ILoadDocbasesTaskResult.DOCBASE_LIST, theXml);
    }

    public String getDocbaseListXML()
    {
        return getParameter(ILoadDocbasesTaskResult.DOCBASE_LIST);
    }

}
