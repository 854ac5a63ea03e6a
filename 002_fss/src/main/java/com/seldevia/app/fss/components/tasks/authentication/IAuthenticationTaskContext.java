package com.seldevia.app.fss.components.tasks.authentication;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

import java.util.Vector;

/**
 * This interface represent the contract that must be supported by task
 * contexts.
 */
public interface IAuthenticationTaskContext extends IFSSTaskContext
{
    /**
     * Context parameter: server IP address passed to the login dialog.
     */
    static String SERVER_IP_ADDRESS = "ServerIpAddress";

    /**
     * Context parameter: operating system name; setOS and getOs both use this key despite the
     * different capitalisation of their names.
     */
    static String OS_NAME = "os_name";

	/** Context parameter: list of locales **/
	static String LOCALE_LIST = "localelist";
    
    /**
     * Set server IP address parameter.
     * @param theIpAddress
     */
    public void setServerIPAddress(String theIpAddress);

    /**
     * Get server IP address parameter.
     */
    public String getServerIPAddress();
    
    /**
     * Set OS parameter.
     * @param theOS
     */
    public void setOS(String theOS);
    
    /**
     * Get OS parameter.
     */
    public String getOs();

	/**
	 * Returns the locales parameter.
	 * */
	public Vector getLocales();

	/**
	 * Set the locales parameter.
	 * */
	public void setLocales(Vector theLocales);
}
