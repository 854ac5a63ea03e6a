/*
 * Keeps the authentication inputs (server IP address, OS name and locale list) as named parameters
 * of the inherited context; the authentication task reads the address and locales before opening
 * the login dialog.
 */
package com.seldevia.app.fss.components.tasks.authentication;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

import java.util.Vector;

/**
 * Context for users authentication tasks.
 */
public class AuthenticationTaskContextImpl extends BaseFSSTaskContextImpl implements IAuthenticationTaskContext
{

    public void setServerIPAddress(String theIpAddress)
    {
        setParameter(SERVER_IP_ADDRESS, theIpAddress);
    }
    
    public String getServerIPAddress()
    {
        return getParameter(SERVER_IP_ADDRESS);
    }
    
    public void setOS(String theOS)
    {
        setParameter(OS_NAME, theOS);
    }
    
    public String getOs()
    {
        return getParameter(OS_NAME);
    }
    
    public Vector getLocales()
    {
    	// The list is stored as an object parameter rather than a string, so it can only be read
    	// back through this cast.
    	return (Vector)getParameterObject(LOCALE_LIST);
    }
    
    public void setLocales(Vector theLocales)
    {
    	setParameter(LOCALE_LIST, theLocales);
    }
}
