/*
 * Stores the serialized object-type list as a string parameter under OBJECT_TYPE_XML. The getter
 * returns the same string unparsed.
 */
package com.seldevia.app.fss.components.tasks.objecttype;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class ObjectTypeTaskResultImpl 
	extends BaseTaskResultImpl 
	implements IObjectTypeTaskResult {
	
	
	
	public String getObjectTypeListXML() {
		return this.getParameter(OBJECT_TYPE_XML);
  }
	
  public void setObjectTypeListXML(String objectTypeXml) {
  	this.setParameter(OBJECT_TYPE_XML, objectTypeXml);
  }
}
