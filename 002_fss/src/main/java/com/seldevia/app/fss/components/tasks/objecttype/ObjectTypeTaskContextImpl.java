/*
 * Keeps the base object type as a string parameter under BASE_OBJECT_TYPE. ObjectTypeTaskImpl
 * reads it to choose which list of types to fetch.
 */
package com.seldevia.app.fss.components.tasks.objecttype;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

public class ObjectTypeTaskContextImpl 
	extends BaseFSSTaskContextImpl
	implements IObjectTypeTaskContext {

	public String getBaseObjectType() {
		return this.getParameter(BASE_OBJECT_TYPE);
	}
  
  public void setBaseObjectType(String theBaseObjectType) { 
  	this.setParameter(BASE_OBJECT_TYPE, theBaseObjectType);
  }
}
