/*
 * Runs one JUnit test that creates an authentication task through the kernel, marks its context as
 * remote with address "localhost", processes it and logs each result parameter. The context is
 * taken from the task itself and its remote settings are made before process is called, so the run
 * uses them; the result is read only after processing. A TaskProcessException becomes a JUnit
 * failure carrying its message, and main runs the same suite through the text runner.
 */
package com.seldevia.app.fss.test;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.tasks.authentication.IAuthenticationTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.Enumeration;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class RemoteSyncAuthenticationTaskTest extends TestCase
{

  public RemoteSyncAuthenticationTaskTest(String name) {
    super(name);
  }

  /**
   * The suite names testCreate explicitly; the name passed to the constructor must match a public
   * method, since TestCase runs it by reflection.
   */
  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTest(new RemoteSyncAuthenticationTaskTest("testCreate"));
    return suite;
  }

  public void testCreate()
  {
    Log.logDebug(this,"REMOTE SYNCRONOUS TEST TASK");
    String theUser = "demo";
    String thePasswd = "demo";

    Log.logDebug(this,"theUser = [" + theUser + "]");
    // The password is logged masked as "****" unless it is null.
    Log.logDebug(this,"thePasswd = [" + (thePasswd == null ? null : "****") + "]");
    
    final ITask theAuthnTask =
      Kernel.createTask("AuthenticationTaskImpl");
    Log.logDebug(this,"theAuthnTask ID" + theAuthnTask.getId());
      
    // The cast assumes the task created under this name has an IAuthenticationTaskContext;
    // otherwise the ClassCastException is not caught and ends the test as an error rather than a
    // failure.
    final IAuthenticationTaskContext theAuthnCtxt =
      (IAuthenticationTaskContext) theAuthnTask.getContext();

    // Indicate this is a remote task
    theAuthnCtxt.setRemote(true);
    theAuthnCtxt.setRemoteAddress("localhost");
    
    try
    {
      theAuthnTask.process(theAuthnCtxt);
      // The keys are walked once, and the value for each key is looked up again from the result on
      // every pass.
      Enumeration theDump = theAuthnCtxt.getResult().getParameterKeys();
      final String theDumpTitle = "Result parm ";
      while (theDump.hasMoreElements()) {
        final String theKey = (String) theDump.nextElement();
        Log.logDebug(this,new StringBuffer(theDumpTitle)
          .append(theKey).append("=")
          .append(theAuthnCtxt.getResult().getParameter(theKey))
          .toString());
      }
    }
    catch (TaskProcessException e)
    {
      fail(e.getMessage());
    }
  }

  public static void main(String[] args)
  {
    TestRunner.run(suite());

  }

}
