package com.seldevia.app.fss.dialog.bulkimport;

import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.impl.components.services.event.BaseEventImpl;

/**
 * An event that reports the result of importing a file.
 * 
 */
public class BulkImportEvent extends BaseEventImpl implements IEvent {

	/**
	 * The file that was imported. This is a java.lang.String object
	 */
	public static final String FILENAME = "filename";
	/**
	 * A java.lang.Boolean indicating if the import was successful.
	 */
	public static final String SUCCESS = "success";
	
	/**
	 * The error message for that import.  This is a java.lang.String object
	 */
	public static final String ERROR_MSG = "errorMessage";
	
	/**
	 * Used as both the id and the type, so listeners that filter on either one match.
	 */
	public static final String EVENT_ID = "BulkImportEvent";
	
	/**
	 * The event is filled in through the FILENAME, SUCCESS and ERROR_MSG property keys.
	 */
	public BulkImportEvent() {
		super();		
		setId(EVENT_ID);
		setType(EVENT_ID);
	}
}
