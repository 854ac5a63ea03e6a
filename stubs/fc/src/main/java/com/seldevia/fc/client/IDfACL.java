// Stand-in for the repository client's ACL: the permit levels 1 to 7.
package com.seldevia.fc.client;

public interface IDfACL
{
	public static final int DF_PERMIT_NONE = 1;
	public static final int DF_PERMIT_BROWSE = 2;
	public static final int DF_PERMIT_READ = 3;
	public static final int DF_PERMIT_RELATE = 4;
	public static final int DF_PERMIT_VERSION = 5;
	public static final int DF_PERMIT_WRITE = 6;
	public static final int DF_PERMIT_DELETE = 7;
}
