/*
 * Attaches a lifecycle policy to an object in its base state, the empty state argument, working on
 * the object as loaded in this task's session.
 */
package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;

/**
 * Attaches lifecycles to objects, in their base state.
 */
public class LifeCycleAttach extends SysObjectTask
{
    public LifeCycleAttach(IDfSession session)
    {
        super(session);
    }

    public void attach(LifeCycleAttachment attachment) throws DfException
    {
        IDfSysObject processed = attachment.getSysObjectContext().getSysObject();
        // The object is fetched again by id instead of using the instance held in the context, so
        // the policy is attached through this task's session.
        IDfSysObject sysObject = getSysObject(processed.getObjectId().getId());
        sysObject.attachPolicy(new DfId(attachment.getLifeCycle().getPolicyId()), "");
    }
}
