/*
 * Service contract, looked up by ID, for validating every object in a file set manifest, with
 * optional progress reporting to the client.
 */
package com.seldevia.app.fss.components.services.validation;

import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

public interface IValidationService extends IService {
	public static final String ID = "ValidationService";
	
	public abstract boolean validate(FSSSessionKey theKey, FileSetManifest theFileSet, String theProgressKey);
}
