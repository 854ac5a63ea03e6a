package com.seldevia.app.fss.components.tasks.format;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.collections.FormatList;
import com.seldevia.app.fss.components.services.format.IFormatService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class FormatTaskImpl extends BaseTaskImpl implements ITask
{
  /**
 * Retrieves the format list from the format service and stores its XML
 * in the task result
 * @param taskContext
 */
  public void processImpl(ITaskContext taskContext)
  {
      Log.logInform(this, "processImpl()");
    //Get the context
    IFSSTaskContext theCtxt = ((IFSSTaskContext) taskContext);
    //Get the session key
    FSSSessionKey theKey = theCtxt.getSessionKey();

    //Hook the format service
    IFormatService theFormatService = (IFormatService)
              Kernel.getService("FormatService");

    //Attempt to retrieve the format list
    FormatList theFormatList = theFormatService.getFormats(theKey);

    //Set the XML
    IFormatTaskResult theResult = (IFormatTaskResult) taskContext.getResult();
    // The cast above requires the context's result to be an IFormatTaskResult. The format service
    // must return a list, or toXmlString throws before anything is stored.
    theResult.setFormatListXML(theFormatList.toXmlString());

      Log.logInform(this, " Done processImpl()");
  }//endprocessImpl
}//endFormatTaskImpl
