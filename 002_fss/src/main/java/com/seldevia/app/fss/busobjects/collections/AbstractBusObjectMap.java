package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.fss.busobjects.impl.AbstractBusObjectImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * AbstractBusObjectMap provides map functionality with an API that is similar
 * to the way business objects are viewed.
 *  
 */
public abstract class AbstractBusObjectMap extends AbstractBusObjectImpl
{
    /**
     * Keys are matched by equals and hashCode. Iteration order is unspecified, and it carries into
     * anything built from keySet or values.
     */
    protected Map myMap = new HashMap();

    /**
     * 
     * Protected constructor.
     */
    protected AbstractBusObjectMap(String theXmlElementName)
    {
        super(theXmlElementName);
    }

    /**
     * Get the count of the entries in this map.
     */
    public int getSize()
    {
        return myMap.size();
    }
}
