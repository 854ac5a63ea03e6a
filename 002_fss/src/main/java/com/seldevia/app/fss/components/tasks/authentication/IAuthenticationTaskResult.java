/*
 * Declares the parameter keys and accessors for a login result. The implementation stores each
 * value under these key strings, and the authentication task's result dump masks the value whose
 * key is "password".
 */
package com.seldevia.app.fss.components.tasks.authentication;

import com.seldevia.uc.framework.components.task.ITaskResult;

/**
 * Result object storing the output parameters of authentication operations.
 */
public interface IAuthenticationTaskResult extends ITaskResult
{
    public static final String  USER_NAME      = "userName";
    public static final String  PASSWORD       = "password";
    public static final String  DOMAIN       = "domain";
    public static final String  LOCALE       = "locale";
    /**
     * The implementation stores the value under this key as a Boolean object rather than a string.
     */
    public static final String  AUTHENTICATED  = "Authenticated";
    
    public void setUsername(String theUsername);
    public String getUsername();
    
    public void setPassword(String thePassword);
    public String getPassword();

	public void setLocale(String theLocale);
    	public String getLocale();

	public void setDomain(String theDomain);
    	public String getDomain();

    public void setAuthenticated(boolean isAuthenticated);
    public boolean isAuthenticated();
    
}
