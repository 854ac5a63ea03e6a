package com.seldevia.app.fss.components.tasks.attributedefn;

import com.seldevia.uc.framework.components.task.ITaskResult;

/**
 * The task result interface used by tasks that generate an attribute
 * definition xml.
 * 
 */
public interface IAttributeDefinitionTaskResult extends ITaskResult
{
    /**
     * Setter and getter share this parameter name. The value is the attribute definition list as
     * XML text.
     */
    public static final String ATTRIBUTE_XML = "AttributeXml";

    public void setAttributeDefinitionXML(String theXml);
    
    public String getAttributeDefinitionXML();
}
