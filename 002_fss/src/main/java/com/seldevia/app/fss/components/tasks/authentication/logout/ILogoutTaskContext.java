package com.seldevia.app.fss.components.tasks.authentication.logout;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

/**
 * Marker interface for logging out a user.
 */
public interface ILogoutTaskContext extends IFSSTaskContext
{

}
