package com.seldevia.app.fss.util;

/**
 * A non-reentrant lock that any thread may release. Releasing a mutex that is not held does
 * nothing, so release() is safe in a finally block after a failed attempt().
 */
public class Mutex
{
    private boolean isHeld = false;

    public Mutex()
    {
    }

    /** Takes the mutex, waiting at most theMillis ms. Returns false if it stayed held. */
    public synchronized boolean attempt(long theMillis) throws InterruptedException
    {
        if (Thread.interrupted())
        {
            throw new InterruptedException();
        }
        long theDeadline = System.currentTimeMillis() + theMillis;
        while (isHeld)
        {
            long theWait = theDeadline - System.currentTimeMillis();
            if (theWait <= 0)
            {
                return false;
            }
            wait(theWait);
        }
        isHeld = true;
        return true;
    }

    public synchronized void release()
    {
        isHeld = false;
        notify();
    }
}
