// Stand-in for the maker's framework class com.seldevia.uc.impl.components.tasks.BaseTaskImpl.
package com.seldevia.uc.impl.components.tasks;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.ITaskResult;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.framework.config.ITaskConfig;
import com.seldevia.uc.impl.config.Configuration;
import com.seldevia.uc.impl.remote.RemoteHandler;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

/**
 * Base of every task. process() runs processImpl in the caller's thread (synchronous), on a new
 * thread (asynchronous), or has the framework instance at the context's remote address run the
 * task of the same id and copies its result parameters, error code and message back.
 */
public abstract class BaseTaskImpl implements ITask
{
  private String myId;
  private ITaskContext myContext;

  public BaseTaskImpl()
  {
  }

  /** Called by the Kernel right after construction. */
  public void initialize(String theId, ITaskContext theContext)
  {
    myId = theId;
    myContext = theContext;
  }

  public String getId()
  {
    return myId;
  }

  public ITaskContext getContext()
  {
    return myContext;
  }

  public ITaskConfig getConfig()
  {
    return Configuration.getInstance().getTaskConfig(myId);
  }

  protected abstract void processImpl(ITaskContext theContext);

  /**
   * The callback of an asynchronous run when the context has none; none by default.
   */
  protected AsyncCallback getCallbackHandler()
  {
    return null;
  }

  /**
   * Called after the result of a remote run has been copied into the context's result.
   */
  protected void handleResultImpl()
  {
  }

  public void process(final ITaskContext theContext) throws TaskProcessException
  {
    if (theContext.isRemote())
    {
      processRemote(theContext);
    }
    else if (theContext.isSynchronous())
    {
      processLocal(theContext);
    }
    else
    {
      final AsyncCallback theCallback = getCallback(theContext);
      new Thread("Task " + myId)
      {
        public void run()
        {
          try
          {
            processLocal(theContext);
          }
          catch (Exception theError)
          {
            Log.logError(BaseTaskImpl.this, theError);
            if (theCallback != null)
            {
              theCallback.handleError(theError, null, myId);
            }
            return;
          }
          if (theCallback != null)
          {
            theCallback.handleResult(theContext.getResult(), null, myId);
          }
        }
      }.start();
    }
  }

  private AsyncCallback getCallback(ITaskContext theContext)
  {
    AsyncCallback theCallback = theContext.getCallbackHandler();
    return (theCallback != null ? theCallback : getCallbackHandler());
  }

  private void processLocal(ITaskContext theContext) throws TaskProcessException
  {
    try
    {
      processImpl(theContext);
    }
    catch (RuntimeException theError)
    {
      throw new TaskProcessException("Task " + myId + " failed: " + theError, theError);
    }
  }

  private void processRemote(final ITaskContext theContext) throws TaskProcessException
  {
    String theAddress = theContext.getRemoteAddress();
    Vector theParams = new Vector();
    theParams.addElement(myId);
    try
    {
      theParams.addElement(RemoteHandler.serialize(theContext.getParameters()));
      if (theContext.isSynchronous())
      {
        Object theReply = RemoteHandler.call(theAddress, RemoteHandler.RUN_TASK, theParams);
        setRemoteResult(theContext, theReply);
        return;
      }
    }
    catch (Exception theError)
    {
      throw new TaskProcessException("Task " + myId + " at " + theAddress + " failed: "
          + theError.getMessage(), theError);
    }

    final AsyncCallback theCallback = getCallback(theContext);
    AsyncCallback theWrapper = new AsyncCallback()
    {
      public void handleResult(Object theReply, URL theUrl, String theMethod)
      {
        try
        {
          setRemoteResult(theContext, theReply);
        }
        catch (Exception theError)
        {
          handleError(theError, theUrl, theMethod);
          return;
        }
        if (theCallback != null)
        {
          theCallback.handleResult(theContext.getResult(), theUrl, theMethod);
        }
      }

      public void handleError(Exception theError, URL theUrl, String theMethod)
      {
        Log.logError(BaseTaskImpl.this, "Task " + myId + " at " + theUrl + " failed");
        Log.logError(BaseTaskImpl.this, theError);
        if (theCallback != null)
        {
          theCallback.handleError(theError, theUrl, theMethod);
        }
      }
    };
    try
    {
      RemoteHandler.callAsync(theAddress, RemoteHandler.RUN_TASK, theParams, theWrapper);
    }
    catch (Exception theError)
    {
      throw new TaskProcessException("Task " + myId + " at " + theAddress + " failed: "
          + theError.getMessage(), theError);
    }
  }

  /**
   * Copies a remote run's reply (parameters, error code, error message) into the context's
   * result, which the Kernel built from the configured result class.
   */
  private void setRemoteResult(ITaskContext theContext, Object theReply) throws Exception
  {
    Object[] theOutcome = (Object[]) RemoteHandler.deserialize((byte[]) theReply);
    ITaskResult theResult = theContext.getResult();
    Hashtable theParameters = (Hashtable) theOutcome[0];
    for (Enumeration theKeys = theParameters.keys(); theKeys.hasMoreElements();)
    {
      String theKey = (String) theKeys.nextElement();
      theResult.setParameter(theKey, theParameters.get(theKey));
    }
    theResult.setErrorCode(((Integer) theOutcome[1]).intValue());
    theResult.setErrorMessage((String) theOutcome[2]);
    handleResultImpl();
  }
}
