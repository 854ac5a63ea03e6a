/*
 * Builds the attribute definition XML for one object type. It reads the type and the session key
 * from the context, asks the service for the definitions and stores their XML in the task result.
 */
package com.seldevia.app.fss.components.tasks.attributedefn;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.components.services.attributedefn.IAttributeDefinitionService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class AttributeDefinitionTaskImpl extends BaseTaskImpl implements
        ITask
{
	public void processImpl(ITaskContext theTaskContext)
	{
		Log.logDebug(this, "processImpl()");

		// The caller must pass an IAttributeDefinitionTaskContext; any other context makes this
		// cast throw ClassCastException.
		IAttributeDefinitionTaskContext theCtxt =
			(IAttributeDefinitionTaskContext) theTaskContext;

		String theObjectType = theCtxt.getObjectType();
		// Null when no key was set or the stored string failed to parse; it goes to the service
		// unchanged.
		FSSSessionKey theKey = theCtxt.getSessionKey();
		IAttributeDefinitionService theAttrDefinitionService = (IAttributeDefinitionService) Kernel.getService("AttributeDefinitionService");
		AttributeDefinitionList theAttrDefnList = theAttrDefinitionService.getAttributeDefinitions(theKey, theObjectType);
		// The result must already be attached to the context and must implement
		// IAttributeDefinitionTaskResult.
		IAttributeDefinitionTaskResult theResult =
			(IAttributeDefinitionTaskResult) theTaskContext.getResult();

		theResult.setAttributeDefinitionXML(theAttrDefnList.toXmlString());

		Log.logDebug(this, "Done processImpl()");
	}

}
