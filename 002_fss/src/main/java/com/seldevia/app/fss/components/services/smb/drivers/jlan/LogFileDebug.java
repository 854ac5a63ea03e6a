package com.seldevia.app.fss.components.services.smb.drivers.jlan;

import com.starla.debug.DebugInterface;
import com.starla.util.NameValueList;

import org.apache.log4j.Logger;

public class LogFileDebug implements DebugInterface
{
	private static String CLASS_NAME = LogFileDebug.class.getName();

    /**
     * The buffer is static: text from debugPrint on any instance is prefixed to the next
     * debugPrintln of any instance.
     */
    private static StringBuffer jlan_messages;

	private Logger getLogger() 
	{
		return Logger.getLogger(CLASS_NAME);
	}

    public void close() 
    {
	}

    public final void debugPrint( String str) 
    {
        if ( str != null )
        {
        	jlan_messages.append(str);
        }
    }

    public final void debugPrintln( String str) 
    {
        if (str != null )
        {
        	// Pending text is joined to this line and the buffer is replaced. If initialize has
        	// not run, the buffer is null and the line is dropped.
        	if (jlan_messages != null && jlan_messages.toString().length() > 0)
        	{
            	getLogger().debug(jlan_messages.toString() + "" + str);
            	jlan_messages = null;
            	jlan_messages = new StringBuffer();
        	}
            else if ((jlan_messages != null) && jlan_messages.toString().length() == 0)
            {
            	getLogger().debug(str);
            }
        }
    }

    public void initialize( NameValueList params)
    	throws Exception 
    {
        jlan_messages = new StringBuffer();
    }
}
