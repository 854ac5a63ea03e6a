package com.seldevia.app.dbtask.exceptions;

/**
 * No object of the requested type exists at a docbase path.
 */
public class NotExistException extends Exception
{
    public NotExistException(String message)
    {
        super(message);
    }
}
