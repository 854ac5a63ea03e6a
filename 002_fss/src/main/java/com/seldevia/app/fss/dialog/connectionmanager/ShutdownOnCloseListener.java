/*
 * Calls UCF.shutdown with the client IP address captured at construction and "100" when the window
 * starts closing; ConnectionManagerDialog.main attaches it to its dialog.
 */
package com.seldevia.app.fss.dialog.connectionmanager;

import com.seldevia.uc.impl.UCF;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ShutdownOnCloseListener extends WindowAdapter
{
      private final String clientIp;

      ShutdownOnCloseListener(String clientIp)
      {
            this.clientIp = clientIp;
      }
      
      public void windowClosing(WindowEvent e)
      {
            // A failed shutdown is only printed, so closing the window goes on.
            try
            {
            	com.seldevia.uc.impl.UCF.shutdown(clientIp, "100");
            }
            catch (Exception ex)
            {
                  ex.printStackTrace();
            }
      }
}
