package com.seldevia.app.fss.components.services.attributenamefilter;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

/**
 * Service returning, per session and object type, the attribute names to hide from the user.
 */
public interface IAttributeNameFilterService extends IService
{
   public final static String ID = "AttributeNameFilterService";

   /**
    * Return an array of attribute names that should be hidden from the user.
    * @param theSessionKey
    * @param theObjectType
    * @return String[]
    */
   public String[] getFilteredAttributeNames(FSSSessionKey theSessionKey, String theObjectType);
}
