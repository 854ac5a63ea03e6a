package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IDocbaseInfo;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * Name, version and login state of one docbase. Instances sort by name, ignoring case.
 */
public class DocbaseInfoImpl
    extends NamedObjectImpl
    implements Comparable, Serializable, IDocbaseInfo
{

    private String myVersion;
    private boolean myDocbaseIsLoggedIn;

    public DocbaseInfoImpl()
    {
        super ("Docbase");
    }

    public String getVersion()
    {
        return myVersion;
    }

    public void setVersion(String theVersion)
    {
        myVersion = theVersion;
    }

    public boolean isLoggedIn()
    {
        return myDocbaseIsLoggedIn;
    }

    public void setLoggedIn(boolean theDocbaseIsLoggedIn)
    {
        myDocbaseIsLoggedIn = theDocbaseIsLoggedIn;
    }

    /**
     * Returns the bus object in a string representation.
     *
     * @return A string representation of the bus object.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer ();

        buf.append (super.toString ());

        buf.append (" ");
        buf.append ("Description: ");
        buf.append (getDescription ());

        buf.append (" ");
        buf.append ("ID :");
        buf.append (getId ());

        buf.append (" ");
        buf.append ("Version :");
        buf.append (getVersion ());

        buf.append (" ");
        buf.append ("Logged In :");
        buf.append (isLoggedIn ());
        buf.append (" ");

        return buf.toString ();
    }

    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            // Any exception is logged, and the element built so far is returned, or null if the
            // superclass call failed.
            theXmlElement = super.toXmlElement ();
            addXmlAttribute (theXmlElement, "version", getVersion ());
            // The login flag is written under "connected" as "true" or "false".
            addXmlAttribute (theXmlElement, "connected", String.valueOf (isLoggedIn ()));
        }
        catch (Exception theError)
        {
             Log.logError (this, theError);
        }

        return theXmlElement;
    }

    /**
     * Compares this object with the specified object for ascending order,
     * comparing the Docbase names without regard to case.
     *
     * @param theObject the object to be compared.
     * @return a negative integer, zero or a positive integer if this object
     *         is less than, equal to, or greater than the specified object.
     * @throws ClassCastException If theObject is not a DocbaseInfoImpl
     */
    public int compareTo(Object theObject)
    {

        DocbaseInfoImpl theDocbaseInfo = (DocbaseInfoImpl)theObject;

        // "Alpha" and "alpha" compare as 0. A null name on this object throws
        // NullPointerException.
        return getName ().compareToIgnoreCase (theDocbaseInfo.getName ());
    }
}
