/*
 * Listener interface receiving ObjectTypeChangedEvent instances through its single
 * objectTypeChanged method.
 */
package com.seldevia.app.fss.dialog.ingest.event;

import java.util.EventListener;

public interface ObjectTypeChangedListener extends EventListener {
    public void objectTypeChanged(ObjectTypeChangedEvent theEvent);
}
