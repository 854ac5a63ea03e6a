/*
 * Holds the connect task's numeric outcome as a Double parameter and reads it back as a long,
 * giving -1 when none was set.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.connect;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class ConnectTaskResultImpl extends BaseTaskResultImpl implements IConnectTaskResult {
	public ConnectTaskResultImpl() {
		super();
	}


	// <editor-fold defaultstate="collapsed" desc="Accessor methods">
	public long getResult() {
		// A missing value gives -1, so a stored result of -1 looks the same as no result.
		Double result = (Double) getParameterObject(RESULT);
		if (null != result)
			return result.longValue();
		else
			return -1;
	}


	public void setResult(long result) {
		// The long is boxed as a Double, so values above 2^53 lose precision, e.g. 2^53+1 reads
		// back as 2^53.
		setParameter(RESULT, new Double(result));
	}
	// </editor-fold>
}
