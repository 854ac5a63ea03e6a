package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

/**
 * An attribute value to be written to a sysobject. Tasks apply an array of them and then save.
 */
public interface IAttribute
{
    /**
     * Writes the value(s) into the object without saving it.
     */
    void applyTo(IDfSysObject sysObject) throws DfException;
}
