package com.seldevia.app.fss.components.tasks;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.impl.components.tasks.BaseTaskContextImpl;

/**
 * Base task context implementation for all FSS tasks
 * 
 */
public class BaseFSSTaskContextImpl extends BaseTaskContextImpl implements
		IFSSTaskContext {

	/**
	 * This is the implementation of the setSessionKey() method.
	 * 
	 * @param theSessionKey
	 *            The session key to use.
	 */

	public void setSessionKey(String theSessionKey) {
		setParameter(FSS_SESSION_KEY, theSessionKey);
	}

	/**
	 * This is the implementation of the setSessionKey() method.
	 * 
	 * @param theSessionKey
	 *            The session key to use.
	 */

	public void setSessionKey(FSSSessionKey theSessionKey) {
		// The full string form is stored so that getSessionKey can rebuild the key with the
		// FSSSessionKey(String) constructor.
		setParameter(FSS_SESSION_KEY, theSessionKey.toFullString());
	}

	/**
	 * This is the implementation of the getSessionKey() method.
	 * 
	 * @return The FSS session key.
	 */
	public FSSSessionKey getSessionKey() {
		FSSSessionKey theSessionKey = null;
		String theKeyAsString = getParameter(FSS_SESSION_KEY);

		// This returns null when no key was set or the stored text cannot be parsed. Parse errors
		// are logged, not thrown, so callers must handle null.
		if (theKeyAsString != null) {
			try {
				theSessionKey = new FSSSessionKey(theKeyAsString);
			} catch (Exception theError) {
				Log.logError(this, "Context contains an invalid session key.");
				Log.logError(this, theError);
			}
		}

		return (theSessionKey);
	}

	// --------------------------------------------------------------
	// Data Members
	// --------------------------------------------------------------

	private static final String FSS_SESSION_KEY = "FSSSessionKey";

}
