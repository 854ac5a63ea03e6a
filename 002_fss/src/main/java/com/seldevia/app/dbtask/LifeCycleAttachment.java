package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfSysObject;

/**
 * A lifecycle waiting to be attached to an object once the import transaction has committed.
 */
public class LifeCycleAttachment
{
    private final SysObjectContext sysObjectContext;
    private final LifeCycle lifeCycle;

    public LifeCycleAttachment(DocbasePath path, IDfSysObject sysObject, LifeCycle lifeCycle)
    {
        this.sysObjectContext = new SysObjectContext(path, sysObject);
        this.lifeCycle = lifeCycle;
    }

    public LifeCycle getLifeCycle()
    {
        return lifeCycle;
    }

    public SysObjectContext getSysObjectContext()
    {
        return sysObjectContext;
    }

    public String toString()
    {
        return lifeCycle + " on " + sysObjectContext;
    }
}
