/*
 * Extends the task result with a lifecycle list as an XML string, kept under the LIFECYCLE_XML
 * key.
 */
package com.seldevia.app.fss.components.tasks.lifecycle;

import com.seldevia.uc.framework.components.task.ITaskResult;

public interface ILifecycleTaskResult extends ITaskResult
{
	public final String LIFECYCLE_XML = "LifecycleXml";
	
	public String getLifecycleListXML();
	public void setLifecycleListXML(String theXml);

}
