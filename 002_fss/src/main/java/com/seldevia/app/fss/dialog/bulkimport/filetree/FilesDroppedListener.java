package com.seldevia.app.fss.dialog.bulkimport.filetree;

import java.util.EventListener;

/**
 * Listener that watches to see when files are dropped.
 */
public interface FilesDroppedListener extends EventListener
{
   /**
    * Called once per drop with every dropped file.
    */
   public void filesDropped(FilesDroppedEvent theEvent);
}
