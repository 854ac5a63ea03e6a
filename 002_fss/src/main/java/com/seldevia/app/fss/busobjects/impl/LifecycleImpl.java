/*
 * Holds a lifecycle's id and name in a named object. The two-argument constructor sets both at
 * once. The text form shows the name, then the id, and instances sort by name.
 */
package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.fss.busobjects.ILifecycle;

import java.io.Serializable;

/**
 * This class represents a Documentum lifecycle definition and provides the ability to get the name of the lifecycle.
 */
public class LifecycleImpl extends NamedObjectImpl
	implements ILifecycle, Comparable, Serializable
{
	public LifecycleImpl()
	{
		super("Lifecycle");
	}

	public LifecycleImpl( StringId theId, String theName )
	{
		super("Lifecycle");
		setId( theId );
		setName( theName );
	}

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append( "Name :" );
        buf.append( getName() );
        buf.append( " " );
        buf.append( "ID :" );
        buf.append( getId() );
        return buf.toString();
    }

    public int compareTo (Object theObject)
    {
        LifecycleImpl theLifecycle = (LifecycleImpl) theObject;
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
        return getName().compareTo( theLifecycle.getName() );
    }
}
