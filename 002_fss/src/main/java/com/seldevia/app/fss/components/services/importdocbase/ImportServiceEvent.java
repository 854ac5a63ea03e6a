package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.impl.components.services.event.BaseEventImpl;
import com.seldevia.uc.impl.components.services.event.EventService;

/**
 * Event published by the import service 
 */
public class ImportServiceEvent extends BaseEventImpl implements IEvent {
	
	/**
	 * Create the EventContext and store facts about the event in it. Any exception
	 * is suppressed and null returned.
	 */
	static ImportServiceEventContext createContext(FileSetContext fsContext, 
												   String type, 
												   String operand, 
												   boolean status, 
												   Exception exception) {
		// The context is created before any setter runs. If a later setter throws, for example on
		// a null fsContext, the partly filled context is returned, not null.
		ImportServiceEventContext eventContext = null;
		try {
			eventContext = new ImportServiceEventContext();
			eventContext.setFileSetId(fsContext.getFileSetId());
			eventContext.setFssKey(fsContext.getFssKey());
			eventContext.setStatus(status);
			eventContext.setException(exception);		
			eventContext.setOperand(operand);
			eventContext.setType(type);
		}
		catch (Exception e) {
			Log.logWarning("ImportServiceEvent", 
						"Failed to create event context. Exception occurred and ignored." );
		}
		return eventContext;
	}
	
	/**
	 * Broadcast the event stored in the given context, locally and to the
	 * given remote address.
	 */
	static void broadcastEvent(String remoteAddress, ImportServiceEventContext eventContext) {
		
		// First check to see if we want to broadcast the event.
		// Uses a system property to conditionally broadcast.
		boolean isBroadcast = Boolean.getBoolean("BROADCAST_IMPORT_EVENTS");					
		// Boolean.getBoolean is true only when the system property is set to "true", ignoring
		// case. If the property is absent, nothing is published.
		if (!isBroadcast) {
			return;
		}	
		
		ImportServiceEvent importServiceEvent = null;
		try {
			importServiceEvent = new ImportServiceEvent();
			importServiceEvent.setContext(eventContext);
			// Local publish comes first. If it throws, the remote publish is skipped and only a
			// warning is logged.
			EventService.publish(importServiceEvent);
			EventService.publish(remoteAddress, importServiceEvent);
		}
		catch (Exception e) {
			Log.logWarning("ImportServiceEvent", 
						"Failed to broadcase event. Exception occurred and ignored." );
		}
	}		
}
