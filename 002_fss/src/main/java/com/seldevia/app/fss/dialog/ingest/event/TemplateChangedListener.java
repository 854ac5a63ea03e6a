/*
 * Listener interface receiving TemplateChangedEvent instances through its single templateChanged
 * method.
 */
package com.seldevia.app.fss.dialog.ingest.event;

import java.util.EventListener;

public interface TemplateChangedListener extends EventListener {
    public void templateChanged(TemplateChangedEvent theEvent);
}
