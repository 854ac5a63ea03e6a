/*
 * Exercises message display in two ways. The three local tests call ExtensionHelper's information,
 * warning and error display methods with a host, a message and a title. The three remote tests
 * each create a "DisplayMessageTask" through the Kernel and cast its context to the
 * display-message context type. They set the locale, text, type and title, mark the task
 * synchronous and remote with a target address, and process it. Only a thrown exception can fail
 * these tests: none asserts on the outcome.
 */
package com.seldevia.app.fss.test;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.tasks.displaymessage.IDisplayMessageTaskContext;
import com.seldevia.app.fss.helpers.ExtensionHelper;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.Locale;

import junit.framework.TestCase;

public class DisplayMessageTaskTest extends TestCase
{    
    public DisplayMessageTaskTest(String name) {
        super(name);
    }
    
    public void testDisplayInformationMessage()
    {
        System.out.println("testDisplayInformationMessage");
        // A fresh helper per test, so no state carries over between the local tests.
        ExtensionHelper myHelper = new ExtensionHelper();
        
        // The test passes as long as this call returns without throwing.
        myHelper.displayInformationMessage("localhost",
            "Testing the information message", "Testing Info");
    }
    
    public void testDisplayWarningMessage()
    {
        System.out.println("testDisplayErrorMessage");
        ExtensionHelper myHelper = new ExtensionHelper();
        
        myHelper.displayWarningMessage("localhost",
            "Testing the warning message", "Testing Warn");
    }
    
    public void testDisplayErrorMessage()
    {
        System.out.println("testDisplayErrorMessage");
        ExtensionHelper myHelper = new ExtensionHelper();
        
        myHelper.displayErrorMessage("localhost",
            "Testing the information message", "Testing Error");
    }
    
        /**
     * create a task to display the information message remotely.
     */
    public void testRemoteDisplayInformationMessage()
    {
        System.out.println("testRemoteDisplayInformationMessage");
        
        // The task is looked up by name; the context it carries must be of the display-message
        // type for the cast below to succeed.
        ITask displayMessageTask = 
            Kernel.createTask("DisplayMessageTask");
            
        Log.logDebug(this, "Created the DisplayMessageTask");
        
        String message = "Testing the remote information message";
        String title = "Testing Remote Info";
        // Passed to setMessageType unchanged. This test uses 2, the warning test 1 and the error
        // test 0.
        int messageType = 2;
        
        Log.logDebug(this, "message: " + message);
        Log.logDebug(this, "title: " + title);
        Log.logDebug(this, "messageType: " + messageType);
        
        IDisplayMessageTaskContext context =
            (IDisplayMessageTaskContext)displayMessageTask.getContext();
        
        // Every field the task reads is set on the context before process, which receives this
        // same configured context.
        context.setLocale(Locale.getDefault());
        context.setMessageText(message);
        context.setMessageType(messageType);
        context.setTitle(title);
        // Synchronous and remote flags, with the address set next, take the task to a remote
        // machine instead of displaying locally.
        context.setSynchronous(true);
        context.setRemote(true);
        context.setRemoteAddress("192.168.6.128");
        
        
        try 
        {
            displayMessageTask.process(context);
        } 
        catch (TaskProcessException e) 
        {
            // Turns the checked TaskProcessException into a test failure carrying its message.
            fail(e.getMessage());
        }
    } 
    
    /**
     * create a task to display the warning message remotely.
     */
    public void testRemoteDisplayWarningMessage()
    {
        System.out.println("testRemoteDisplayInformationMessage");
        
        ITask displayMessageTask = 
            Kernel.createTask("DisplayMessageTask");
            
        Log.logDebug(this, "Created the DisplayMessageTask");
        
        String message = "Testing the remote warning message";
        String title = "Testing Remote Warn";
        // The only value besides the text and title that differs from the information test.
        int messageType = 1;
        
        Log.logDebug(this, "message: " + message);
        Log.logDebug(this, "title: " + title);
        Log.logDebug(this, "messageType: " + messageType);
        
        IDisplayMessageTaskContext context =
            (IDisplayMessageTaskContext)displayMessageTask.getContext();
        
        context.setLocale(Locale.getDefault());
        context.setMessageText(message);
        context.setMessageType(messageType);
        context.setTitle(title);
        
        context.setTitle(title);
        context.setSynchronous(true);
        context.setRemote(true);
        context.setRemoteAddress("192.168.6.128");
        
        
        try 
        {
            displayMessageTask.process(context);
        } 
        catch (TaskProcessException e) 
        {
            fail(e.getMessage());
        }
    } 
            
    /**
     * create a task to display an error message remotely.
     */
    public void testRemoteDisplayErrorMessage()
    {
        System.out.println("testRemoteDisplayErrorMessage");
        
        ITask displayMessageTask = 
            Kernel.createTask("DisplayMessageTask");
            
        Log.logDebug(this, "Created the DisplayMessageTask");
        
        String message = "Testing the remote error message";
        String title = "Testing Remote Error";
        // Third message-type value, used for the error case.
        int messageType = 0;
        
        Log.logDebug(this, "message: " + message);
        Log.logDebug(this, "title: " + title);
        Log.logDebug(this, "messageType: " + messageType);
        
        IDisplayMessageTaskContext context =
            (IDisplayMessageTaskContext)displayMessageTask.getContext();
        
        context.setLocale(Locale.getDefault());
        context.setMessageText(message);
        context.setMessageType(messageType);
        context.setTitle(title);
        
        context.setTitle(title);
        context.setSynchronous(true);
        context.setRemote(true);
        context.setRemoteAddress("192.168.6.128");
        
        
        try 
        {
            displayMessageTask.process(context);
        } 
        catch (TaskProcessException e) 
        {
            // As in the other remote tests, a processing exception is the only path to failure.
            fail(e.getMessage());
        }
    } 
}
