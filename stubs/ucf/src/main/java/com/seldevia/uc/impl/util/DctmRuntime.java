// Stand-in for the maker's framework class com.seldevia.uc.impl.util.DctmRuntime.
package com.seldevia.uc.impl.util;

import com.seldevia.app.common.util.logging.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs an OS command line, waits for it and keeps its standard output and error.
 */
public class DctmRuntime
{
  private String myStdOutput = "";
  private String myStdError = "";

  public DctmRuntime()
  {
  }

  /**
   * Runs the command line (through /bin/sh -c outside Windows, so quoting works) and returns its
   * exit code; -1 when it cannot be run.
   */
  public int runCommand(String theCommandLine)
  {
    myStdOutput = "";
    myStdError = "";
    try
    {
      String theOs = System.getProperty("os.name", "");
      final Process theProcess = (theOs.startsWith("Windows")
          ? Runtime.getRuntime().exec(theCommandLine)
          : Runtime.getRuntime().exec(new String[] {"/bin/sh", "-c", theCommandLine}));
      theProcess.getOutputStream().close();
      final ByteArrayOutputStream theErrorOutput = new ByteArrayOutputStream();
      Thread theErrorReader = new Thread("DctmRuntime stderr")
      {
        public void run()
        {
          copy(theProcess.getErrorStream(), theErrorOutput);
        }
      };
      theErrorReader.start();
      ByteArrayOutputStream theOutput = new ByteArrayOutputStream();
      copy(theProcess.getInputStream(), theOutput);
      int theExitCode = theProcess.waitFor();
      theErrorReader.join();
      myStdOutput = theOutput.toString();
      myStdError = theErrorOutput.toString();
      return theExitCode;
    }
    catch (Exception theError)
    {
      Log.logWarning(this, "Unable to run [" + theCommandLine + "]: " + theError);
      myStdError = theError.toString();
      return -1;
    }
  }

  private static void copy(InputStream theIn, ByteArrayOutputStream theOut)
  {
    byte[] theBuffer = new byte[4096];
    int theCount;
    try
    {
      while ((theCount = theIn.read(theBuffer)) > 0)
      {
        theOut.write(theBuffer, 0, theCount);
      }
      theIn.close();
    }
    catch (IOException theError)
    {
      Log.logWarning(DctmRuntime.class.getName(), theError);
    }
  }

  public String getStdOutput()
  {
    return myStdOutput;
  }

  /** The standard output followed by the standard error of the last command. */
  public String toString()
  {
    return myStdOutput + myStdError;
  }
}
