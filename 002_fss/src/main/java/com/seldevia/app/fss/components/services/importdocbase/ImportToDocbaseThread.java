package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.dbtask.LifeCycleAttachment;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.components.services.cleanupcache.CacheCleanRecord;
import com.seldevia.app.fss.components.services.cleanupcache.ICleanupCacheService;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.ISMBService;
import com.seldevia.app.fss.components.services.transcode.ITranscodeService;
import com.seldevia.app.fss.components.tasks.displaymessage.IDisplayMessageTaskContext;
import com.seldevia.app.fss.components.tasks.refresh.IRefreshTaskContext;
import com.seldevia.app.fss.util.FileUtils;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**

  This represents the import to docbase thread.

  A thread is spawn for each new import.

 */
public class ImportToDocbaseThread extends Thread {
	public final static String POSTSCRIPT_EXTENSION = ".ps"; // Postscrip file extension
	public final static String OTHER_TICKET_SUFFIX = ".adp"; // Indicates
																														// ticket file of
																														// any other
																														// resource fork flavor.
	/**
	 * Properties read from dfc.properties on the system class path. If that
	 * file cannot be read, the default value for the
	 * Dfc_appledouble_resource_file_extension variable is used.
	 */
	public static Properties DfcProperties=new Properties();
	public static String Dfc_appledouble_resource_file_extension="adp"; // Indicates the default extension from dfc.properties if not found
	static {
		try{
			InputStream is = ClassLoader.getSystemResourceAsStream("dfc.properties");
			// A missing file is turned into an exception so the catch below applies the same
			// default as a failed load.
			if(is==null) throw new Exception("set the default value");
			DfcProperties.load(is);
			Dfc_appledouble_resource_file_extension = DfcProperties.getProperty("dfc.appledouble.resource.file.extension", "adp");
		}catch(Exception e){
			// Replaced with an empty set so that no partly loaded properties remain after a
			// failure.
			DfcProperties = new Properties();
			Dfc_appledouble_resource_file_extension = "adp";

		}	 
	}
	// path names to the docbase object for transformation
	public final static String OS9_RES_FORK_SUFFIX = ".os9"; // Indicates
																														// ticket file
																														// of OS9
																														// resource forks.
	public final static String OSX_RES_FORK_SUFFIX = ".osX"; // Indicates
																														// ticket file
																														// of OSX
																														// resource forks.
	static String ourMS525ProfilePathName;
	static String ourCTS53ProfilePathName;
	private String m_fileSetXML;
	private ResourceBundle m_resources;
	private Locale locale;
	private File m_stagingDirectory;

	boolean optimisticLocking = true;

	long waitForCompoundFileThreadTimeOut;

	static { // Get the docbase path name for the profile
		try {
			ITranscodeService _transcodeSvc = (ITranscodeService) Kernel
					.getService("TranscodeService");
			ourMS525ProfilePathName = _transcodeSvc
					.getConfig()
					.getPropertyValue(
							"TranscodePostscriptProfile_MS_525");
		} catch (Exception fatal) {
			Log.logFatalError(new StringBuffer()
					.append(
							"Failed to get docbase pathname for MS 5.2.5 PS to PDF transformation tranformation: ")
					.append(fatal.toString()).toString());
			ourMS525ProfilePathName = null;

		}

		try {
			ITranscodeService _transcodeSvc = (ITranscodeService) Kernel
					.getService("TranscodeService");
			ourCTS53ProfilePathName = _transcodeSvc
					.getConfig()
					.getPropertyValue(
							"TranscodePostscriptProfile_CTS_53");
		} catch (Exception fatal) {
			Log.logFatalError(new StringBuffer()
					.append(
							"Failed to get docbase pathname for CTS 5.3 PS to PDF transformation tranformation: ")
					.append(fatal.toString()).toString());
			ourCTS53ProfilePathName = null;
		}
		// Both profile path names end up unset
		ourMS525ProfilePathName = null;
		ourCTS53ProfilePathName = null;
	}


