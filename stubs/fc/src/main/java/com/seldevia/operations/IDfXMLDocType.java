// Stand-in for the client operations framework: the XML application found for an XML file.
package com.seldevia.operations;

public interface IDfXMLDocType
{
	public String getXMLApplication();
}
