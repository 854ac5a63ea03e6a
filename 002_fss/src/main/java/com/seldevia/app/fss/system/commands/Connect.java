package com.seldevia.app.fss.system.commands;

import com.seldevia.app.common.ui.console.util.Argument;
import com.seldevia.app.common.ui.console.widgets.CommandLineUtils;
import com.seldevia.app.common.ui.console.widgets.MenuBox;
import com.seldevia.app.common.ui.console.widgets.PasswordField;
import com.seldevia.app.common.ui.console.widgets.TextField;
import com.seldevia.app.common.ui.console.widgets.UserInterfaceException;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.system.requests.ConnectToShare;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.ITaskResult;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.UCF;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.system.shell.BaseCommand;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Console command that connects to a share. Each value comes from its option when given, otherwise
 * from an interactive prompt.
 */
public class Connect extends BaseCommand
{
    public static final String DOCBASE_NAME_OPTION = "-d";
    public static final String SERVER_OPTION = "-r";
    public static final String DOCBASE_USERNAME_OPTION = "-u";
    public static final String DOCBASE_PASSWORD_OPTION = "-p";

    public Connect()
    {
        Argument theDocbaseName = new Argument(DOCBASE_NAME_OPTION);
        theDocbaseName.setDescription("TBD");
        myArgs.registerArgument(theDocbaseName);

        Argument theServer = new Argument(SERVER_OPTION);
        theServer.setDescription("TBD");
        myArgs.registerArgument(theServer);

        Argument theDocbaseUsername = new Argument(DOCBASE_USERNAME_OPTION);
        theDocbaseUsername.setDescription("TBD");
        myArgs.registerArgument(theDocbaseUsername);

        Argument theDocbasePassword = new Argument(DOCBASE_PASSWORD_OPTION);
        theDocbasePassword.setDescription("TBD");
        myArgs.registerArgument(theDocbasePassword);
    }

    public void run(String[] theArgs) throws Exception
    {
        myArgs.setArgs(theArgs);
        connect();
    }

    /**
     * The server is obtained first because the docbase menu is fetched from it. Nulls from failed
     * prompts are passed to the request unchecked.
     */
    private void connect() throws Exception
    {
        String theRemoteAddr = getSMBServer();
        String theDocbaseName = getDocbaseName(theRemoteAddr);
        String theUsername = getDocbaseUsername();
        String thePassword = getDocbasePassword();

        ConnectToShare theRequest = new ConnectToShare();
        theRequest.setDocbaseName(theDocbaseName);
        // The server name is set to whatever was entered as the SMB server address.
        theRequest.setServerName(theRemoteAddr);
        theRequest.setUsername(theUsername);
        theRequest.setPassword(thePassword);
        theRequest.execute();
        Hashtable theResults = theRequest.getTaskResults();
        CommandLineUtils.displayLine(theResults);
    }

    /**
     * Returns null if the prompt fails; the error is only logged.
     */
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

    private String getDocbaseUsername()
    {
        String theName = null;
        if (myArgs.hasOption(DOCBASE_USERNAME_OPTION))
        {
            theName = myArgs.getString(DOCBASE_USERNAME_OPTION);
        }
        else
        {
            TextField theUsernameField = new TextField();
            theUsernameField.setPrompt("Docbase Username");
            try
            {
                theName = theUsernameField.getResponse();
            }
            catch (UserInterfaceException theError)
            {
                Log.logError(this, theError);
            }
        }
        return theName;
    }

    private String getDocbasePassword()
    {
        String thePassword = null;
        if (myArgs.hasOption(DOCBASE_PASSWORD_OPTION))
        {
            thePassword = myArgs.getString(DOCBASE_PASSWORD_OPTION);
        }
        else
        {
            PasswordField thePasswordField = new PasswordField();
            try
            {
                thePassword = thePasswordField.getPassword("Docbase Password : ");
            }
            catch (IOException theError)
            {
                Log.logError(this, theError);
            }
            // Two blank lines are printed only after an interactive password prompt.
            CommandLineUtils.displayLine();
            CommandLineUtils.displayLine();
        }
        return thePassword;
    }

    /**
     * The framework is started before the command runs and stopped in finally even on failure.
     * Errors are printed and logged but not rethrown, so main returns normally.
     */
    public static void main(String[] theArgs)
    {
        try
        {
            // The log is set up before UCF.start so that startup itself is logged.
            Log.init(UCF.createStartupLog("Deploy.log", "shell", true));
            Log.setSeverityLevel(UCF.getLoggingLevel());
            UCF.start(theArgs);
            Connect theTool = new Connect();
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
