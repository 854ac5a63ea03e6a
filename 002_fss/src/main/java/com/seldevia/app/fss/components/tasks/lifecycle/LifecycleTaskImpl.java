/*
 * Looks up lifecycles for one object type. It reads the session key and object type from the
 * context, then asks the lifecycle service obtained from the kernel for the matching lifecycles.
 * It writes the list into the context's result as XML.
 */
package com.seldevia.app.fss.components.tasks.lifecycle;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.collections.LifecycleList;
import com.seldevia.app.fss.components.services.lifecycle.ILifecycleService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class LifecycleTaskImpl extends BaseTaskImpl implements ITask
{
	public void processImpl(ITaskContext iTaskContext)
	{
		Log.logInform(this, "processImpl()");
		// The caller must pass an ILifecycleTaskContext here, because any other context type makes
		// this cast throw ClassCastException.
		ILifecycleTaskContext theCtxt = (ILifecycleTaskContext) iTaskContext;
		FSSSessionKey theKey = theCtxt.getSessionKey();
		
		String theObjectType = theCtxt.getObjectType();
		
		ILifecycleService theLifecycleService = (ILifecycleService) Kernel.getService(
			"LifecycleService");
		
		LifecycleList theLifecycles =
			theLifecycleService.getLifecycles(theKey, theObjectType);
		
		// A result that implements ILifecycleTaskResult must already be attached to the context,
		// or this cast fails.
		ILifecycleTaskResult theResult = (ILifecycleTaskResult) iTaskContext.getResult();
		
		theResult.setLifecycleListXML(theLifecycles.toXmlString());
		Log.logInform(this, "Done processImpl()");
	}
}
