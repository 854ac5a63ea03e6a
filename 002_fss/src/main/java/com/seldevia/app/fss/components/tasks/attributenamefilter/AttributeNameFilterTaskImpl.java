/*
 * Runs the attribute name filter task: it reads the session key and object type from the context,
 * asks the filter service registered with the kernel for the matching attribute names, and stores
 * that array in the context's result. The context and result are cast to their filter-specific
 * interfaces, so the task must be given an attribute name filter context whose result is an
 * attribute name filter result, or the casts fail.
 */
package com.seldevia.app.fss.components.tasks.attributenamefilter;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.attributenamefilter.IAttributeNameFilterService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

// Impl class for the ITask interface
public class AttributeNameFilterTaskImpl extends BaseTaskImpl implements ITask
{

    public void processImpl(ITaskContext taskContext)
    {
        Log.logDebug(this, "processImpl()");

        // We know this is really an IAttributeNameFilterTaskContext
        IAttributeNameFilterTaskContext theCtxt = (IAttributeNameFilterTaskContext)taskContext;

        // Set up variables used through out the method
        String theObjectType = "";
        FSSSessionKey theKey = null;
        IAttributeNameFilterService theAttrNameFilterService = null;
        String[] theAttrNames = null;
        IAttributeNameFilterTaskResult theResult = null;

        // Extract data
        theObjectType = theCtxt.getObjectType();
        theKey = theCtxt.getSessionKey();
      
        // Get service and do work
        theAttrNameFilterService = (IAttributeNameFilterService)Kernel.getService("AttributeNameFilterService");
        // The array is stored unchanged, so a null or empty array from the service becomes the
        // task's result as it is.
        theAttrNames = theAttrNameFilterService.getFilteredAttributeNames(theKey, theObjectType);

        // Set outputs
        theResult = (IAttributeNameFilterTaskResult) taskContext.getResult();
        theResult.setAttributeNames(theAttrNames);
       
        Log.logDebug(this, "Done processImpl()");
    }
    
}