	private IFSSSession fssSession;
	private FSSSessionKey fssKey;
	private Hashtable m_psRenditions = new Hashtable();// keep track of ps
																											// renditions so we only
																											// have to create them once.
	String clientLineSeparator = System.getProperty("line.separator");

	FileSetContext fsContext = new FileSetContext();

	/**
	 * This constructs the thread. This will get the resource bundles, locale
	 * and preferences, and create the staging directory.
	 * 
	 * @param theKey
	 *          the session key for obtaining the session
	 * @param fileSetXML
	 *          the xml that represents the file set
	 * @param rootStagingDirectory
	 *          the directory in which the staging directory is created
	 */
	public ImportToDocbaseThread(FSSSessionKey theKey, String fileSetXML,
			File rootStagingDirectory) {
		fssKey = theKey;
		m_fileSetXML = fileSetXML;
		fssSession = FSSSessionManager.getSession(theKey);
		locale = theKey.getLocale();
		if (locale == null) {
			locale = Locale.getDefault();
			Log
					.logWarning(
							this,
							"Failed to get locale from FSS session key.  FSS server default locale is used.");
		}

		try {
			m_resources = ResourceBundle.getBundle(
					"com.seldevia.app.fss.resources.ImportToDocbaseResources", locale);
		} catch (MissingResourceException majorError) {
			// If the bundle is missing, m_resources stays null and construction continues.
			Log.logFatalError(this, majorError);
		}

		// get preferences
		try {
			String optimisticLockingPerference = FSSPreferencesService
					.getString(theKey, "ingest", "optimistic locking", "true");
			// Boolean.valueOf yields true only for "true" in any case, so any other stored value
			// turns optimistic locking off.
			optimisticLocking = Boolean.valueOf(optimisticLockingPerference)
					.booleanValue();
		} catch (Exception e) {
			optimisticLocking = true;
			Log.logWarning(this, e);
			Log
					.logWarning(
							this,
							new StringBuffer()
									.append(
											"Failed to get optimistic locking. Exception occurred and ignored. Using default value: ")
									.append(optimisticLocking).toString());
		}
		String clientOs = fssSession.getClientOs();

		// The separator follows the client OS, not the server, because it is used only in text
		// sent back to the client.
		if (OSAnalyzer.isWindows(clientOs)) {
			clientLineSeparator = "\r\n";
		} else if (OSAnalyzer.isMac(clientOs)) {
			clientLineSeparator = "\r";
		} else {
			clientLineSeparator = "\n";
		}

		// The staging subdirectory is named after the current time in milliseconds, for example
		// "1700000000000".
		String stagingSubDir = String.valueOf(System.currentTimeMillis());
		m_stagingDirectory = new File(rootStagingDirectory, stagingSubDir);
		m_stagingDirectory.mkdirs();
	}

