package com.seldevia.app.fss.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs one of the operating system's own tools (osascript, cscript, mount, ditto) and collects
 * what it prints. An IOException means the tool could not be started.
 */
class ToolRunner
{
    private final StringBuffer myOutput = new StringBuffer();
    private final StringBuffer myError = new StringBuffer();

    /** Runs the command, feeding theInput (may be null) to it; returns its exit code. */
    int run(String[] theCommand, String theInput) throws IOException
    {
        final Process theProcess = Runtime.getRuntime().exec(theCommand);
        final ByteArrayOutputStream theErr = new ByteArrayOutputStream();
        Thread theErrReader = new Thread()
        {
            public void run()
            {
                copy(theProcess.getErrorStream(), theErr);
            }
        };
        theErrReader.start();
        OutputStream theStdin = theProcess.getOutputStream();
        try
        {
            if (theInput != null)
            {
                theStdin.write(theInput.getBytes("UTF-8"));
            }
        }
        finally
        {
            theStdin.close();
        }
        ByteArrayOutputStream theOut = new ByteArrayOutputStream();
        copy(theProcess.getInputStream(), theOut);
        try
        {
            int theExitCode = theProcess.waitFor();
            theErrReader.join();
            myOutput.append(theOut.toString());
            myError.append(theErr.toString());
            return theExitCode;
        }
        catch (InterruptedException theError)
        {
            theProcess.destroy();
            throw new IOException("Interrupted while running " + theCommand[0]);
        }
    }

    /** Writes theScript to a temporary .vbs file and runs it with the Windows Script Host. */
    int runVBScript(String theScript, String[] theArgs) throws IOException
    {
        File theFile = File.createTempFile("fss", ".vbs");
        try
        {
            OutputStream theOut = new FileOutputStream(theFile);
            try
            {
                theOut.write(theScript.getBytes());
            }
            finally
            {
                theOut.close();
            }
            String[] theCommand = new String[3 + theArgs.length];
            theCommand[0] = "cscript.exe";
            theCommand[1] = "//nologo";
            theCommand[2] = theFile.getAbsolutePath();
            System.arraycopy(theArgs, 0, theCommand, 3, theArgs.length);
            return run(theCommand, null);
        }
        finally
        {
            theFile.delete();
        }
    }

    String getOutput()
    {
        return myOutput.toString();
    }

    String getError()
    {
        return myError.toString();
    }

    private static void copy(InputStream theIn, OutputStream theOut)
    {
        try
        {
            byte[] theBuffer = new byte[4096];
            int theCount;
            while ((theCount = theIn.read(theBuffer)) != -1)
            {
                theOut.write(theBuffer, 0, theCount);
            }
        }
        catch (IOException theError)
        {
            // the process went away; keep what was read
        }
    }
}
