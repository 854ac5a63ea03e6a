package com.seldevia.app.fss.components.services.lifecycle;

import com.seldevia.app.fss.busobjects.collections.LifecycleList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

/**
 * The ILifecycleService interface defines the interface to the
 * LifecycleService.
 */
public interface ILifecycleService extends IService
{
	/**
	 * The ID of the service
	 */
	public static final String ID = "LifecycleService";

	/**
	 * Gets all the defined lifecycles for the given document type.
	 * @param theKey the session key.
	 * @param theObjectType the object type name.
	 * @return the LifecycleList.
	 */
	LifecycleList getLifecycles(FSSSessionKey theKey, String theObjectType);
}
