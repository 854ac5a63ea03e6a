package com.seldevia.app.dbtask;

/**
 * A lifecycle (dm_policy) to attach to an imported object.
 */
public class LifeCycle
{
    private final String name;
    private final String policyId;

    public LifeCycle(String name, String policyId)
    {
        this.name = name;
        this.policyId = policyId;
    }

    public String getPolicyId()
    {
        return policyId;
    }

    public String toString()
    {
        return "life cycle '" + name + "' (" + policyId + ")";
    }
}
