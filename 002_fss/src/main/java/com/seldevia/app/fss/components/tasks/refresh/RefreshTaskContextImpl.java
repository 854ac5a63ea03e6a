/*
 * Holds the serialized fileset and the server name as string parameters, which RefreshTaskImpl
 * reads to build the paths it refreshes.
 */
package com.seldevia.app.fss.components.tasks.refresh;

import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

public class RefreshTaskContextImpl extends BaseFSSTaskContextImpl
    implements IRefreshTaskContext
{

    public String getFileSetXml()
    {
       return getParameter(FILE_SET_XML);
    }

    public void setFileSetXml(String fileSetXML)
    {
        setParameter(FILE_SET_XML, fileSetXML);
    }

	public void setServerName(String name)
	{
		setParameter(SERVER_NAME, name);
	}

	public String getServerName()
	{
		return getParameter(SERVER_NAME);
	}
}
