// Stand-in for the repository client's folder class.
package com.seldevia.fc.client;

class DfFolder
	extends DfSysObject
	implements IDfFolder
{
}
