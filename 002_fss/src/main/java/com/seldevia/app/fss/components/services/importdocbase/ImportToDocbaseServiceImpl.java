/*
 * Runs fileset imports to the docbase in the background. Starting the service resolves a staging
 * directory from the "StagingDirectory" config property, falling back to the user's home directory
 * if that throws. Each import request then starts an ImportToDocbaseThread with the session key,
 * the fileset XML and that directory, and returns without waiting. Stopping the service clears the
 * directory, so the next start reads the configuration again.
 */
package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.io.File;

public class ImportToDocbaseServiceImpl extends BaseServiceImpl  
					                    implements IImportToDocbaseService {

	private File m_stagingDirectory = null;

	/*****************************************************************
	 *  Life Cycle Methods
	 *****************************************************************/

	/*
	 * @see com.seldevia.uc.impl.components.services.BaseServiceImpl#start()
	 */
	public void start() {
		super.start();
		// A directory already set is kept, so calling start again does not reread the
		// configuration.
		if (m_stagingDirectory == null)
		{
			try {
				String stagingDir = getConfig().getPropertyValue("StagingDirectory");
				m_stagingDirectory = new File(stagingDir);
				m_stagingDirectory.mkdirs();
			}
			catch (Exception x)
			{
				// if we had a problem with whatever was specified in the config
				// just default to users dir.
				String userHome = System.getProperty("user.home");
				Log.logWarning(this, "Unable to create staging directory using user home dir: " + userHome);
				Log.logWarning(this, x);
				m_stagingDirectory = new File(userHome);
			}
		}
		
	}

	/*
	 * @see com.seldevia.uc.impl.components.services.BaseServiceImpl#stop()
	 */
	public void stop() {
		super.stop();
		m_stagingDirectory = null;
	}

	/*****************************************************************
	 *  IImportToDocbaseService methods
	 *****************************************************************/

	/* (non-Javadoc)
	 * @see com.seldevia.app.fss.components.services.importdocbase.IImportToDocbaseService#importFilesToDocbase(com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey, java.lang.String)
	 */
	public void importFilesToDocbase(FSSSessionKey theKey, String fileSetXML) {
		// var m_stagingDirectory was populated in the start method.
		ImportToDocbaseThread importThread =  new ImportToDocbaseThread(theKey, fileSetXML, m_stagingDirectory);
		// Needs start to have run first; otherwise the thread is given a null staging directory.
		importThread.start();
	}

}
