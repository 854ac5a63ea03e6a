package com.seldevia.app.fss.components.services.security;

/**
 * Equality and hash code depend only on the ID, so a fresh instance with the same ID finds an
 * existing map entry.
 */
public class BaseSecurityActionImpl implements ISecurityAction
{
	private String myId;
	
	
	public BaseSecurityActionImpl(String theId) 
	{
		setId(theId);
	}

	/**
     * Returns the action's ID
     * 
     * @return The action's ID
     */
	public String getId()
	{
		return myId;
	}
	
	/**
     * Set the action's ID
     * 
     * @param theId The action's ID
     */
	public void setId(String theId)
	{
		// Rejecting null keeps hashCode() and equals() from throwing.
		if (theId == null)
		{
			throw new IllegalArgumentException("Null security action ID.");
		}
		
		myId = theId;
	}
	
    /**
     * Returns the security action's hash code
     * 
     * @return The object's hashcode
     */
	public int hashCode ()
	{
		return myId.hashCode();
	}
	
    /**
     * Compares this ISecurityAction implementation with the passed in object
     * 
     * @param obj
     *            The object to compare to
     * @return <code>true</code> if the action has the same ID as this
     *         one, <code>false</code> otherwise.
     */
    public boolean equals( Object obj )
    {
        // Subclasses compare equal to this class when their IDs match.
        if ( !(obj instanceof BaseSecurityActionImpl) )
            return false;
    
        BaseSecurityActionImpl theAction = (BaseSecurityActionImpl)obj;
        
        boolean isIdSame = getId().equals(theAction.getId());
        return isIdSame;
     }
}
