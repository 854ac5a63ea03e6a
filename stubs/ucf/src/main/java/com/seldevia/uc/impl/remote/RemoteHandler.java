// Stand-in for the maker's framework: the XML-RPC link between framework instances.
package com.seldevia.uc.impl.remote;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.ITaskResult;
import com.seldevia.uc.impl.UCF;
import com.seldevia.uc.impl.components.services.event.EventService;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.seldevia.uc.impl.config.Configuration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * Serves the calls of other framework instances over XML-RPC 2.0.1 under the handler name "ucf",
 * and makes such calls. Every Java value travels Java-serialized in a base64 byte[], so its type
 * survives (Locale, String[], Vector of Serializable objects, exceptions).
 * <ul>
 * <li>runTask(String id, byte[] Hashtable parameters) returns byte[] Object[] {Hashtable result
 * parameters, Integer error code, String error message}</li>
 * <li>getEntry(String key) returns byte[] value; addEntry(String key, Boolean persistent, byte[]
 * value); removeEntry(String key)</li>
 * <li>publish(byte[] event)</li>
 * <li>shutdown(String delay in ms)</li>
 * </ul>
 */
public class RemoteHandler implements XmlRpcHandler
{
  public static final String HANDLER = "ucf";
  public static final String RUN_TASK = "runTask";
  public static final String GET_ENTRY = "getEntry";
  public static final String ADD_ENTRY = "addEntry";
  public static final String REMOVE_ENTRY = "removeEntry";
  public static final String PUBLISH = "publish";
  public static final String SHUTDOWN = "shutdown";

  public static final int DEFAULT_PORT = 7755;

  private static WebServer ourServer;

  /**
   * Listens on the configured port. When the port is taken (a framework instance already runs
   * on this machine) this instance runs without a listener; its calls still reach the others.
   */
  public static synchronized void startListener() throws IOException
  {
    if (ourServer != null)
    {
      return;
    }
    int thePort = getPort();
    String theBindAddress = Configuration.getInstance().getSetting("BindAddress", null);
    InetAddress theAddress = (theBindAddress == null ? null : InetAddress.getByName(theBindAddress));
    final ServerSocket theSocket;
    try
    {
      theSocket = new ServerSocket(thePort, 50, theAddress);
    }
    catch (BindException theError)
    {
      Log.logWarning(RemoteHandler.class.getName(), "Port " + thePort
          + " is taken; running without a listener (" + theError.getMessage() + ")");
      return;
    }
    WebServer theServer = new WebServer(thePort, theAddress)
    {
      protected ServerSocket createServerSocket(int thePort, int theBacklog, InetAddress theAddr)
      {
        return theSocket;
      }
    };
    theServer.addHandler(HANDLER, new RemoteHandler());
    theServer.start();
    ourServer = theServer;
    Log.logInform(RemoteHandler.class.getName(), "Listening on "
        + (theBindAddress == null ? "port " : theBindAddress + ":") + thePort);
  }

  public static synchronized void stopListener()
  {
    if (ourServer != null)
    {
      ourServer.shutdown();
      ourServer = null;
    }
  }

  private static int getPort()
  {
    return Integer.parseInt(Configuration.getInstance().getSetting("Port",
        String.valueOf(DEFAULT_PORT)));
  }

  /** "host" means the configured port on host; "host:port" names the port. */
  private static XmlRpcClient getClient(String theAddress) throws IOException
  {
    String theHostAndPort = theAddress;
    if (theAddress.indexOf(':') < 0)
    {
      theHostAndPort = theAddress + ":" + getPort();
    }
    return new XmlRpcClient("http://" + theHostAndPort + "/RPC2");
  }

  /** Calls a method of the instance at the address and waits for its answer. */
  public static Object call(String theAddress, String theMethod, Vector theParams)
      throws XmlRpcException, IOException
  {
    return getClient(theAddress).execute(HANDLER + "." + theMethod, theParams);
  }

