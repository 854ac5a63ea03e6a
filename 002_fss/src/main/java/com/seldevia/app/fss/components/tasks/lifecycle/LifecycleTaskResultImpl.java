/*
 * Keeps the lifecycle list XML in the base result's parameters under LIFECYCLE_XML, so callers
 * read back what the task stored.
 */
package com.seldevia.app.fss.components.tasks.lifecycle;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class LifecycleTaskResultImpl extends BaseTaskResultImpl implements ILifecycleTaskResult
{
	public String getLifecycleListXML()
	{
		return this.getParameter(LIFECYCLE_XML);
	}

	public void setLifecycleListXML(String theXml)
	{
		this.setParameter(LIFECYCLE_XML, theXml);
	}
}
