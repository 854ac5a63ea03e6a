package com.seldevia.app.fss.components.tasks.refresh;

import com.seldevia.app.fss.components.tasks.IFSSTaskContext;

/**
 * This interface extends <code>IFSSTaskContext</code> to provide the fileset as serialized xml for
 * which refresh should happen.
 */
public interface IRefreshTaskContext extends IFSSTaskContext
{
	/**
	 * Names the parameter holding the serialized fileset parsed by FileSetManifest.
	 */
	final static String FILE_SET_XML = "FileSetXML";
	/**
	 * The server name is only used to build Windows UNC paths.
	 */
	final static String SERVER_NAME = "ServerName";

	/**
	 * @return The serialized fileset for which to refresh the client OS.
	 */
    public String getFileSetXml();
	public void setFileSetXml(String fileSetXML);

	public void setServerName(String name);
	public String getServerName();
}
