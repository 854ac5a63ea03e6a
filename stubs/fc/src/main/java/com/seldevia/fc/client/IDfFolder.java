// Stand-in for the repository client's folder (and cabinet).
package com.seldevia.fc.client;

public interface IDfFolder
	extends IDfSysObject
{
}
