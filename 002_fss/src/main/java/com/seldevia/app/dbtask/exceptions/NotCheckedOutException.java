package com.seldevia.app.dbtask.exceptions;

/**
 * A checkin was asked for an object that is not checked out.
 */
public class NotCheckedOutException extends Exception
{
    public NotCheckedOutException(String message)
    {
        super(message);
    }
}
