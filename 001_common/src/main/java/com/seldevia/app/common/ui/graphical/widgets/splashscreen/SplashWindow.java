/*
 * Shows an image centered on screen in an undecorated window that closes after a wait or at a
 * mouse press. The constructor lays out and positions the window; display() makes it visible and
 * starts a background thread that sleeps, then closes it on the event dispatch thread.
 */
package com.seldevia.app.common.ui.graphical.widgets.splashscreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class SplashWindow extends JWindow
{
   private int myWaitTime;
   
   public SplashWindow(ImageIcon theImage, int theWaitTime)
   {
      // A new hidden Frame is the owner; both close paths dispose it along with the window.
      super(new Frame());

      myWaitTime = theWaitTime;
      
      JLabel theLabel = new JLabel(theImage);
      getContentPane().add(theLabel, BorderLayout.CENTER);
      pack();
      
      Dimension theScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension theLabelSize = theLabel.getPreferredSize();
      // Example: a 1024x768 screen and a 400x300 image put the top-left corner at (312, 234).
      setLocation(theScreenSize.width/2 - theLabelSize.width/2, 
                  theScreenSize.height/2 - theLabelSize.height/2);

      addMouseListener(new MouseAdapter() 
      {
         public void mousePressed(MouseEvent e) 
         {
            setVisible(false);
            dispose();
            getOwner().dispose();
         }
      });
   }
   
   public void display()
   {
      // Use a final variable so that it can be accessed from an inner class:
      final int thePause = myWaitTime;
      final Runnable closerRunner = new Runnable() 
      {
         public void run() 
         {
            setVisible(false);
            dispose();
            getOwner().dispose();
         }
      };
      
      Runnable waitRunner = new Runnable() 
      {
         public void run() 
         {
            try 
            {
               Thread.sleep(thePause);
               // invokeAndWait runs the close on the event dispatch thread, as Swing requires,
               // while this thread blocks until it finishes.
               SwingUtilities.invokeAndWait(closerRunner);
            }
            catch (Exception e)
            {
            }
         }
      };
      setVisible(true);
      Thread theSplashThread = new Thread(waitRunner, "SplashThread");
      theSplashThread.start();
   }
}
