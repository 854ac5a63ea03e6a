/*
 * Checked exception for security failures, built empty, with a message, or from another exception.
 */
package com.seldevia.app.fss.components.services.security.authentication;

/*
 * FSSSecurityException
 */
 
public class FSSSecurityException extends Exception
{
    public FSSSecurityException()
    {
        super();
    }

    public FSSSecurityException(String theMessage)
    {
        super(theMessage);
    }

    public FSSSecurityException(Exception theException)
    {
        // Only the wrapped exception's text is kept; it is not set as the cause.
        super(theException.toString());
    }
}
