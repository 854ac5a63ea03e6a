package com.seldevia.app.fss.components.services.objecttype;

import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

/**
 * The IObjectTypeService interface defines the interface to the
 * ObjectTypeService.
 */
public interface IObjectTypeService extends IService
{
	/**
	 * The ID of the service
	 */
	public static final String ID = "ObjectTypeService";

	/**
	 * Gets the object type for the given name.
	 * @param theKey the session key.
	 * @param theName the name of the object type.
	 * @return the ObjectType.
	 */
	IObjectType		 getObjectType(FSSSessionKey theKey, String theName);

	/**
	 * Gets all the defined cabinet object types.
	 * @param theKey the session key.
	 * @return the ObjectTypeList.
	 */
	ObjectTypeList   getAllCabinetObjectTypes(FSSSessionKey theKey);

	/**
	 * Gets all the defined folder object types.
	 * @param theKey the session key.
	 * @return the ObjectTypeList.
	 */
	ObjectTypeList   getAllFolderObjectTypes(FSSSessionKey theKey);
	
	/**
	 * Gets all the defined document object types.
	 * @param theKey the session key.
	 * @return the ObjectTypeList.
	 */
	ObjectTypeList   getAllDocumentObjectTypes(FSSSessionKey theKey);

	/**
	 * Gets all the defined cabinet object types, filter according to the filters defined in preferences.
	 * @param theKey the session key.
	 * @return the ObjectTypeList.
	 */
	ObjectTypeList   getFilteredCabinetObjectTypes(FSSSessionKey theKey);

	/**
	 * Gets all the defined folder object types, filter according to the filters defined in preferences.
	 * @param theKey the session key.
	 * @return the ObjectTypeList.
	 */
	ObjectTypeList   getFilteredFolderObjectTypes(FSSSessionKey theKey);
	
	/**
	 * Gets all the defined document object types, filter according to the filters defined in preferences.
	 * @param theKey the session key.
	 * @return the ObjectTypeList.
	 */
	ObjectTypeList   getFilteredDocumentObjectTypes(FSSSessionKey theKey);

}  // end interface
