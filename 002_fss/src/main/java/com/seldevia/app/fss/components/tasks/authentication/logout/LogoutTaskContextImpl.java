package com.seldevia.app.fss.components.tasks.authentication.logout;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

/**
 * Context for logging out of a session.
 */
public class LogoutTaskContextImpl extends BaseFSSTaskContextImpl
        implements ILogoutTaskContext
{

}
