/*
 * Exposes the templates table, stored under TEMPLATES_TABLE, which TemplateTaskImpl fills with
 * object type names mapped to template XML.
 */
package com.seldevia.app.fss.components.tasks.template;

import com.seldevia.uc.framework.components.task.ITaskResult;

import java.util.Hashtable;

public interface ITemplateTaskResult extends ITaskResult
{

	public static final String TEMPLATES_TABLE = "TemplatesTable";
	
	public void setTemplatesTable(Hashtable theTable);
	public Hashtable getTemplatesTable();
	
}
