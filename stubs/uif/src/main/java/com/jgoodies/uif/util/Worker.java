// Stand-in for JGoodies UIF's Worker: runs construct() on its own thread, then finished() on the event thread.
package com.jgoodies.uif.util;

import javax.swing.SwingUtilities;

public abstract class Worker {

    private Object myValue;
    private boolean myDone;
    private Thread myThread;

    public Worker() {
        super();
    }

    /** Computes the value; runs off the event thread. */
    public abstract Object construct();

    /** Runs on the event thread once construct() has returned. */
    public void finished() {
    }

    /** Starts construct() on a new thread. */
    public synchronized void start() {
        myThread = new Thread(new Runnable() {
            public void run() {
                Object theValue = null;
                try {
                    theValue = construct();
                } finally {
                    synchronized (Worker.this) {
                        myValue = theValue;
                        myDone = true;
                        myThread = null;
                        Worker.this.notifyAll();
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        });
        myThread.start();
    }

    /** Interrupts the thread running construct(). */
    public synchronized void interrupt() {
        if (myThread != null) {
            myThread.interrupt();
        }
    }

    /** Waits until construct() has returned and gives its value; null if this thread is interrupted. */
    public synchronized Object get() {
        while (!myDone) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return myValue;
    }
}
