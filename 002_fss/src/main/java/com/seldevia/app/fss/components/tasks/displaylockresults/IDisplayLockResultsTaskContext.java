package com.seldevia.app.fss.components.tasks.displaylockresults;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

import java.util.Vector;

/**
 * Inputs for the lock summary display. All three values must be set before the task runs. The flag
 * and the count are unboxed without a null check.
 */
public interface IDisplayLockResultsTaskContext
	extends IFSSTaskContext
{
	public final static String RESULTS = "Results";
	public final static String IS_LOCKING = "IsLocking";
	/**
	 * Number of failed operations. The task passes it to the dialog unchanged.
	 */
	public final static String FAILED_COUNT = "FailedCount";
	
	/**
	 * Get the results to be displayed.
	 * 
	 * @return Vector
	 */
	public Vector getResults();
	
	/**
	 * Set the results that should be displayed.
	 * 
	 * @param theResults
	 */
	public void setResults( Vector theResults );
	
	/**
	 * Are we locking the objects or unlocking them.
	 * 
	 * @return boolean - True if we are locking. False if we are unlocking.
	 */
	public boolean isLocking();
	
	/**
	 * Set whether we are locking or unlocking. Display the results               
 	 * of that work.
	 * 
	 * @param isLocking
	 */
	public void setLocking( boolean isLocking );
	
	/**
	 * Get the number of failed operations.
	 * 
	 * @return int         
	 */
	public int getFailedCount();
	
	/**
	 * Set the number of failed operations.
	 * 
	 * @param theFailedCount        
	 */
	public void setFailedCount( int theFailedCount );

}
