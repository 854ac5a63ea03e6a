package com.seldevia.app.fss.test;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSCredentials;
import com.seldevia.app.fss.components.tasks.lifecycle.ILifecycleTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.Enumeration;

import junit.framework.TestCase;

public class RemoteSyncLifecycleTaskTest extends TestCase
{
  /**
   * Constructor for RemoteSyncLifecycleTaskTest.
   */
  public RemoteSyncLifecycleTaskTest(String name) {
    super(name);
  }

  /**
   * Authenticates the user first, then runs the lifecycle task in remote mode for dm_document and
   * prints the request and response parameters.
   */
  public void testCreate()
  {
    final String ipAddress = "192.168.6.209";
    final String docbase = "ghost";
    final String userName = "testuser";
    final String password = "PASSWORD";
    // The session key uses the same address, docbase and user as the authentication below.
    final FSSSessionKey theKey = new FSSSessionKey(ipAddress, docbase, userName);
    try
    {
      IFSSCredentials theCreds = FSSSessionManager.getCredentials(ipAddress, userName);
      theCreds.authenticate(userName, password, null, docbase, "en_US"); //$NON-NLS-1$      
    } catch (Exception x)
    {
      // Any failure while getting credentials or authenticating fails the test before the task is
      // created.
      fail(x.getMessage());
    } 

    ITask lifecycleTask = Kernel.createTask("LifecycleTask");
    lifecycleTask.getContext().setRemote(true);
    lifecycleTask.getContext().setRemoteAddress("localhost");
    ((ILifecycleTaskContext) lifecycleTask.getContext()).setSessionKey(theKey);
    ((ILifecycleTaskContext) lifecycleTask.getContext()).setObjectType("dm_document");
    
    System.out.println("Lifecycle Request");
    // Lists the parameters set on the context before processing.
    Enumeration parameterKeys = lifecycleTask.getContext().getParameterKeys();      
    while( parameterKeys.hasMoreElements())
    {
      String s = (String) parameterKeys.nextElement();
      System.out.println( s + "=" + lifecycleTask.getContext().getParameter(s));
    }

    try
    {
      lifecycleTask.process(lifecycleTask.getContext());
      parameterKeys = lifecycleTask.getContext().getResult().getParameterKeys();
      // An empty result fails the test.
      assertTrue("No results returned", parameterKeys.hasMoreElements());
      System.out.println("Lifecycle Response");
      while( parameterKeys.hasMoreElements())
      {
        String s = (String) parameterKeys.nextElement();
        System.out.println(s + "=" + lifecycleTask.getContext().getResult().getParameter(s));
      }
    } catch (TaskProcessException e)
    {
      fail(e.getMessage());
    }
  }

}
