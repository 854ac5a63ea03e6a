package com.seldevia.app.fss.system.commands;

import com.seldevia.app.common.ui.console.util.Argument;
import com.seldevia.app.common.ui.console.widgets.CommandLineUtils;
import com.seldevia.app.common.ui.console.widgets.MenuBox;
import com.seldevia.app.common.ui.console.widgets.TextField;
import com.seldevia.app.common.ui.console.widgets.UserInterfaceException;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.system.requests.DisconnectFromShare;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.ITaskResult;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.UCF;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.system.shell.BaseCommand;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Console command that disconnects from a share. Only the server and docbase are asked for; no
 * username or password.
 */
public class Disconnect extends BaseCommand
{
    public static final String DOCBASE_NAME_OPTION = "-d";
    public static final String SERVER_OPTION = "-r";

    public Disconnect()
    {
        Argument theDocbaseName = new Argument(DOCBASE_NAME_OPTION);
        theDocbaseName.setDescription("TBD");
        myArgs.registerArgument(theDocbaseName);

        Argument theServer = new Argument(SERVER_OPTION);
        theServer.setDescription("TBD");
        myArgs.registerArgument(theServer);
    }

    public void run(String[] theArgs) throws Exception
    {
        myArgs.setArgs(theArgs);
        disconnect();
    }

    private void disconnect() throws Exception
    {
        String theRemoteAddr = getSMBServer();
        String theDocbaseName = getDocbaseName(theRemoteAddr);

        DisconnectFromShare theRequest = new DisconnectFromShare();
        // Identifies the session by this machine's IP, the docbase and the JVM's user.name
        // property, not by a prompted user.
        FSSSessionKey theKey =
            new FSSSessionKey(InetAddress.getLocalHost().getHostAddress(), theDocbaseName, System.getProperty("user.name"));
        theRequest.setSessionKey(theKey);
        theRequest.setServerName(theRemoteAddr);
        theRequest.execute();
        Hashtable theResults = theRequest.getTaskResults();
        CommandLineUtils.displayLine(theResults);
    }

    private String getSMBServer()
    {
        String theName = null;
        if (myArgs.hasOption(SERVER_OPTION))
        {
            theName = myArgs.getString(SERVER_OPTION);
        }
        else
        {
            TextField theRemoteAddressField = new TextField();
            theRemoteAddressField.setPrompt("Enter remote smb server");
            try
            {
                theName = theRemoteAddressField.getResponse();
            }
            catch (UserInterfaceException theError)
            {
                Log.logError(this, theError);
            }
        }
        return theName;
    }

    /**
     * Takes the -d option, otherwise offers a menu of the docbases listed by the server.
     */
    private String getDocbaseName(String theRemoteAddr)
    {

        String theName = null;
        if (myArgs.hasOption(DOCBASE_NAME_OPTION))
        {
            theName = myArgs.getString(DOCBASE_NAME_OPTION);
        }
        else
        {
            // If the list task fails this is an empty Vector, and the menu has no items.
            Vector theDocbases = getDocbaseNames(theRemoteAddr);
            MenuBox theMenu = new MenuBox();
            for (int i = 0; i < theDocbases.size(); i++)
            {
                theMenu.addItem((String) theDocbases.elementAt(i));
            }
            theMenu.setPrompt("Select a docbase");
            try
            {
                theName = (String) theMenu.getSelection();
            }
            catch (UserInterfaceException theError)
            {
                Log.logError(this, theError);
            }
        }
        return theName;
    }

    private Vector getDocbaseNames(String theRemoteAddr)
    {

        ITask theTask = Kernel.createTask("GetSimpleDocbaseList");
        ITaskContext theCtxt = theTask.getContext();
        // The docbase list task runs remotely against the given server.
        theCtxt.setRemoteAddress(theRemoteAddr);
        theCtxt.setRemote(true);
        Vector theNames = new Vector();
        try
        {
            theTask.process(theCtxt);
            theCtxt = theTask.getContext();
            ITaskResult theResult = theCtxt.getResult();
            theNames = (Vector) theResult.getParameterObject("DocbaseList");
        }
        catch (TaskProcessException theError)
        {
            Log.logError(this, theError);
        }
        return theNames;
    }

    /**
     * The framework is stopped in finally even on failure. Errors are printed and logged but not
     * rethrown.
     */
    public static void main(String[] theArgs)
    {
        try
        {
            Log.init(UCF.createStartupLog("Deploy.log", "shell", true));
            Log.setSeverityLevel(UCF.getLoggingLevel());
            UCF.start(theArgs);
            Disconnect theTool = new Disconnect();
            theTool.run(theArgs);
        }
        catch (Exception theError)
        {
            System.out.println(theError);
            Log.logError(theError);
        }
        finally
        {
            try
            {
                UCF.stop();
            }
            catch (Exception theError)
            {
                System.out.println("Unable to shutdown framework");
            }
        }
    }

}
