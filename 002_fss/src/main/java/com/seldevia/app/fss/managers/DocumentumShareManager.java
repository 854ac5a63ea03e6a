package com.seldevia.app.fss.managers;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.tasks.connectionmanager.connect.ConnectTaskImpl;
import com.seldevia.app.fss.util.Win32MappedDriveConverter;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.registry.RegistryService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Records which shares a client has authenticated against this server. They are stored in the
 * client's registry under keys of "ValidShares_" plus a lower-cased server identifier.
 */
public class DocumentumShareManager
{
    private static final String CLASSNAME = "DocumentumShareManager";
    private static final String REGISTRY_KEY_PREFIX = "ValidShares_";
    /**
     * Cached after the first successful lookup and shared by every call. A failed lookup leaves it
     * null, so the next call tries again. It is never reset.
     */
    private static String ourServerName = null;

    /**
     * Writes the share under up to three keys: this server's IP, its server name and its host name
     * without domain. Each list gets the share only if that exact, case-sensitive string is
     * absent. Any exception is logged and swallowed, so a failure partway can leave only some keys
     * updated.
     */
    public static void addAuthenticatedShare(String theClientIp, String theShare)
    {
        Log.logInform(CLASSNAME, "addAuthenticatedShare( )");
        Log.logDebug(CLASSNAME, "theClientIp = " + theClientIp);
        Log.logDebug(CLASSNAME, "theShare = " + theShare);
        try
        {
            // add the authenticated share into the remote registry
            String theServerIp = InetAddress.getLocalHost().getHostAddress();
            String theKey = REGISTRY_KEY_PREFIX + theServerIp.toLowerCase();

            Vector theRemoteValue = (Vector) RegistryService.getEntry(theClientIp, theKey);
            if (theRemoteValue == null)
            {
                theRemoteValue = new Vector();
                theRemoteValue.addElement(theShare);
            }
            else
            {
                if (!theRemoteValue.contains(theShare))
                {
                    theRemoteValue.addElement(theShare);
                }
            }

            Log.logVerboseDebug(CLASSNAME, "Adding persistent entry to remote registry [" + theClientIp + "]");
            Log.logVerboseDebug(CLASSNAME, "[" + theKey + ", " + theRemoteValue + "]");
            RegistryService.addEntry(theClientIp, theKey, true, theRemoteValue);

            // do the same as the above but using server name
            String theServerName = getServerName(theServerIp);
            if (theServerName != null)
            {
                theKey = REGISTRY_KEY_PREFIX + theServerName.toLowerCase();

                theRemoteValue = (Vector) RegistryService.getEntry(theClientIp, theKey);
                if (theRemoteValue == null)
                {
                    // first authenticated share
                    theRemoteValue = new Vector();
                    theRemoteValue.addElement(theShare);
                }
                else
                {
                    // more than 1 authenticated share
                    if (!theRemoteValue.contains(theShare))
                    {
                        theRemoteValue.addElement(theShare);
                    }
                }

                Log.logVerboseDebug(CLASSNAME, "Adding persistent entry to remote registry [" + theClientIp + "]");
                Log.logVerboseDebug(CLASSNAME, "[" + theKey + ", " + theRemoteValue + "]");
                RegistryService.addEntry(theClientIp, theKey, true, theRemoteValue);
            }

            // do the same as the two above but using only the computer name (not domain name)
            // in other words, strip off the domain name if it exists.
            String theComputerName = null;
            try
            {
                // A reverse lookup; if no name is found, getHostName returns the address text
                // itself.
                InetAddress theInetAddress = InetAddress.getByName(theServerIp);
                theComputerName = theInetAddress.getHostName();
                int theDotIndex = theComputerName.indexOf('.');
                if (theDotIndex != -1)
                {
                    theComputerName = theComputerName.substring(0, theDotIndex);
                }
            }
            catch (UnknownHostException e)
            {
                // Only this third key is skipped; the IP and server-name entries are already
                // written.
                Log.logWarning(CLASSNAME, e);
            }

            if (theComputerName != null)
            {
                theKey = REGISTRY_KEY_PREFIX + theComputerName.toLowerCase();

                theRemoteValue = (Vector) RegistryService.getEntry(theClientIp, theKey);
                if (theRemoteValue == null)
                {
                    theRemoteValue = new Vector();
                    theRemoteValue.addElement(theShare);
                }
                else
                {
                    if (!theRemoteValue.contains(theShare))
                    {
                        theRemoteValue.addElement(theShare);
                    }
                }

                Log.logVerboseDebug(CLASSNAME, "Adding persistent entry to remote registry [" + theClientIp + "]");
                Log.logVerboseDebug(CLASSNAME, "[" + theKey + ", " + theRemoteValue + "]");
                RegistryService.addEntry(theClientIp, theKey, true, theRemoteValue);
            }
        }
        catch (Exception theError)
        {
            Log.logError(CLASSNAME, "Unexpected exception adding authenticated share");
            Log.logError(theError);
        }
        Log.logInform(CLASSNAME, "done addAuthenticatedShare( )");
    }

