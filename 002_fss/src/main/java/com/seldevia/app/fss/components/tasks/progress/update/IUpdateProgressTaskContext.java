package com.seldevia.app.fss.components.tasks.progress.update;

import com.seldevia.uc.framework.components.task.ITaskContext;

/**
 * This interface provides the data for a status bar and or message text to
 * be updated by <code>UpdateProgressTaskImpl</code>.
 */
public interface IUpdateProgressTaskContext
	extends ITaskContext
{

	/** Parameter Names **/
	public static final String KEY = "Key";
	public static final String NEW_VALUE = "NewValue";
	/**
	 * Controls whether MESSAGE is applied. Without it the message text is left unchanged, whatever
	 * MESSAGE holds.
	 */
	public static final String HAS_NEW_MESSAGE = "HasNewMessage";
	public static final String MESSAGE = "Message";


	/**
	 * @return	The <code>ProgressDialogService</code> key
	 */
	public String getKey();
	public void setKey(String key);
	
	/**
	 * The value of the status bar.
	 */
	public int getNewValue();
	
	/**
	 * Stored as a decimal string, so the value must be set before it is read back.
	 */
	public void setNewValue(int theNewValue);
	
	/**
	 * Reads as false when never set.
	 */
	public boolean getHasNewMessage();
	
	public void setHasNewMessage(boolean theHasNewMessage);
	
	/**
	 * The text of the message.
	 */
	public String getMessage();
	
	public void setMessage(String theMessage);
	
}
