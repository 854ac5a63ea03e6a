/*
 * Pairs an object with the path it was handled at, so messages can name both.
 */
package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfSysObject;

/**
 * A sysobject together with the docbase path it was processed at.
 */
public class SysObjectContext
{
    private final DocbasePath sysObjectPath;
    private final IDfSysObject sysObject;

    public SysObjectContext(DocbasePath sysObjectPath, IDfSysObject sysObject)
    {
        this.sysObjectPath = sysObjectPath;
        this.sysObject = sysObject;
    }

    public DocbasePath getSysObjectPath()
    {
        return sysObjectPath;
    }

    public IDfSysObject getSysObject()
    {
        return sysObject;
    }

    public String toString()
    {
        // toNameIdNType() catches failures in reading the name, id and type, so the object part of
        // this text is always built, and a null object prints as "null".
        return sysObjectPath.toQuoted() + " " + SysObjectTask.toNameIdNType(sysObject);
    }
}
