// Stand-in for the maker's framework class com.seldevia.uc.impl.UCF.
package com.seldevia.uc.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.framework.components.services.event.IEventHandler;
import com.seldevia.uc.impl.components.services.event.EventService;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.config.Configuration;
import com.seldevia.uc.impl.remote.RemoteHandler;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Starts and stops the framework of this process.
 * <p>
 * <b>Configuration.</b> One XML file, read on first use: the file named by the system property
 * <code>UCF.Config</code>, else the class path resource <code>ucf-config.xml</code> (without
 * either, only the built-ins below exist). Properties are those of common's TypedProperty
 * (attributes Key, Value, Type, ShortDesc, Description; a later Key wins); in values of
 * Type="Path" each <code>$NAME$</code> is replaced by the system property NAME.
 * <pre>
 * &lt;UCF&gt;
 *   &lt;Settings&gt;
 *     &lt;Property Key="Port" Value="7755"/&gt;            XML-RPC port of every instance (default 7755)
 *     &lt;Property Key="BindAddress" Value="127.0.0.1"/&gt; listen on this address only (default: all)
 *     &lt;Property Key="RegistryFile" Value="$UCF_ROOT$/$REG_FILENAME$" Type="Path"/&gt;
 *                                                      (default ucf-registry.dat)
 *     &lt;Property Key="LogDirectory" Value="$UCF_ROOT$/logs" Type="Path"/&gt; (default: working dir)
 *     &lt;Property Key="LoggingLevel" Value="15"/&gt;     Log severity (default 9, warnings)
 *   &lt;/Settings&gt;
 *   &lt;Service Id="FormatService" Class="...format.FormatServiceImpl"&gt;
 *     &lt;Property Key="DQLQuery" Value="select ..."/&gt;
 *   &lt;/Service&gt;
 *   &lt;Component Id="OSInformation"&gt;
 *     &lt;Property Key="SystemFiles:Windows" Value="..."/&gt;
 *   &lt;/Component&gt;
 *   &lt;Task Id="FormatTask" Class="...FormatTaskImpl" Context="...BaseFSSTaskContextImpl"
 *         Result="...FormatTaskResultImpl"&gt;             Context and Result default to the bases
 *     &lt;Property Key="..." Value="..."/&gt;
 *   &lt;/Task&gt;
 *   &lt;Handler Event="FileReadyEvent" Class="...FileReadyEventHandlerImpl"/&gt;
 * &lt;/UCF&gt;
 * </pre>
 * Every setting can be overridden by the system property <code>UCF.&lt;Key&gt;</code>, e.g.
 * <code>-DUCF.Port=7102</code>. Built in: the task "PingTask" and the service
 * "ConfigurationService". A remote address is "host" (the configured port) or "host:port".
 */
public class UCF
{
  private static boolean isStarted = false;
  private static Vector ourHandlers = new Vector();

  private UCF()
  {
  }

  /**
   * A log4j logger named theName writing to theFile (in the LogDirectory setting when
   * relative), for Log.init. theAppend keeps what the file already holds.
   */
  public static Logger createStartupLog(String theFile, String theName, boolean theAppend)
      throws IOException
  {
    File theLogFile = new File(theFile);
    String theDirectory = Configuration.getInstance().getSetting("LogDirectory", null);
    if (!theLogFile.isAbsolute() && theDirectory != null)
    {
      new File(theDirectory).mkdirs();
      theLogFile = new File(theDirectory, theFile);
    }
    Logger theLogger = Logger.getLogger(theName);
    theLogger.removeAllAppenders();
    theLogger.setAdditivity(false);
    theLogger.setLevel(Level.ALL);
    theLogger.addAppender(new FileAppender(new PatternLayout("%d %-5p [%t] %m%n"),
        theLogFile.getPath(), theAppend));
    return theLogger;
  }

  /** The LoggingLevel setting, a Log severity. */
  public static int getLoggingLevel()
  {
    return Integer.parseInt(Configuration.getInstance().getSetting("LoggingLevel",
        String.valueOf(Log.WARNING)));
  }

  /**
   * Starts the configured services, subscribes the configured handlers and listens for other
   * instances (unless the port is taken). The arguments are the program's own; none is read here.
   */
  public static synchronized void start(String[] theArgs) throws Exception
  {
    if (isStarted)
    {
      return;
    }
    Log.logInform(UCF.class.getName(), "Starting the framework");
    Kernel.startServices();
    Vector theHandlers = Configuration.getInstance().getHandlers();
    for (int i = 0; i < theHandlers.size(); i++)
    {
      String[] theEntry = (String[]) theHandlers.elementAt(i);
      IEventHandler theHandler = (IEventHandler) Kernel.newInstance(theEntry[1]);
      EventService.subscribe(theEntry[0], theHandler);
      ourHandlers.addElement(new Object[] {theEntry[0], theHandler});
    }
    RemoteHandler.startListener();
    isStarted = true;
  }

  /** Stops the listener, unsubscribes the configured handlers and stops the services. */
  public static synchronized void stop()
  {
    Log.logInform(UCF.class.getName(), "Stopping the framework");
    RemoteHandler.stopListener();
    for (int i = 0; i < ourHandlers.size(); i++)
    {
      Object[] theEntry = (Object[]) ourHandlers.elementAt(i);
      EventService.unSubscribe((String) theEntry[0],
          ((IEventHandler) theEntry[1]).getSubscriberId());
    }
    ourHandlers.removeAllElements();
    Kernel.stopServices();
    isStarted = false;
  }

  /**
   * Asks the instance at the address to stop its framework and end its process after theDelay
   * milliseconds.
   */
  public static void shutdown(String theAddress, String theDelay) throws Exception
  {
    Vector theParams = new Vector();
    theParams.addElement(theDelay);
    RemoteHandler.call(theAddress, RemoteHandler.SHUTDOWN, theParams);
  }
}
