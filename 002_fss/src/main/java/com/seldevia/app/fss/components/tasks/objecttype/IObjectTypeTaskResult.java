/*
 * Declares the object-type result as an XML string of the type list, kept under the parameter name
 * DocumentTypeXml.
 */
package com.seldevia.app.fss.components.tasks.objecttype;

import com.seldevia.uc.framework.components.task.ITaskResult;

public interface IObjectTypeTaskResult
	extends ITaskResult {

	public final String OBJECT_TYPE_XML = "DocumentTypeXml";

	public String getObjectTypeListXML();
	public void setObjectTypeListXML(String objectTypeXml);
}
