/*
 * Declares the lookup contract for file formats: each request takes an FSSSessionKey and returns
 * either the full FormatList or a single IFormat, found by filename, Mac type or name, or else the
 * unknown format.
 */
package com.seldevia.app.fss.components.services.format;

import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.collections.FormatList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

public interface IFormatService extends IService {

	public static final String ID = "FormatService";
	public static final String UNKNOWN_FORMAT = "unknown";
	
	FormatList getFormats(FSSSessionKey theKey);
	
	IFormat getFormatForFilename(FSSSessionKey theKey, String theFilename);
	
	IFormat getFormatForMacType(FSSSessionKey theKey, String theMactype);
	
	IFormat getUnknownFormat(FSSSessionKey theKey);
	
	IFormat getFormatForName(FSSSessionKey theKey, String theName);
}
