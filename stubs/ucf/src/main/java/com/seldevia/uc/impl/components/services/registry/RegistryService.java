// Stand-in for the maker's framework class com.seldevia.uc.impl.components.services.registry.RegistryService.
package com.seldevia.uc.impl.components.services.registry;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.impl.config.Configuration;
import com.seldevia.uc.impl.remote.RemoteHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

/**
 * Key to object entries of this process. Persistent entries are also kept, Java-serialized, in
 * the registry file (setting RegistryFile), which is read on first use. The overloads taking an
 * address act on the registry of the framework instance at that address.
 */
public class RegistryService
{
  public static final String DEFAULT_FILE = "ucf-registry.dat";

  private static Hashtable ourEntries;
  private static Hashtable ourPersistentEntries;

  private static synchronized void load()
  {
    if (ourEntries != null)
    {
      return;
    }
    ourEntries = new Hashtable();
    ourPersistentEntries = new Hashtable();
    File theFile = getFile();
    if (!theFile.exists())
    {
      return;
    }
    try
    {
      ObjectInputStream theStream = new ObjectInputStream(new FileInputStream(theFile));
      try
      {
        ourPersistentEntries = (Hashtable) theStream.readObject();
      }
      finally
      {
        theStream.close();
      }
      ourEntries.putAll(ourPersistentEntries);
    }
    catch (Exception theError)
    {
      Log.logError(RegistryService.class.getName(), "Unable to read the registry " + theFile);
      Log.logError(RegistryService.class.getName(), theError);
    }
  }

  private static File getFile()
  {
    return new File(Configuration.getInstance().getSetting("RegistryFile", DEFAULT_FILE));
  }

  private static synchronized void save() throws IOException
  {
    ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(getFile()));
    try
    {
      theStream.writeObject(ourPersistentEntries);
    }
    finally
    {
      theStream.close();
    }
  }

  /** The entry, or null. */
  public static synchronized Object getEntry(String theKey)
  {
    load();
    return ourEntries.get(theKey);
  }

  /** Keeps the entry in memory only. */
  public static void addEntry(String theKey, Object theValue)
  {
    try
    {
      addEntry(theKey, false, theValue);
    }
    catch (IOException theError)
    {
      Log.logError(RegistryService.class.getName(), theError);
    }
  }

  /** Keeps the entry, and when persistent saves it to the registry file. */
  public static synchronized void addEntry(String theKey, boolean isPersistent, Object theValue)
      throws IOException
  {
    load();
    ourEntries.put(theKey, theValue);
    if (isPersistent)
    {
      ourPersistentEntries.put(theKey, theValue);
      save();
    }
    else if (ourPersistentEntries.remove(theKey) != null)
    {
      save();
    }
  }

  public static synchronized void removeEntry(String theKey)
  {
    load();
    ourEntries.remove(theKey);
    if (ourPersistentEntries.remove(theKey) != null)
    {
      try
      {
        save();
      }
      catch (IOException theError)
      {
        Log.logError(RegistryService.class.getName(), theError);
      }
    }
  }

  /** The entry of the registry at the address, or null. */
  public static Object getEntry(String theAddress, String theKey) throws IOException
  {
    Vector theParams = new Vector();
    theParams.addElement(theKey);
    byte[] theValue = (byte[]) remoteCall(theAddress, RemoteHandler.GET_ENTRY, theParams);
    try
    {
      return RemoteHandler.deserialize(theValue);
    }
    catch (ClassNotFoundException theError)
    {
      throw new IOException("Registry at " + theAddress + ": " + theError);
    }
  }

  /**
   * Keeps the entry in memory in the registry at the address. A failure is thrown as an
   * IllegalStateException.
   */
  public static void addEntry(String theAddress, String theKey, Object theValue)
  {
    try
    {
      addEntry(theAddress, theKey, false, theValue);
    }
    catch (IOException theError)
    {
      throw new IllegalStateException(theError.getMessage());
    }
  }

  public static void addEntry(String theAddress, String theKey, boolean isPersistent,
                              Object theValue) throws IOException
  {
    Vector theParams = new Vector();
    theParams.addElement(theKey);
    theParams.addElement(Boolean.valueOf(isPersistent));
    theParams.addElement(RemoteHandler.serialize(theValue));
    remoteCall(theAddress, RemoteHandler.ADD_ENTRY, theParams);
  }

  public static void removeEntry(String theAddress, String theKey) throws IOException
  {
    Vector theParams = new Vector();
    theParams.addElement(theKey);
    remoteCall(theAddress, RemoteHandler.REMOVE_ENTRY, theParams);
  }

  private static Object remoteCall(String theAddress, String theMethod, Vector theParams)
      throws IOException
  {
    try
    {
      return RemoteHandler.call(theAddress, theMethod, theParams);
    }
    catch (XmlRpcException theError)
    {
      throw new IOException("Registry at " + theAddress + ": " + theError.getMessage());
    }
  }
}
