/*
 * Stores the progress dialog key as the string parameter named by KEY, which HideProgressTaskImpl
 * reads back.
 */
package com.seldevia.app.fss.components.tasks.progress.hide;

import com.seldevia.uc.impl.components.tasks.BaseTaskContextImpl;

public class HideProgressTaskContextImpl extends BaseTaskContextImpl
	implements IHideProgressTaskContext
{

	public String getKey()
	{
		return getParameter(KEY);
	}

	public void setKey(String key)
	{
		setParameter(KEY, key);
	}

}
