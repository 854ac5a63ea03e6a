/*
 * Declares the one string parameter, the dialog key, that HideProgressTaskImpl uses to find its
 * dialog.
 */
package com.seldevia.app.fss.components.tasks.progress.hide;

import com.seldevia.uc.framework.components.task.ITaskContext;

public interface IHideProgressTaskContext
	extends ITaskContext
{

	public static final String KEY = "Key";
	
	public String getKey();
	public void setKey(String key);
	
}
