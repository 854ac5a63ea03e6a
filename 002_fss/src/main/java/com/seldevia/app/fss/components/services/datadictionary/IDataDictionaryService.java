package com.seldevia.app.fss.components.services.datadictionary;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

/**
 * Service that hands out the data dictionary of a session's docbase.
 */
public interface IDataDictionaryService extends IService
{
   IDataDictionary getDataDictionary( FSSSessionKey theKey );
}
