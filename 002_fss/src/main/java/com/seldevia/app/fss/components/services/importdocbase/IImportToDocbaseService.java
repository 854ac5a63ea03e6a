package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

/**
 * Defines methods that can be called upon to interact with the
 * IImportToDocbaseService.
 */
public interface IImportToDocbaseService extends IService
{
    public static final String ID = "ImportToDocbaseService"; //$NON-NLS-1$

    /** Import files from temporary location to docbase.
     * @param oKey
     * @param oFileSetId
     */
    public void importFilesToDocbase(FSSSessionKey oKey, 
									  String oFileSetId);
}
