/*
 * Stores a disconnect task's numeric result as a Double parameter under RESULT and reads it back
 * as a long.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.disconnect;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class DisconnectTaskResultImpl
        extends BaseTaskResultImpl
        implements IDisconnectTaskResult
{


	public DisconnectTaskResultImpl()
	{
		super();
	}


	public long getResult()
	{
	    // Stays -1 when no RESULT parameter has been set; for example, setResult(5) stores 5.0,
	    // and getResult then truncates it back to 5.
	    long theResult = -1;

	    Double result = (Double) getParameterObject( RESULT );
	    if ( result != null )
	    {
	        theResult = result.longValue();
	    }

	    return( theResult );
	}


	public void setResult( long result )
	{
	    setParameter( RESULT, new Double( result ) );
	}


}
