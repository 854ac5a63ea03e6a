/*
 * Prints a header, then one line for each LANA number that Win32NetBIOS.LanaEnum returns, with
 * that number's adapter name and IP address; main only runs this listing.
 */
package com.seldevia.app.fss.system.commands;

import com.starla.netbios.win32.Win32NetBIOS;

public class ListLANA
{
    private static void listLANA()
    {
        System.out.println("(lana num : adapter name : ip address)");
        int[] lanaNums = Win32NetBIOS.LanaEnum();
        for (int i = 0; i < lanaNums.length; i++)
        {
            int lanaNum = lanaNums[i];
            String adapterName = Win32NetBIOS.getAdapterNameForLANA(lanaNum);
            String ipAddress = Win32NetBIOS.getIPAddressForLANA(lanaNum);
            // Fields are joined with colons in the header's order.
            System.out.println(lanaNum + ":" + adapterName + ":" + ipAddress);
        }
    }

    public static void main(String[] args)
    {
        listLANA();

    }

}
