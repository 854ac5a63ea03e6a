/*
 * Listener interface whose single method receives an ImportNodeSelectionEvent with deselected and
 * selected nodes.
 */
package com.seldevia.app.fss.dialog.ingest.event;

import java.util.EventListener;

public interface ImportNodeSelectionListener extends EventListener {
    public void nodeSelectionChanged(ImportNodeSelectionEvent theEvent);
}
