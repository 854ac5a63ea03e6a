/*
 * Event holding one IObjectType value and its source; the type is kept exactly as passed,
 * including null.
 */
package com.seldevia.app.fss.dialog.ingest.event;

import com.seldevia.app.fss.busobjects.IObjectType;

import java.util.EventObject;

public class ObjectTypeChangedEvent extends EventObject {
    private IObjectType myObjectType;
    
    public ObjectTypeChangedEvent(Object theSoure, IObjectType theObjectType) {
        super(theSoure);
        
        myObjectType = theObjectType;
    }

    public IObjectType getObjectType() {
        return myObjectType;
    }
}
