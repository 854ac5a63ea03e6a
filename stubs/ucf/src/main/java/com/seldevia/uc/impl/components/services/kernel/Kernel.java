// Stand-in for the maker's framework class com.seldevia.uc.impl.components.services.kernel.Kernel.
package com.seldevia.uc.impl.components.services.kernel;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.framework.components.services.IService;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.ITaskResult;
import com.seldevia.uc.impl.components.BaseComponentImpl;
import com.seldevia.uc.impl.components.tasks.BaseTaskContextImpl;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;
import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;
import com.seldevia.uc.impl.config.ComponentConfigImpl;
import com.seldevia.uc.impl.config.Configuration;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates tasks by id and hands out the one started instance of each configured service.
 */
public class Kernel
{
  private static Hashtable ourServices = new Hashtable();
  /** Service ids in the order they were started. */
  private static Vector ourStarted = new Vector();

  /**
   * A new task of the configured class, owning a new context of the configured context class
   * (default BaseTaskContextImpl) whose result is a new instance of the configured result class
   * (default BaseTaskResultImpl).
   */
  public static ITask createTask(String theId)
  {
    ComponentConfigImpl theConfig = Configuration.getInstance().getTaskConfig(theId);
    if (theConfig == null)
    {
      throw new IllegalArgumentException("No task configured with id " + theId);
    }
    BaseTaskImpl theTask = (BaseTaskImpl) newInstance(theConfig.getClassName());
    ITaskContext theContext = (ITaskContext) newInstance(
        theConfig.getContextClassName() != null ? theConfig.getContextClassName()
                                                : BaseTaskContextImpl.class.getName());
    theContext.setResult((ITaskResult) newInstance(
        theConfig.getResultClassName() != null ? theConfig.getResultClassName()
                                               : BaseTaskResultImpl.class.getName()));
    theTask.initialize(theId, theContext);
    return theTask;
  }

  /**
   * The started instance of the service, created and started on first request; null for an id
   * that is not configured.
   */
  public static synchronized IService getService(String theId)
  {
    IService theService = (IService) ourServices.get(theId);
    if (theService != null)
    {
      return theService;
    }
    ComponentConfigImpl theConfig = Configuration.getInstance().getServiceConfig(theId);
    if (theConfig == null)
    {
      return null;
    }
    theService = (IService) newInstance(theConfig.getClassName());
    ((BaseComponentImpl) theService).setComponentId(theId);
    // Registered before start(), so that a service that looks itself up while starting gets
    // this instance.
    ourServices.put(theId, theService);
    try
    {
      theService.start();
    }
    catch (RuntimeException theError)
    {
      ourServices.remove(theId);
      throw theError;
    }
    ourStarted.addElement(theId);
    Log.logInform(Kernel.class.getName(), "Started service " + theId);
    return theService;
  }

  /** Starts every configured service; one that fails is logged and left out. */
  public static void startServices()
  {
    Vector theIds = Configuration.getInstance().getServiceIds();
    for (int i = 0; i < theIds.size(); i++)
    {
      try
      {
        getService((String) theIds.elementAt(i));
      }
      catch (Exception theError)
      {
        Log.logError(Kernel.class.getName(), "Unable to start service " + theIds.elementAt(i));
        Log.logError(Kernel.class.getName(), theError);
      }
    }
  }

  /** Stops the started services, the last started first. */
  public static synchronized void stopServices()
  {
    for (int i = ourStarted.size() - 1; i >= 0; i--)
    {
      String theId = (String) ourStarted.elementAt(i);
      try
      {
        ((IService) ourServices.get(theId)).stop();
      }
      catch (Exception theError)
      {
        Log.logError(Kernel.class.getName(), "Unable to stop service " + theId);
        Log.logError(Kernel.class.getName(), theError);
      }
    }
    ourStarted.removeAllElements();
    ourServices.clear();
  }

  /** An instance of the named class through its public no-argument constructor. */
  public static Object newInstance(String theClassName)
  {
    try
    {
      return Class.forName(theClassName).newInstance();
    }
    catch (Exception theError)
    {
      throw new IllegalStateException("Unable to create " + theClassName + ": " + theError);
    }
  }
}
