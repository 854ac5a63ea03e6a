/*
 * Keeps progress update data as string parameters. The setters turn the value and the flag into
 * text with String.valueOf, and the getters parse them back.
 */
package com.seldevia.app.fss.components.tasks.progress.update;

import com.seldevia.uc.impl.components.tasks.BaseTaskContextImpl;

public class UpdateProgressTaskContextImpl extends BaseTaskContextImpl
	implements IUpdateProgressTaskContext
{

	public String getKey()
	{
		return getParameter(KEY);
	}

	public void setKey(String key)
	{
		setParameter(KEY, key);
	}

	public int getNewValue()
	{
		String newValueStr = getParameter(NEW_VALUE);
		// Throws NumberFormatException if the stored text is not a valid int.
		return Integer.parseInt(newValueStr);
	}

	public void setNewValue(int newValue)
	{
		setParameter(NEW_VALUE, String.valueOf(newValue));
	}

	public boolean getHasNewMessage()
	{
		String hasNewMessageStr = getParameter(HAS_NEW_MESSAGE);
		// Boolean.valueOf is true only for the text "true" in any letter case, so null or any
		// other text reads as false.
		return Boolean.valueOf(hasNewMessageStr).booleanValue();
	}

	public void setHasNewMessage(boolean theHasNewMessage)
	{
		setParameter(HAS_NEW_MESSAGE, String.valueOf(theHasNewMessage));
	}

	public String getMessage()
	{
		return getParameter(MESSAGE);
	}

	public void setMessage(String theMessage)
	{
		setParameter(MESSAGE, theMessage);
	}

}