	/**
	 * Does the ingest. This will also refresh the client at the end of the
	 * ingest.
	 */
	public void run() {

		// Setup the context
		fsContext.setResourceBundle(m_resources);
		fsContext.setFssKey(fssKey);
		// Equal XML strings give the same file set id.
		fsContext.setFileSetId(m_fileSetXML.hashCode());
		fsContext.setFileSetXml(m_fileSetXML);
		fsContext.setStagingDirectory(m_stagingDirectory);
		fsContext.setClientLineSeparator(clientLineSeparator);
		// The default preference "true" means objects are not checked out first.
		boolean checkoutFirst = !optimisticLocking;
		fsContext.setCheckoutFirst(checkoutFirst);

		ImportServiceEventContext startEventContext = ImportServiceEvent
				.createContext(fsContext,
						"START",
						"SERVICE", true, null);
		ImportServiceEvent.broadcastEvent(fssKey.getClientIpAddress(),
				startEventContext);
		FileSet fileSet = null;
		boolean isImportSuccessful = false;

		try {
			try {
				fileSet = new FileSet(fsContext);
			} catch (Exception e) {
				handleException(e);
				// The finally block still runs, so cache cleanup, refresh and the COMPLETE event
				// happen even when the file set cannot be built; fileSet is then null, so only the
				// context's cache files are removed.
				return;
			}

			// Before doing docbase operation, we need to ensure all compound files
			// are ready.
			Enumeration treeNodes = fileSet.breadthFirstEnumeration();

			try {
				while (treeNodes.hasMoreElements()) {
					TreeNode treeNode = (TreeNode) treeNodes.nextElement();
					if (treeNode instanceof FileSetCompound) {
						FileSetCompound compoundFile = (FileSetCompound) treeNode;
						File fileToWait = compoundFile.getSourceFile();
						WaitForCompoundFileThread runWait = new WaitForCompoundFileThread(
								fileToWait, fssSession.getKey());
						Thread theThread = new Thread(runWait, new StringBuffer()
								.append("Wait ").append(fileToWait.getName()).toString());
						// Each wait thread is joined before the next node is examined, so compound
						// files are awaited one at a time.
						theThread.start();

						try {
							theThread.join();
						} catch (InterruptedException e) {
						}
					}
				}
			} catch (Exception e) {
				Log
						.logWarning(
								this,
								new StringBuffer()
										.append(
												"An exception occurred while waiting for compound files to be ready: ")
										.append(e.toString()).append(" Ignore exception.")
										.toString());
			}

			try {
				fileSet.doDocbaseOperation(fssSession.getDocbaseSessionManager(),
						fssSession.getDocbase());
				// Set only after the docbase operation completes; the warning dialogs below do not
				// affect it.
				isImportSuccessful = true;
			} catch (Exception e) {
				handleException(e);
				// Returning here still runs the finally block, which reports COMPLETE with the
				// exception recorded by handleException.
				return;
			}

			try { // Display warning on the failed checkin
				FailedCheckin[] cannotCheckoutList = fileSet.getCannotCheckoutList();

				if (cannotCheckoutList.length > 0) {
					String localizedMsg = m_resources.getString("CheckinFailedPrefix");
					StringBuffer theMessage = new StringBuffer();
					theMessage.append(localizedMsg);
					theMessage.append(clientLineSeparator);

					for (int i = 0; i < cannotCheckoutList.length; i++) {
						FailedCheckin context = cannotCheckoutList[i];
						theMessage.append(context.toString());
						theMessage.append(clientLineSeparator);
					}

					// Checkin and lifecycle warnings both use message type 1; handleException uses
					// 0.
					sendDialog(this, m_resources, theMessage.toString(), 1,
							fssKey.getClientIpAddress());

				}
			} catch (Exception e) {
				Log.printStackTrace(this, e, 9);
				Log
						.logWarning(this,
								"Failed to construct warning messages on failed checkins. Exception occurred and ignored.");
			}

			// Display warning message on the failed life cycle attachment.
			try {
				LifeCycleAttachment[] failedLifeCycle = fileSet
						.getNotAttachedLifeCycleList();

				if (failedLifeCycle.length > 0) {
					String localizedMsg = m_resources.getString("LifecycleFailedPrefix");
					StringBuffer theMessage = new StringBuffer();
					theMessage.append(localizedMsg);
					theMessage.append(clientLineSeparator);

					for (int i = 0; i < failedLifeCycle.length; i++) {
						LifeCycleAttachment context = failedLifeCycle[i];
						theMessage.append(context.toString());
						theMessage.append(clientLineSeparator);
					}

					sendDialog(this, m_resources, theMessage.toString(), 1,
							fssKey.getClientIpAddress());
				}
			} catch (Exception e) {
				Log.printStackTrace(this, e, 9);
				Log
						.logWarning(this,
								"Failed to construct warning messages on failed lifecycle attachments. Exception occurred and ignored.");
			}
		} finally {
			// Clean up the cache files of the file set, and those of the context
			// if a failure has occurred.
			if (fileSet != null) {
				// Each cleanupCache call also deletes the staging directory, so on failure this is
				// attempted twice.
				cleanupCache(fileSet.getCacheCleanList());
			}

			// Files tracked by the context are removed only on failure.
			if (!isImportSuccessful) {// failure has occurred and cleanup cache files
																// are returned.
				cleanupCache(fsContext.getCacheFileList());
			}

			// Remove object cache records.
			FileSetManifest theManifest = new FileSetManifest(m_fileSetXML);
			// Object cache records are removed whether or not the import succeeded.
			cleanUpObjectCache(theManifest);

			// Refresh runs after cleanup and before the COMPLETE event is broadcast.
			refreshClient();
			ImportServiceEventContext completeEventContext = ImportServiceEvent
					.createContext(fsContext,
							"COMPLETE",
							"SERVICE", isImportSuccessful,
							importEventException);
			completeEventContext.setFileSetXml(fsContext.getFileSetXml());
			ImportServiceEvent.broadcastEvent(fssKey.getClientIpAddress(),
					completeEventContext);
		}

	}

