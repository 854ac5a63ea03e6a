package com.seldevia.app.fss.components.tasks.connectionmanager.getsimpledocbaselist;

import com.seldevia.uc.framework.components.task.ITaskResult;

import java.util.Vector;

public interface IGetSimpleDocbaseListTaskResult
        extends ITaskResult
{
    /**
     * Parameter key under which the Vector of docbase names is stored.
     */
    public static final String DOCBASE_LIST = "DocbaseList";

	public void setDocbaseNames( Vector theNames );

}
