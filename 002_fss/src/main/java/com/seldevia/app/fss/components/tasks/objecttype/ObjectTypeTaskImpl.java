/*
 * Builds the list of object types under a requested base type and returns it as XML. The base type
 * name from the context selects one of three ObjectTypeService queries. The service is looked up
 * from the Kernel by name, and the resulting list is serialized into the task result.
 */
package com.seldevia.app.fss.components.tasks.objecttype;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;
import com.seldevia.app.fss.components.services.objecttype.IObjectTypeService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class ObjectTypeTaskImpl 
	extends BaseTaskImpl
	implements ITask {
	
	@Override
	public void processImpl(ITaskContext taskContext) {
		
		Log.logInform(this, "processImpl()");
		
    IObjectTypeTaskContext theCtxt = (IObjectTypeTaskContext) taskContext;
    FSSSessionKey theKey = theCtxt.getSessionKey();
    String theBaseObjectType = theCtxt.getBaseObjectType();

		IObjectTypeService theObjectTypeService = (IObjectTypeService)
			Kernel.getService("ObjectTypeService");
		
 		ObjectTypeList theObjectTypes = null;
		// Matching ignores case, so DM_FOLDER picks the folder query. A null base type throws
		// NullPointerException here.
		if ( theBaseObjectType.equalsIgnoreCase("dm_cabinet") ) {
			theObjectTypes = 
			  theObjectTypeService.getAllCabinetObjectTypes(theKey);
		} else if ( theBaseObjectType.equalsIgnoreCase("dm_folder") ) {
			theObjectTypes = 
			  theObjectTypeService.getAllFolderObjectTypes(theKey);
		} else if ( theBaseObjectType.equalsIgnoreCase("dm_document") ) {
			theObjectTypes = 
			  theObjectTypeService.getAllDocumentObjectTypes(theKey);
		} else {
			 // Any other name yields an empty list tagged with that name, so toXmlString below
			 // still has a list to serialize.
			 theObjectTypes = new ObjectTypeList(); //make sure the ret value it not null
			 theObjectTypes.setBaseObjectType(theBaseObjectType);
	  }
		
		IObjectTypeTaskResult theResult = (IObjectTypeTaskResult)
			taskContext.getResult();
		theResult.setObjectTypeListXML(theObjectTypes.toXmlString());
	
		Log.logInform(this, "Done processImpl()");
	}
	
}
