/*
 * Opens the login dialog with the session key, server address and locale list from the context,
 * then copies the dialog's outcome into the task result. Authenticated is the inverse of the
 * cancel flag, and user name, password, domain and locale are set only when the dialog returned
 * them. After that, handleResultImpl dumps every result parameter to the verbose debug log with
 * the password masked.
 */
package com.seldevia.app.fss.components.tasks.authentication;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.dialog.login.LoginDialog;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Task for launching the user authentication interface.
 */
public class AuthenticationTaskImpl extends BaseTaskImpl implements ITask
{

     /**
     * Launches the login dialog and returns the credentials information found.
     * @param theContext Task Context for the login task
     */
    public void processImpl(ITaskContext theContext)
    {
        Log.logInform(this, "Start processImpl()");
        
        // This is really a IAuthenticationTaskContext
        IAuthenticationTaskContext theCtxt = (IAuthenticationTaskContext) theContext;
        FSSSessionKey theKey = theCtxt.getSessionKey();
        String theServerIP = theCtxt.getServerIPAddress();
        Vector theLocaleNames = theCtxt.getLocales();
        Log.logVerboseDebug(this, "context theKey = " + theKey);
        Log.logVerboseDebug(this, "context theKey (full) = " + theKey.toFullString());
        Log.logVerboseDebug(this, "context theServerIP = " + theServerIP);
        Log.logVerboseDebug(this, "context theLocaleNames = " + theLocaleNames);

        // Open the authentication dialog
        LoginDialog lDialog = new LoginDialog(theKey, theServerIP,theLocaleNames);
        lDialog.open();

        // Set the output values
        IAuthenticationTaskResult theResult = (IAuthenticationTaskResult) theContext.getResult();
        // The dialog's state is read only after open() has been called, and it is copied field by
        // field into the result below.
        boolean theDialogCancelled = lDialog.hasBeenCanceled();
        String theDialogUserName = lDialog.getUsername();
        String theDialogPassword = lDialog.getPassword();
        String theDialogDomain = lDialog.getDomain();
        String theDialogLocale = lDialog.getLocale().toString();


        Log.logVerboseDebug(this, "result cancelled = " + theDialogCancelled);
        Log.logVerboseDebug(this, "result theDialogUserName = " + theDialogUserName);
        Log.logVerboseDebug(this, "result theDialogDomain = " + theDialogDomain);
        Log.logVerboseDebug(this, "result theDialogLocale = " + theDialogLocale);

        // The flag is just the negation of the cancel state; this method does not check the
        // entered credentials itself.
        theResult.setAuthenticated(!theDialogCancelled);

        // Null dialog values are skipped, so those result keys stay unset instead of being stored
        // as null.
        if (theDialogUserName != null)
        {
            theResult.setUsername(theDialogUserName);
        }
        if (theDialogPassword != null)
        {
            theResult.setPassword(theDialogPassword);
        }
        if (theDialogDomain != null)
        {
            theResult.setDomain(theDialogDomain);
        }
        if (theDialogLocale != null)
        {
            theResult.setLocale(theDialogLocale);
        }
        Log.logInform(this, "Done processImpl()");
    }
      
    /**
     * Logs each result key and value at verbose debug level. Any key equal to "password", ignoring
     * case, has its value replaced by asterisks, so the password set in processImpl is never
     * printed through this dump. A null key enumeration skips the dump entirely.
     */
    public void handleResultImpl()
    {
        Enumeration theDump = this.getContext().getResult().getParameterKeys();
        if (theDump != null)
        {
            Log.logVerboseDebug(this, "Got result:");
            while (theDump.hasMoreElements())
            {
                String o = (String) theDump.nextElement();
                if (o.toLowerCase().equalsIgnoreCase("Password"))
                    Log.logVerboseDebug(this, "key = " + o + ", value = " +
                        "********");
                else
                    Log.logVerboseDebug(this, "key = " + o + ", value = " +
                        this.getContext().getResult().getParameter(o));
            }
        }
    }

}
