package com.seldevia.app.fss.components.services.security;

/**
 * An action known only by its ID, which authorizers are registered under.
 */
public interface ISecurityAction
{
	/**
     * Returns the action's ID
     * 
     * @return The action's ID
     */
	public String getId();
	
	
	/**
     * Set the action's ID
     * 
     * @param theId The action's ID
     */
	public void setId(String theId);
	
}
