/*
 * Runs a framework "DisconnectTask" for the server and session key given through the setters.
 * execute builds the task, fills its context, processes it, and stores the task result on the
 * request. getTaskResults then exposes the parameters of that stored result. Both setters must be
 * called before execute, since each value is copied into the task context as it stands.
 */
package com.seldevia.app.fss.system.requests;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.connectionmanager.disconnect.IDisconnectTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.disconnect.IDisconnectTaskResult;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.system.requests.BaseRequest;

import java.util.Hashtable;

public class DisconnectFromShare extends BaseRequest
{
	/**
	 * Stays null until setSessionKey is called and is handed to the task context unchanged.
	 */
	private FSSSessionKey mySessionKey;
	private String myServer;

   /**
     * Constructor
     */
    public DisconnectFromShare()
    {
        super();
    }
    
   public void execute() throws Exception
   {
   		destroySMBConnection();
    }
    
   private void destroySMBConnection() throws TaskProcessException
   {
		ITask theTask = Kernel.createTask("DisconnectTask");
		Log.logDebug(this, theTask);
		Log.logDebug(this, theTask.getContext());
    		
		IDisconnectTaskContext theCtxt = (IDisconnectTaskContext)theTask.getContext();
		theCtxt.setServerIpAddress(myServer);
		theCtxt.setSessionKey(mySessionKey);
		
		theTask.process(theCtxt);
		// Re-reads the context after processing, so the result comes from whatever context the
		// task holds once it has run.
		theCtxt = (IDisconnectTaskContext)theTask.getContext();
   		   
		IDisconnectTaskResult theResult = (IDisconnectTaskResult)theCtxt.getResult();
	    // Stores the result on the request, which is where getTaskResults reads it from
	    // afterwards.
	    setTaskResult(theResult);
	        
	    long theOsReturnCode = theResult.getResult();
	    Log.logDebug(this, "Connect task OS return code = " + theOsReturnCode);
   }
   
    /**
     * Only meaningful after execute, because it reads the parameters of the result stored there.
     */
    public Hashtable getTaskResults()
    {
       return getTaskResult().getParameters();
    }
    
   public void setSessionKey(FSSSessionKey theKey)
    {
    	mySessionKey = theKey;
    }
    
    public void setServerName(String theServer)
    {
    	myServer = theServer;
    }
}