	/**
	 * Written only by handleException; it stays null on success and is passed with the COMPLETE
	 * event.
	 */
	Exception importEventException = null;

	/**
	 * Handles the given exception.
	 * 
	 * @param exception
	 *          The exception to be handled.
	 */
	private void handleException(Exception exception) {
		FileSetException fileSetException = null;

		if (exception instanceof FileSetException) {
			fileSetException = (FileSetException) exception;
		} else {
			fileSetException = new FileSetException(m_resources,
					"ImportServiceException", exception);
		}

		String clientMsg = fileSetException.getLocalizedMessage();
		Throwable lastCause = fileSetException;

		// Every cause adds one indented line, so an exception with two nested causes produces a
		// three-line message.
		while (lastCause.getCause() != null) {
			lastCause = lastCause.getCause();
			String keywordCause = m_resources.getString("AdditionalInfo");
			clientMsg = new StringBuffer().append(clientMsg).append(
					clientLineSeparator).append("    ").append(keywordCause)
					.append(": ").append(lastCause.getLocalizedMessage()).toString();
		}

		// Only the innermost cause's stack trace is logged.
		Log.printStackTrace(this, lastCause, 6);
		sendDialog(this, m_resources, clientMsg, 0,
				fssKey.getClientIpAddress());
		importEventException = fileSetException;
	}

	/**
	 * This send the dialog to the client using the remote display task.
	 * 
	 * @param that
	 *          the caller of this class
	 * @param resource
	 *          the resource bundle if any
	 * @param messageText
	 *          the message text
	 * @param messageType
	 *          the message type
	 * @param clientIp
	 *          the client ip address
	 */
	static void sendDialog(Object that, ResourceBundle resource,
			String messageText, int messageType, String clientIp) {
		ITask t = Kernel.createTask("DisplayMessageTask");
		Log.logDebug(that, "Created the DisplayMessageTask");

		// Initialize context values
		IDisplayMessageTaskContext context = (IDisplayMessageTaskContext) t
				.getContext();
		context.setLocale(resource.getLocale());
		context.setMessageText(messageText);
		context.setMessageType(messageType);
		context.setTitle(resource.getString("MessageDialogTitle"));
		context.setRemoteAddress(clientIp);
		// The dialog is sent asynchronously, unlike the refresh task, which is synchronous.
		context.setSynchronous(false);
		context.setRemote(true);

		try {
			t.process(context);
		} catch (TaskProcessException theError) {
			// A failure to display the message is logged and not passed on.
			Log.logError(that, theError);
		}
	}

