package com.seldevia.app.common.ui.console.widgets;

import com.seldevia.app.common.util.logging.Log;

/**
 * This class attempts to erase characters echoed
 * to the console.
 */
class MaskingThread extends Thread {
   private volatile boolean stop = false;
   private int index;
   private String prompt;

   /**
    *@param prompt The prompt displayed to the user
    */
   public MaskingThread(String prompt) {
      this.prompt = prompt;
   }

   /**
    * Begin masking until asked to stop.
    */
   public void run() {
      // About every millisecond the prompt is reprinted followed by a space, blanking the echoed
      // character after it.
      while (!stop) {
         try {
            // Attempt masking at this rate
            sleep(1);
         } catch (InterruptedException iex) {
            Log.logError(this, iex);
         }
         // Rechecked after the sleep so no overwrite is printed once stopMasking has been called.
         if (!stop) {
            // Backup the cursor and overwrite the character
            System.out.print("\r"+prompt+" \r"+prompt);
         }
      	 System.out.flush();
      }
   }

   /**
    * Instruct the thread to stop masking.
    */
   public void stopMasking() {
      this.stop = true;
   }
}
