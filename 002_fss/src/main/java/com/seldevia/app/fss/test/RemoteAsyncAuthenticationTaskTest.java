package com.seldevia.app.fss.test;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.tasks.authentication.IAuthenticationTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class RemoteAsyncAuthenticationTaskTest extends TestCase
{
    public RemoteAsyncAuthenticationTaskTest(String name) 
    {
        super(name);
    }
    
    public static Test suite() 
    {
        TestSuite suite = new TestSuite();
        return suite;
    }
    
	public void testCreate()
	{        
		Log.logDebug(this, "REMOTE ASYNCRONOUS TEST TASK");
		
		String theUser = "demo";
		String thePasswd = "demo";
		
		Log.logDebug(this, "theUser = [" + theUser + "]");
		Log.logDebug(this, "thePasswd = [" + "****" + "]");
		         
		ITask theAuthnTask = 
		  Kernel.createTask("AuthenticationTaskImpl");
		  
		Log.logDebug(this, "theAuthnTask ID" + theAuthnTask.getId());
		
		IAuthenticationTaskContext theAuthnCtxt =
		  (IAuthenticationTaskContext)theAuthnTask.getContext();
		              
		theAuthnCtxt.setRemote(true);
		theAuthnCtxt.setSynchronous(false);
		theAuthnCtxt.setRemoteAddress("192.168.6.146");
		
		try
		{
		  theAuthnTask.process(theAuthnCtxt);
		}
		catch (TaskProcessException e)
		{
		  fail(e.getMessage());
		}
	}
    
    public static void main(String[] args) {
        TestRunner.run(suite());
    }   
}
