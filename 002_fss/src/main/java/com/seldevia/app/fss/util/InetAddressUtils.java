package com.seldevia.app.fss.util;

import com.seldevia.app.common.util.logging.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Host address look-ups. */
public class InetAddressUtils
{
    private InetAddressUtils()
    {
    }

    /** This machine's IP address, or null if the local host cannot be resolved. */
    public static String getLocalHostIpAddress()
    {
        try
        {
            return InetAddress.getLocalHost().getHostAddress();
        }
        catch (UnknownHostException theError)
        {
            Log.logError("InetAddressUtils.getLocalHostIpAddress", theError);
            return null;
        }
    }

    /** The IP address of the named host, or null if it cannot be resolved. */
    public static String getIpAddressForName(String theName)
    {
        try
        {
            return InetAddress.getByName(theName).getHostAddress();
        }
        catch (Exception theError)
        {
            Log.logDebug("InetAddressUtils.getIpAddressForName", "Unable to resolve " + theName);
            return null;
        }
    }

    /** True for a dotted quad such as "10.0.0.1", each part 0 to 255. */
    public static boolean isValidIpAddress(String theAddress)
    {
        if (theAddress == null)
        {
            return false;
        }
        String[] theParts = theAddress.split("\\.", -1);
        if (theParts.length != 4)
        {
            return false;
        }
        for (int i = 0; i < theParts.length; i++)
        {
            if (theParts[i].length() == 0 || theParts[i].length() > 3)
            {
                return false;
            }
            for (int j = 0; j < theParts[i].length(); j++)
            {
                if (!Character.isDigit(theParts[i].charAt(j)))
                {
                    return false;
                }
            }
            if (Integer.parseInt(theParts[i]) > 255)
            {
                return false;
            }
        }
        return true;
    }
}
