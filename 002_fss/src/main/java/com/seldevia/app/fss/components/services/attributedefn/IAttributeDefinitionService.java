package com.seldevia.app.fss.components.services.attributedefn;

import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

import java.util.Set;

/**
 * <p> 
 * Title: IAttributeDefinitionService.java
 * </p>
 * 
 * <p>
 * Description: The interface to the attribute definition service.  This
 * service is created to return type attribute definitions for different types.
 * </p>
 */
public interface IAttributeDefinitionService extends IService
{
    /**
     * Service name, in the same form as the names passed to Kernel.getService for other services.
     */
    public static final String ID = "AttributeDefinitionService";
    
    //  Public functions
    public AttributeDefinitionList getAttributeDefinitions(FSSSessionKey theKey,
                                                           String theObjectType);
    
    //
    // This method returns a list of all attributes valid for a given type
    // (including sub/sup-type attributes)
    //
    public Set getValidAttributeNames(FSSSessionKey theKey, String theObjectType);
}
