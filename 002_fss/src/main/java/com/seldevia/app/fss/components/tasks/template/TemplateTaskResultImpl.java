/*
 * Keeps the templates Hashtable as an object parameter under TEMPLATES_TABLE. The getter casts it
 * back to Hashtable, so any other object stored under that key fails with ClassCastException.
 */
package com.seldevia.app.fss.components.tasks.template;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

import java.util.Hashtable;

public class TemplateTaskResultImpl extends BaseTaskResultImpl
	implements ITemplateTaskResult
{

	public void setTemplatesTable(Hashtable theTable)
	{
		setParameter(TEMPLATES_TABLE, theTable);
	}
	
	public Hashtable getTemplatesTable()
	{
		return (Hashtable)getParameterObject(TEMPLATES_TABLE);
	}
	
}
