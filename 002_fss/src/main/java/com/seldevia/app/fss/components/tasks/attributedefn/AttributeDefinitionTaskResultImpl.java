/*
 * Keeps the attribute definition XML in the inherited parameter map under ATTRIBUTE_XML.
 * AttributeDefinitionTaskImpl writes it, and callers read it back through the getter.
 */
package com.seldevia.app.fss.components.tasks.attributedefn;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

/**
 * Task result implementation for the attribute definition task.
 * 
 *
 */
public class AttributeDefinitionTaskResultImpl extends BaseTaskResultImpl
    implements IAttributeDefinitionTaskResult
{
    public void setAttributeDefinitionXML(String theXml)
    {
        setParameter(ATTRIBUTE_XML, theXml);
    }

    public String getAttributeDefinitionXML()
    {
        return getParameter(ATTRIBUTE_XML);
    }
}
