/*
 * Defines an event whose constructor sets both its id and its type to "FileSetReadyEvent"; the
 * class adds no fields or methods of its own.
 */
package com.seldevia.app.fss.events;

import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.impl.components.services.event.BaseEventImpl;

/**
 * Implementation of FileSetReadyEvent.
 *
 */

public class FileSetReadyEventImpl extends BaseEventImpl implements IEvent
{
  /**
   * Constructor
   */
  public FileSetReadyEventImpl()
  {
	setId("FileSetReadyEvent");
	setType("FileSetReadyEvent");
  }
}
