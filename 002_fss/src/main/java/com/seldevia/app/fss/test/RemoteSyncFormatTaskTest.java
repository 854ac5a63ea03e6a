package com.seldevia.app.fss.test;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSCredentials;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.Enumeration;

import junit.framework.TestCase;

public class RemoteSyncFormatTaskTest extends TestCase
{
  /**
   * Constructor for RemoteSyncFormatTaskTest.
   */
  public RemoteSyncFormatTaskTest(String name) {
    super(name);
  }

  /**
   * Authenticates the user first, then runs the format task in remote mode and prints the request
   * and response parameters.
   */
  public void testCreate()
  {
    final String ipAddress = "192.168.6.209";
    final String docbase = "cujo";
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

    ITask formatTask = Kernel.createTask("FormatTask");
    formatTask.getContext().setRemote(true);
    formatTask.getContext().setRemoteAddress("localhost");
    ((IFSSTaskContext) formatTask.getContext()).setSessionKey(theKey);
    
    System.out.println("Format Request");
    Enumeration parameterKeys = formatTask.getContext().getParameterKeys();      
    while( parameterKeys.hasMoreElements())
    {
      String s = (String) parameterKeys.nextElement();
      System.out.println( s + "=" + formatTask.getContext().getParameter(s));
    }

    try
    {
      formatTask.process(formatTask.getContext());
      parameterKeys = formatTask.getContext().getResult().getParameterKeys();
      // An empty result fails the test.
      assertTrue("No results returned", parameterKeys.hasMoreElements());
      System.out.println("Format Response");
      while( parameterKeys.hasMoreElements())
      {
        String s = (String) parameterKeys.nextElement();
        System.out.println(s + "=" + formatTask.getContext().getResult().getParameter(s));
      }
    } catch (TaskProcessException e)
    {
      fail(e.getMessage());
    }
  }

}