  /** Calls a method of the instance at the address; the answer goes to the callback. */
  public static void callAsync(String theAddress, String theMethod, Vector theParams,
                               AsyncCallback theCallback) throws IOException
  {
    getClient(theAddress).executeAsync(HANDLER + "." + theMethod, theParams, theCallback);
  }

  public static byte[] serialize(Object theObject) throws IOException
  {
    ByteArrayOutputStream theBytes = new ByteArrayOutputStream();
    ObjectOutputStream theStream = new ObjectOutputStream(theBytes);
    theStream.writeObject(theObject);
    theStream.close();
    return theBytes.toByteArray();
  }

  public static Object deserialize(byte[] theBytes) throws IOException, ClassNotFoundException
  {
    ObjectInputStream theStream = new ObjectInputStream(new ByteArrayInputStream(theBytes));
    try
    {
      return theStream.readObject();
    }
    finally
    {
      theStream.close();
    }
  }

  /**
   * Serves one call. An exception goes back to the caller as an XML-RPC fault.
   */
  public Object execute(String theMethod, Vector theParams) throws Exception
  {
    String theName = theMethod.substring(theMethod.lastIndexOf('.') + 1);
    Log.logDebug(this, "Serving " + theName);
    try
    {
      if (theName.equals(RUN_TASK))
      {
        return runTask((String) theParams.elementAt(0), (byte[]) theParams.elementAt(1));
      }
      if (theName.equals(GET_ENTRY))
      {
        return serialize(RegistryService.getEntry((String) theParams.elementAt(0)));
      }
      if (theName.equals(ADD_ENTRY))
      {
        RegistryService.addEntry((String) theParams.elementAt(0),
            ((Boolean) theParams.elementAt(1)).booleanValue(),
            deserialize((byte[]) theParams.elementAt(2)));
        return Boolean.TRUE;
      }
      if (theName.equals(REMOVE_ENTRY))
      {
        RegistryService.removeEntry((String) theParams.elementAt(0));
        return Boolean.TRUE;
      }
      if (theName.equals(PUBLISH))
      {
        EventService.publish((IEvent) deserialize((byte[]) theParams.elementAt(0)));
        return Boolean.TRUE;
      }
      if (theName.equals(SHUTDOWN))
      {
        shutdown(Long.parseLong((String) theParams.elementAt(0)));
        return Boolean.TRUE;
      }
    }
    catch (Exception theError)
    {
      Log.logError(this, "Call " + theName + " failed");
      Log.logError(this, theError);
      throw theError;
    }
    throw new NoSuchMethodException(theMethod);
  }

  /**
   * Builds the task by id, copies the caller's parameters into its context and runs it here,
   * synchronously.
   */
  private byte[] runTask(String theId, byte[] theParameters) throws Exception
  {
    ITask theTask = Kernel.createTask(theId);
    ITaskContext theContext = theTask.getContext();
    Hashtable theTable = (Hashtable) deserialize(theParameters);
    for (Enumeration theKeys = theTable.keys(); theKeys.hasMoreElements();)
    {
      String theKey = (String) theKeys.nextElement();
      theContext.setParameter(theKey, theTable.get(theKey));
    }
    theContext.setRemote(false);
    theContext.setSynchronous(true);
    theTask.process(theContext);
    ITaskResult theResult = theContext.getResult();
    return serialize(new Object[] {theResult.getParameters(), new Integer(theResult.getErrorCode()),
                                   theResult.getErrorMessage()});
  }

  /**
   * After the delay (so that the answer gets back), stops the framework and ends the process.
   */
  private void shutdown(final long theDelay)
  {
    new Thread("UCF shutdown")
    {
      public void run()
      {
        try
        {
          Thread.sleep(theDelay);
        }
        catch (InterruptedException theIgnored)
        {
        }
        UCF.stop();
        System.exit(0);
      }
    }.start();
  }
}
