// Stand-in for the client operations framework: a step of an operation, reported to the monitor.
package com.seldevia.operations;

public interface IDfOperationStep
{
	public String getName();

	public String getDescription();
}
