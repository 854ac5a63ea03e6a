/*
 * Runs a "LoadDocbasesTask" remotely and synchronously with a session key built for a client
 * address. It reads the task's result back from its context and asserts that a docbase list XML
 * was returned. The XML is printed for inspection.
 */
package com.seldevia.app.fss.test;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.loaddocbases.ILoadDocbasesTaskResult;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import junit.framework.TestCase;

public class LoadDocbasesTaskTest extends TestCase
{
    public LoadDocbasesTaskTest(String name) 
    {
        super(name);
    }
    
    public void testRemoteLoadDocbases() 
    {
        System.out.println("testRemoteLoadDocbases");
        
        ITask loadDocbasesTask = 
            Kernel.createTask("LoadDocbasesTask");
            
        Log.logDebug(this, "Created the LoadDocbasesTask");
        

        String clientIPAddress = "192.168.6.209";
        String serverIPAddress = "192.168.6.209";
       
        
        Log.logDebug(this, "clientIPAddress : " + clientIPAddress);
        Log.logDebug(this, "serverIPAddress: " + serverIPAddress);
        
            
        IFSSTaskContext context =
            (IFSSTaskContext)loadDocbasesTask.getContext();
            
        // The key combines the client address, a fixed string and the JVM's "user.name" system
        // property, so it reflects the account running the test.
        FSSSessionKey theKey = new 
            FSSSessionKey(clientIPAddress, "ghost", System.getProperty("user.name"));
              
        context.setSessionKey(theKey);                
        context.setSynchronous(true);
        context.setRemote(true);
        context.setRemoteAddress(serverIPAddress);
        
        // Starts null, so the assertion below fails if the result carries no XML.
        String docbaseListXML = null;
        
        try 
        {
            loadDocbasesTask.process(context);
            // The result is taken from the task's context after processing and cast to the
            // load-docbases result type.
            ILoadDocbasesTaskResult taskResult = (ILoadDocbasesTaskResult)loadDocbasesTask.getContext().getResult();
            
            docbaseListXML = taskResult.getDocbaseListXML();
        } 
        catch (TaskProcessException e) 
        {
            // fail throws, so the assertion and the print are not reached when processing fails.
            fail(e.getMessage());
        }
        
        assertTrue("Docbase XML List is not null", (docbaseListXML != null));
        
        System.out.println(docbaseListXML);
        
    } 
}
