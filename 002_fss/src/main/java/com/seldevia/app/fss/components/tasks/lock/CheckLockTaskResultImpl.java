/*
 * Keeps a lock status in the task result as an XML string: setLockStatus serializes it with
 * toXmlString, and the getter parses it back.
 */
package com.seldevia.app.fss.components.tasks.lock;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.common.xmlhandler.XMLHandlingException;
import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.busobjects.impl.LockStatusImpl;
import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class CheckLockTaskResultImpl
	extends BaseTaskResultImpl
	implements ICheckLockTaskResult {

	public ILockStatus getLockSatus() {
		
		ILockStatus theLockStatus = new LockStatusImpl();
		
		String theXml = this.getParameter(LOCK_STATUS);
		XMLHandler theXmlHandler = new XMLHandler();
		
		try {
			// If parsing fails, the error is logged and the default LockStatusImpl built
			// beforehand is returned instead of an exception reaching the caller.
			theLockStatus = (ILockStatus) theXmlHandler.parse(theXml);
		} catch ( XMLHandlingException theError ) {
			Log.logError(this, theError);
			// Fall back to the default lock status
		}
		
		return theLockStatus;
		
	}

	public void setLockStatus(ILockStatus theLockStatus) {
		this.setParameter(LOCK_STATUS, theLockStatus.toXmlString());
	}
}
