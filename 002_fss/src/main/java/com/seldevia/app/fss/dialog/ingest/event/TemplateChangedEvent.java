/*
 * Event that carries only its source object and no other data.
 */
package com.seldevia.app.fss.dialog.ingest.event;

import java.util.EventObject;

public class TemplateChangedEvent extends EventObject {
    public TemplateChangedEvent(Object theSoure) {
        super(theSoure);
    }
}
