/*
 * Stores the inputs of the lock summary display as context parameters: the results Vector, a
 * locking flag boxed as Boolean and a failure count boxed as Integer. The getters cast the stored
 * objects back, so each key must hold the type its setter writes.
 */
package com.seldevia.app.fss.components.tasks.displaylockresults;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

import java.util.Vector;

public class DisplayLockResultsTaskContextImpl
	extends BaseFSSTaskContextImpl
	implements IDisplayLockResultsTaskContext
{
	/** 
	 * @see com.seldevia.app.fss.components.tasks.displaylockresults.IDisplayLockResultsTaskContext#getResults()
	 */
	public Vector getResults()
	{
		return (Vector)getParameterObject( IDisplayLockResultsTaskContext.RESULTS );
	}
	
	/**
	 * @see com.seldevia.app.fss.components.tasks.displaylockresults.IDisplayLockResultsTaskContext#setResults(Vector)
	 */
	public void setResults( Vector theResults )
	{
		setParameter( IDisplayLockResultsTaskContext.RESULTS, theResults );
	}

	/** 
	 * @see com.seldevia.app.fss.components.tasks.displaylockresults.IDisplayLockResultsTaskContext#isLocking()
	 */
	public boolean isLocking()
	{
		Boolean isLocking = (Boolean)getParameterObject( IDisplayLockResultsTaskContext.IS_LOCKING );
		// Unboxes the Boolean written by setLocking, where true means the results come from
		// locking and false means they come from unlocking.
		return isLocking.booleanValue();
	}
	
	/**
	 * @see com.seldevia.app.fss.components.tasks.displaylockresults.IDisplayLockResultsTaskContext#setLocking(boolean)
	 */
	public void setLocking( boolean isLocking )
	{
		setParameter( IDisplayLockResultsTaskContext.IS_LOCKING, new Boolean(isLocking) );
	}

		
	/** 
	 * @see com.seldevia.app.fss.components.tasks.displaylockresults.IDisplayLockResultsTaskContext#getFailedCount()
	 */					
	public int getFailedCount()
	{
		// A parameter of any other type under FAILED_COUNT makes this cast throw
		// ClassCastException.
		Integer theFailedCount = (Integer)getParameterObject( 
									IDisplayLockResultsTaskContext.FAILED_COUNT );
		return theFailedCount.intValue();
	}
	
	/** 
	 * @see com.seldevia.app.fss.components.tasks.displaylockresults.IDisplayLockResultsTaskContext#setFailedCount(int)
	 */					
	public void setFailedCount( int theFailedCount )
	{
		// The count is boxed because it is stored through the object form of setParameter and read
		// back with getParameterObject.
		setParameter( IDisplayLockResultsTaskContext.FAILED_COUNT, 
						new Integer( theFailedCount ) );
	}
}
