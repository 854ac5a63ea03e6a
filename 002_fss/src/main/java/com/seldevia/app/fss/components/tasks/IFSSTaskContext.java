package com.seldevia.app.fss.components.tasks;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.task.ITaskContext;

/**
 * Both setters write the same context parameter, so the last call wins. getSessionKey may return
 * null when the key is missing or cannot be parsed.
 */
public interface IFSSTaskContext extends ITaskContext
{
    /**
     * Sets the session key of the session containing the objects to actually be
     * analyzed.
     *
     * @param theSessionKey
     *            the session key as a string.
     */
    public void setSessionKey(String theSessionKey);

    /**
     * Sets the session key of the session containing the objects to actually be
     * analyzed.
     *
     * @param theSessionKey
     *            The FSS session key.
     */
    public void setSessionKey(FSSSessionKey theSessionKey);

    /**
     * Retrieve the session key
     *
     * @return The FSS session key.
     */
    public FSSSessionKey getSessionKey();
}
