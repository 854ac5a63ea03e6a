/*
 * Fetches the metadata templates for the context's session key from FSSTemplateService and returns
 * them as strings. Each object type is replaced by its name, and each template list by its XML
 * text. The table is stored on the context's result object, which must implement
 * ITemplateTaskResult.
 */
package com.seldevia.app.fss.components.tasks.template;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.template.impl.FSSTemplateService;
import com.seldevia.app.fss.components.services.template.impl.MetadataTemplateList;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Hashtable;
import java.util.Iterator;

public class TemplateTaskImpl extends BaseTaskImpl
	implements ITask
{

	public void processImpl(ITaskContext taskContext)
	{
		Log.logInform(this, "processImpl()");
		
		IFSSTaskContext theCtxt = (IFSSTaskContext)taskContext;
		FSSSessionKey theKey = theCtxt.getSessionKey();
		
		// Get the templates as objects
		Hashtable theTemplates = FSSTemplateService.getTemplates(theKey);
		
		// Convert the templates to Strings
		Hashtable theResultsTable = new Hashtable(theTemplates.size());
		IObjectType theObjectType;
		MetadataTemplateList theList;
		Iterator theIterator = theTemplates.keySet().iterator();
		while ( theIterator.hasNext() )
		{
			theObjectType = (IObjectType)theIterator.next();
			theList = (MetadataTemplateList)theTemplates.get(theObjectType);
			// Two types with the same name collide, and the one reached later in Hashtable's
			// unspecified order wins. Hashtable also throws NullPointerException on a null name or
			// XML string.
			theResultsTable.put(theObjectType.getName(), theList.toXmlString());
		}
		
		// Set the results
		ITemplateTaskResult theResult = (ITemplateTaskResult)taskContext.getResult();
		theResult.setTemplatesTable(theResultsTable);
		
		Log.logInform(this, " Done processImpl()");
	}

}
