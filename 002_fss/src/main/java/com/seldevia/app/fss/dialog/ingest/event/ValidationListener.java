/*
 * Listener interface receiving ValidationEvent instances through its single validationChanged
 * method.
 */
package com.seldevia.app.fss.dialog.ingest.event;

import java.util.EventListener;

public interface ValidationListener extends EventListener {
    public void validationChanged(ValidationEvent theEvent);
}
