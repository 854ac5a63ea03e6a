/*
 * Callback receiving a ValueChangedEvent, which bundles the source object with an IValidValue.
 */
package com.seldevia.app.fss.dialog.ingest.widgets;

import java.util.EventListener;

public interface ValueChangedListener extends EventListener
{
   void attributeValueChange(ValueChangedEvent theEvent);
}