    /**
     * Deletes whole entries, not a single share, and only the IP and server-name keys. The short
     * computer-name key written by addAuthenticatedShare stays.
     */
    public static void removeAuthenticatedShare(String theClientIp)
    {
        Log.logInform(CLASSNAME + " removeAuthenticatedShare( )");
        Log.logDebug(CLASSNAME, "theClientIp = " + theClientIp);
        try
        {
            // remove the authenticated shares from the remote registry
            String theServerIp = InetAddress.getLocalHost().getHostAddress();
            String theKey = REGISTRY_KEY_PREFIX + theServerIp.toLowerCase();

            Log.logVerboseDebug(CLASSNAME, "Removing persistent entry from remote registry [" + theClientIp + "]");
            Log.logVerboseDebug(CLASSNAME, "[" + theKey + "]");
            RegistryService.removeEntry(theClientIp, theKey);

            // do the same as the above but using the server name
            String theServerName = getServerName(theServerIp);
            if (theServerName != null)
            {
                theKey = REGISTRY_KEY_PREFIX + theServerName.toLowerCase();
                Log.logVerboseDebug(CLASSNAME, "Removing persistent entry from remote registry [" + theClientIp + "]");
                Log.logVerboseDebug(CLASSNAME, "[" + theKey + "]");
                RegistryService.removeEntry(theClientIp, theKey);
            }
        }
        catch (Exception theError)
        {
            Log.logError(CLASSNAME, "Unexpected exception adding authenticated share");
            Log.logError(theError);
        }
        Log.logInform(CLASSNAME, "done removeAuthenticatedShare( )");
    }

    /**
     * True if the share starts with any stored share, ignoring case. It is a prefix match, so a
     * stored "\\srv\docs" accepts "\\srv\docs\a" and also "\\srv\docs2". It reads the local
     * registry, unlike addAuthenticatedShare, which writes to a client's. Both arguments must be
     * non-null.
     */
    public static boolean isValidShare(String theShare, String theServerIp)
    {
        Log.logInform(CLASSNAME, "isValidShare( )");
        Log.logDebug(CLASSNAME, "theShare = " + theShare);
        Log.logDebug(CLASSNAME, "theServerIp = " + theServerIp);
        boolean isValid = false;
        String theLowerCaseShare = theShare.toLowerCase();
        // Only the entry keyed by the given IP is consulted, never the name keys.
        String theKey = REGISTRY_KEY_PREFIX + theServerIp.toLowerCase();
        // check against user shares that have been authenticated.
        Vector theValidShares = (Vector) RegistryService.getEntry(theKey);
        if (theValidShares != null)
        {
            for (int i = 0; i < theValidShares.size(); i++)
            {
                String theValidShare = (String) theValidShares.elementAt(i);
                if (theLowerCaseShare.startsWith(theValidShare.toLowerCase()))
                {
                    isValid = true;
                    break;
                }
            }
        }

        // authenticated user check has failed
        // if we are on Windows, look up the share's access path and see if it
        // matches one of the authenticated shares.
        if (!isValid)
        {
            String theOs = System.getProperty("os.name");
            // Windows-only fallback: a mapped drive path is turned into its UNC path and matched
            // again.
            if (OSAnalyzer.isWindows(theOs))
            {
                // not valid so far, so check if mapped drive letter
                String theUNCPath = Win32MappedDriveConverter.getPathForMappedPath(theShare);
                if (theUNCPath != null)
                {
                    theLowerCaseShare = theUNCPath.toLowerCase();
                    // now check to see if this share stream has been authenticated
                    if (theValidShares != null)
                    {
                        for (int i = 0; i < theValidShares.size(); i++)
                        {
                            String theValidShare = (String) theValidShares.elementAt(i);
                            if (theLowerCaseShare.startsWith(theValidShare.toLowerCase()))
                            {
                                // the UNC path of this drive letter share has been
                                // authenticated, so we add this share under properly
                                // under its mapped drive letter
                                isValid = true;
                                // Takes the first two characters, e.g. "Z:\dir" gives "Z:". This
                                // assumes the share begins with a drive letter and a colon.
                                String theDrive = theShare.substring(0, 2);
                                // theServerIp goes in as the client address. The drive letter is
                                // added to the registry at that address, under this machine's
                                // keys, so later drive-letter paths match directly.
                                addAuthenticatedShare(theServerIp, theDrive);
                                break;
                            }
                        }
                    }
                }
            }
        }
        Log.logInform(CLASSNAME, "done isValidShare( )");
        return isValid;
    }

    /**
     * After the first success this returns the cached name whatever IP is passed.
     */
    private static String getServerName(String theServerIp)
    {

        if (ourServerName == null)
        {
            try
            {
                ourServerName = ConnectTaskImpl.getServerName(theServerIp);
            }
            catch (TaskProcessException theError)
            {
                Log.logWarning(CLASSNAME, "Unable to get server name for IP: " + theServerIp);
                Log.logWarning(CLASSNAME, theError);
            }
        }
        return ourServerName;
    }
}
