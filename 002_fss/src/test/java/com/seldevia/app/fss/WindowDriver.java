package com.seldevia.app.fss;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Finds the windows a job opens and works their controls, as a user would.
 */
public class WindowDriver
{
    /** Waits up to ten seconds for a showing window of the class and returns it (null if none). */
    public static Window waitForWindow(Class theClass) throws InterruptedException
    {
        for (int i = 0; i < 100; i++)
        {
            Window[] theWindows = Window.getWindows();
            for (int j = 0; j < theWindows.length; j++)
            {
                if (theClass.isInstance(theWindows[j]) && theWindows[j].isShowing())
                {
                    return theWindows[j];
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The first component of the class inside the container, depth first (null if none). */
    public static Component find(Container theContainer, Class theClass)
    {
        Component[] theChildren = theContainer.getComponents();
        for (int i = 0; i < theChildren.length; i++)
        {
            if (theClass.isInstance(theChildren[i]))
            {
                return theChildren[i];
            }
            if (theChildren[i] instanceof Container)
            {
                Component theFound = find((Container) theChildren[i], theClass);
                if (theFound != null)
                {
                    return theFound;
                }
            }
        }
        return null;
    }

    /** The button with the text inside the container (null if none). */
    public static AbstractButton button(Container theContainer, String theText)
    {
        Component[] theChildren = theContainer.getComponents();
        for (int i = 0; i < theChildren.length; i++)
        {
            if (theChildren[i] instanceof AbstractButton
                && theText.equals(((AbstractButton) theChildren[i]).getText()))
            {
                return (AbstractButton) theChildren[i];
            }
            if (theChildren[i] instanceof Container)
            {
                AbstractButton theFound = button((Container) theChildren[i], theText);
                if (theFound != null)
                {
                    return theFound;
                }
            }
        }
        return null;
    }

    /** Presses the button on the event thread without waiting (a modal window may open). */
    public static void press(final AbstractButton theButton)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                theButton.doClick();
            }
        });
    }
}
