/*
 * Stores login results as named parameters of the inherited task result: user name, password,
 * domain and locale as strings, and the authenticated flag as a Boolean object.
 */
package com.seldevia.app.fss.components.tasks.authentication;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

/**
 * Provides login result values
 */
public class AuthenticationTaskResultImpl extends BaseTaskResultImpl implements IAuthenticationTaskResult
{

    public void setUsername(String theUsername)
    {
        setParameter(USER_NAME, theUsername);
    }
    
    public String getUsername()
    {
        return getParameter(USER_NAME);
    }
    
    public void setPassword(String thePassword)
    {
        setParameter(PASSWORD, thePassword);
    }
    
    public String getPassword()
    {
        return getParameter(PASSWORD);
    }
    
    public void setAuthenticated(boolean isAuthenticated)
    {
        // The flag is wrapped in a Boolean object because it is stored as an object parameter, not
        // a string.
        setParameter(AUTHENTICATED, new Boolean(isAuthenticated));
    }
    
    /**
     * Reads the Boolean stored by setAuthenticated. If the flag was never set, the stored object
     * is null and the method returns false, so a result that was never filled in counts as not
     * authenticated.
     */
    public boolean isAuthenticated()
    {
        Boolean isAuthenticated = (Boolean)getParameterObject(AUTHENTICATED);
        if (isAuthenticated != null)
        {
            return isAuthenticated.booleanValue();
        }
        else
        {
            return false;
        }
    }

	public void setLocale(String theLocale) {
		setParameter(LOCALE, theLocale);
		
	}
    
    public String getLocale()
    {
        return getParameter(LOCALE);
    }

	public void setDomain(String theDomain) {
		setParameter(DOMAIN, theDomain);		
	}
	public String getDomain() {
		return getParameter(DOMAIN);		
	}

    
}
