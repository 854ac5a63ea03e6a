/*
 * Declares the disconnect task result, a single long value held under the RESULT parameter key.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.disconnect;

import com.seldevia.uc.framework.components.task.ITaskResult;

public interface IDisconnectTaskResult
        extends ITaskResult
{
    public static final String RESULT = "RESULT";

	public long getResult();

	public void setResult( long result );

}