	/**
	 * This will send the proper refresh. If the system property
	 * BROADCAST_IMPORT_EVENTS is not set, this will do nothing.
	 */
	private void refreshClient() {
		// Boolean.getBoolean is true only when the system property equals "true", ignoring case;
		// otherwise nothing is refreshed.
		boolean isBroadcast = Boolean.getBoolean("BROADCAST_IMPORT_EVENTS");

		if (!isBroadcast) {
			return;
		}

		try {
			ISMBService smbService = (ISMBService) Kernel
					.getService("SMBService");
			String serverName = smbService.getServerName();
			ITask refreshTask = Kernel.createTask("RefreshTask");
			Log.logDebug(this, "Created the RefreshTask");

			// Initialize the task
			IRefreshTaskContext context = (IRefreshTaskContext) refreshTask
					.getContext();
			context.setSessionKey(fssKey);
			context.setServerName(serverName);
			context.setFileSetXml(m_fileSetXML);
			context.setRemoteAddress(fssSession.getClientIpAddress());
			context.setSynchronous(true);
			context.setRemote(true);
			// Only TaskProcessException is caught here; other exceptions propagate into run's
			// finally block.
			refreshTask.process(context);
		} catch (TaskProcessException theError) {
			Log.logError(this, theError);
		}
	}

	/**
	 * This will clean up the cache files. This will also remove the staging
	 * directory that is uses.
	 * 
	 * @param cacheFiles
	 *          the cached files that needs to be cleaned up
	 */
	private void cleanupCache(File[] cacheFiles) {
		Log.logDebug("Removing cache files.");

		try {
			cleanupFiles(this, cacheFiles, fssKey);
			// Runs only if cleanupFiles completed without an exception.
			FileUtils.deleteDirectory(m_stagingDirectory);
			Log.logDebug("Removed cache files.");
		} catch (Exception e) {
			Log.printStackTrace(this, e, 9);
			Log
					.logError(this,
							"Failed to remove all cache files. Exception occurred and ignored. ");
		}
	}

	/**
	 * This runs the actual clean up.
	 * 
	 * @param that
	 *          the caller
	 * @param files
	 *          the files that needs to be cleaned up
	 * @param fssKey
	 *          the session key
	 */
	static void cleanupFiles(Object that, File[] files, FSSSessionKey fssKey) {
		Log.logDebug("Removing cache files.");

		Vector cacheCleanRecords = new Vector();

		for (int i = 0; i < files.length; i++) {
			File file = files[i];

			// Resource forks are never deleted along with cache files.
			boolean deleteResFork = false;
			CacheCleanRecord record = new CacheCleanRecord(file.getAbsolutePath(),
					fssKey, deleteResFork);
			cacheCleanRecords.addElement(record);
		}

		ICleanupCacheService cleanupCacheService = (ICleanupCacheService) Kernel
				.getService("CleanupCacheService");

		// Without the service, the records are built but no file is deleted; only a warning is
		// logged.
		if (cleanupCacheService != null) {
			Log.logDebug(that, "Calling the cleanup cache service");
			cleanupCacheService.deleteCacheFiles(cacheCleanRecords);
		} else {
			Log.logWarning(that, "Unable to get the cleanup cache service.");
		}
	}

	/**
	 * Removes the records of the objects in the manifest from the object
	 * cache.
	 * 
	 * @param theManifest
	 *          the file set manifest
	 */
	private void cleanUpObjectCache(FileSetManifest theManifest) {
		ICleanupCacheService cleanupCacheService = (ICleanupCacheService) Kernel
				.getService("CleanupCacheService");

		// Without the service, the object cache records stay in place.
		if (cleanupCacheService != null) {
			Log.logDebug(this, "Calling the cleanup cache service");
			cleanupCacheService.removeRecordsFromObjectCache(fssKey, theManifest);
		} else {
			Log.logWarning(this, "Unable to get the cleanup cache service.");
		}
	}
}
