package com.seldevia.app.fss.events;

import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.impl.components.services.event.BaseEventImpl;

/**
 * This class provides a data storage object for import complete event. This event is fired
 * when import service fully completes.
 */
public class ImportCompleteEventImpl extends BaseEventImpl implements IEvent
{
    /**
     * Public constructor and initializes the import complete event.
     */
    public ImportCompleteEventImpl( )
    {
        super( );
        // The id and type pair is fixed here, so every instance reports the same import-complete
        // event to listeners.
        setId( "ImportServiceEvent" );
        setType( "COMPLETE" );
    }
}
