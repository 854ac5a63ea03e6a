/*
 * Service contract, looked up by ID, for transcoding Postscript for the items given in a string,
 * within a user's session.
 */
package com.seldevia.app.fss.components.services.transcode;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

public interface ITranscodeService extends IService {
	public static final String ID = "TranscodeService";

	public abstract void transcodePostscript(FSSSessionKey theKey, String idsToTranscode);
}
