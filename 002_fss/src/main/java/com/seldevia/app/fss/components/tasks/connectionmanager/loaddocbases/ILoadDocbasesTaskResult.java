/*
 * Task result contract that exposes a docbase list as a single XML string, with a constant naming
 * that value.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.loaddocbases;

import com.seldevia.uc.framework.components.task.ITaskResult;

public interface ILoadDocbasesTaskResult extends ITaskResult
{
    public static final String DOCBASE_LIST = "DocbaseList";

    public void setDocbaseListXML(String theXml);

    public String getDocbaseListXML();
}
