package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

/**
 * This class contains meta-data regarding the resource fork associated with a
 * data object.
 *
 */
public class ResourceForkInfo
{

    // This value represents whether or not another ticket has
    // been detected for this object
    private Boolean myHasOtherTicket = null;

    // This value represents the size of the resource fork
    private long myResourceForkSize = -1;

    /**
     * @return the myHasOtherTicket
     */
    public Boolean isHasOtherTicket()
    {
        // Null until setHasOtherTicket is called, so "not checked yet" can be told apart from
        // false.
        return myHasOtherTicket;
    }

    /**
     * @param theHasOtherTicket the myHasOtherTicket to set
     */
    public void setHasOtherTicket(boolean theHasOtherTicket)
    {
        this.myHasOtherTicket = new Boolean(theHasOtherTicket);
    }

    /**
     * @return the myResourceForkSize
     */
    public long getResourceForkSize()
    {
        // -1 until setResourceForkSize is called. Treat negative as "size not known".
        return myResourceForkSize;
    }

    /**
     * @param theResourceForkSize the myResourceForkSize to set
     */
    public void setResourceForkSize(long theResourceForkSize)
    {
        this.myResourceForkSize = theResourceForkSize;
    }

}
