package com.seldevia.app.fss.components.tasks.ingest;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.cleanupcache.ICleanupCacheTaskContext;
import com.seldevia.app.fss.components.tasks.compoundingest.cancel.ICancelCompoundIngestTaskContext;
import com.seldevia.app.fss.components.tasks.connectionmanager.connect.ConnectTaskImpl;
import com.seldevia.app.fss.components.tasks.displaymessage.IDisplayMessageTaskContext;
import com.seldevia.app.fss.components.tasks.docbaseimport.IImportToDocbaseTaskContext;
import com.seldevia.app.fss.components.tasks.refresh.IRefreshTaskContext;
import com.seldevia.app.fss.components.tasks.transferingestfiles.ITransferIngestFilesTaskContext;
import com.seldevia.app.fss.dialog.ingest.IngestDialog;
import com.seldevia.app.fss.dialog.message.MessageDialog;
import com.seldevia.app.fss.helpers.LocaleHelper;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.framework.components.task.ITaskResult;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Locale;

/**
 * Runs one ingest: shows the optional dialog, transfers compound sets, imports into the Docbase,
 * then cleans the cache and refreshes the client for removed or cancelled file sets.
 */
public class IngestTaskImpl extends BaseTaskImpl implements ITask
{
	public void processImpl(ITaskContext iTaskContext)
	{
		try
		{
			String theFileSet = null;
			String theRemovedFileSet = null;

			try
			{
				// Memory is logged here and again in the finally block, before and after a GC, so
				// each run's usage can be compared.
				long theMaxMem = Runtime.getRuntime().maxMemory();
				long theTotalMem = Runtime.getRuntime().totalMemory();
				long theFreeMem = Runtime.getRuntime().freeMemory();

				Log.logWarning(this, "The max memory start of ingest task process = " + theMaxMem);
				Log.logWarning(this, "The total memory start of ingest task process = " + theTotalMem);
				Log.logWarning(this, "The free memory start of ingest task process = " + theFreeMem);

				IIngestTaskContext theTaskContext = (IIngestTaskContext) iTaskContext;

				String fileSetXML = theTaskContext.getFileSetXML();
				FSSSessionKey theKey = theTaskContext.getSessionKey();
				String sipAddress = theTaskContext.getServerIPAddress();
				boolean bIsSilentMode = theTaskContext.isSilent();
				String theDDXml = theTaskContext.getDataDictionaryXML();
				StringList thePSResList = theTaskContext.getPostscriptResolutionList();
				String theProgressKey = theTaskContext.getProgressKey();
				boolean theIsOptimisticLocking = theTaskContext.isOptimisticLocking();

				// The error dialogs later read their locale from this key, so it must be set
				// before anything can fail.
				theKey.setLocale(LocaleHelper.getLastRegisteredLocale());
				IngestDialog theDialog = null;

				boolean bIngestCancelled = false;
				if (!bIsSilentMode)
				{
					// Display the ingest dialog
					Log.logDebug(this, "Constructing the ingest dialog");
					theDialog = new IngestDialog(theKey, fileSetXML, theDDXml, thePSResList, theProgressKey, theIsOptimisticLocking);
					Log.logDebug(this, "Created the dialog");
					theDialog.showModal();
					Log.logDebug(this, "Closed the dialog");

					// Neither value is read after the dialog closes.
					theDDXml = null;
					theProgressKey = null;
					// Any result other than "Finish" counts as a cancel.
					if (!theDialog.getResult().equals("Finish"))
					{
						Log.logDebug(this, "The ingest was cancelled");
						bIngestCancelled = true;
					}
					// The XML from the dialog replaces the input even on cancel; that is the set
					// cleaned up and refreshed below.
					fileSetXML = theDialog.getFileSetXML();
					Log.logDebug(this, "XML returned from dialog = " + fileSetXML);
					// Stays null in silent mode, so the removed-set cleanup below only happens
					// after the dialog.
					theRemovedFileSet = theDialog.getRemovedFileSetXML();
					theDialog.destroy();
					theDialog = null;

				}

				// Determine the whether the file set is compound or single-part
				FileSetManifest theManifest = new FileSetManifest(fileSetXML);
				boolean bIsCompound = theManifest.isCompound();
				Log.logDebug(this, "isCompound = " + bIsCompound);
				// Starts true so single-part sets, which skip the transfer, still go on to import.
				boolean bTransferSuccess = true;
				// Transfer only if it's compound
				if (bIsCompound)
				{
					try
					{
						// Runs even when cancelled, with the cancel flag passed on. If it throws,
						// the error is only logged.
						bTransferSuccess = transferIngestFiles(theKey, fileSetXML, true, bIngestCancelled);
					} catch (TaskProcessException theError)
					{
						Log.logError(this, theError);
					}
				}

				// If the processing was not cancelled, call the server to import into Docbase
				if (!bIngestCancelled && bTransferSuccess)
				{
					// Import failure is logged and shown in an asynchronous message dialog;
					// cleanup and refresh still run.
					try
					{
						processIngest(sipAddress, theKey, fileSetXML);
					} catch (TaskProcessException theError)
					{
						Log.logError(this, theError);
						sendErrorDialog(theError.getMessage(), theKey.getLocale());
					}
				}

				//get the server information so that we can refresh client
				String serverNameToRefresh = null;
				try
				{
					// A failed lookup leaves the name null, and refreshClient then does nothing.
					serverNameToRefresh = ConnectTaskImpl.getServerName(sipAddress);
				} catch (Exception e)
				{
					Log.logError(this, e);
				}

				if (theRemovedFileSet != null)
				{
					cleanupCache(sipAddress, theRemovedFileSet, theKey);
					refreshClient(theKey, theRemovedFileSet, serverNameToRefresh);
				}

				// Only compound sets were transferred, so only they need the remote cancel. It
				// runs asynchronously and its errors are only logged.
				if (bIngestCancelled && bIsCompound)
				{
					ITask theCancelTask = Kernel.createTask("CancelCompoundIngestTask");
					ICancelCompoundIngestTaskContext theCtxt = (ICancelCompoundIngestTaskContext) theCancelTask.getContext();
					theCtxt.setSynchronous(false);
					theCtxt.setRemote(true);
					theCtxt.setRemoteAddress(sipAddress);
					theCtxt.setSessionKey(theKey);
					theCtxt.setManifestXml(fileSetXML);

					try
					{
						theCancelTask.process(theCtxt);
					} catch (TaskProcessException theError)
					{
						Log.logError(this, theError);
					}
				}

				// Runs for every cancel, compound or not, after the cancel task has been
				// dispatched.
				if (bIngestCancelled)
				{
					cleanupCache(sipAddress, fileSetXML, theKey);
					refreshClient(theKey, fileSetXML, serverNameToRefresh);
				}

			} catch (OutOfMemoryError e)
			{
				Log.logError(e);
				// Rethrown after logging. The finally block still logs memory and requests a GC.
				throw e;
			}

			theFileSet = null;
			theRemovedFileSet = null;
		} finally
		{
			long theMaxMem = Runtime.getRuntime().maxMemory();
			long theTotalMem = Runtime.getRuntime().totalMemory();
			long theFreeMem = Runtime.getRuntime().freeMemory();

			Log.logWarning(this, "The max memory after ingest task process = " + theMaxMem);
			Log.logWarning(this, "The total memory after ingest task process  = " + theTotalMem);
			Log.logWarning(this, "The free memory  after ingest task process = " + theFreeMem);

			// Requests a collection between the two snapshots so the second set shows memory after
			// GC.
			System.gc();

			theMaxMem = Runtime.getRuntime().maxMemory();
			theTotalMem = Runtime.getRuntime().totalMemory();
			theFreeMem = Runtime.getRuntime().freeMemory();

			Log.logWarning(this, "The max memory after ingest task process and GC = " + theMaxMem);
			Log.logWarning(this, "The total memory after ingest task process and GC = " + theTotalMem);
			Log.logWarning(this, "The free memory  after ingest task process and GC = " + theFreeMem);
		}
	}

	/**
	 * Runs the transfer synchronously. Returns true only when the result error code is 0;
	 * otherwise shows the error message first. Exceptions from process() reach the caller.
	 */
	private boolean transferIngestFiles(FSSSessionKey theSessionKey, String theFileSetXML, boolean bShowDialog, boolean bCancelled) throws TaskProcessException
	{
		ITask transferTask = Kernel.createTask("TransferIngestFilesTask");
		transferTask.getContext().setSynchronous(true);
		ITransferIngestFilesTaskContext theCtxt = (ITransferIngestFilesTaskContext) transferTask.getContext();

		theCtxt.setFileSetXML(theFileSetXML);
		theCtxt.setDialogShowing(bShowDialog);
		theCtxt.setIngestCancelled(bCancelled);
		theCtxt.setSessionKey(theSessionKey);
		Log.logInform(this, "Calling process()");
		transferTask.process(theCtxt);

		// Now, check the result
		ITaskResult theResult = theCtxt.getResult();
		boolean isSuccess = theResult.getErrorCode() == 0;
		if (!isSuccess)
		{
			MessageDialog theErrorDialog = new MessageDialog("Documentum FSS", theResult.getErrorMessage(), 0, theSessionKey.getLocale());
			theErrorDialog.open();
		}
		return isSuccess;
	}

	/**
	 * Dispatches the import to the server at sipAddress asynchronously, so only exceptions thrown
	 * by process() itself reach the caller.
	 */
	private void processIngest(String sipAddress, FSSSessionKey theKey, String fileSetXML) throws TaskProcessException
	{
		ITask importToDocbaseTask = Kernel.createTask("ImportToDocbaseTask");
		importToDocbaseTask.getContext().setRemote(true);
		importToDocbaseTask.getContext().setSynchronous(false);
		importToDocbaseTask.getContext().setRemoteAddress(sipAddress);
		Log.logDebug(this, "sipAddress = " + sipAddress);

		IImportToDocbaseTaskContext importTaskContext = (IImportToDocbaseTaskContext) importToDocbaseTask.getContext();

		Log.logDebug(this, "fileSetXML = " + fileSetXML);

		importTaskContext.setFileSetXML(fileSetXML);
		importTaskContext.setSessionKey(theKey);

		Log.logDebug(this, "session key = " + (theKey != null ? "set" : "null"));

		ITaskContext theContext = importToDocbaseTask.getContext();

		// With no context nothing is imported, and only a debug line records it.
		if (theContext != null)
		{
			Log.logInform(this, "Calling process()");
			importToDocbaseTask.process(theContext);
		} else
		{
			Log.logDebug(this, "theContext is null!");
		}

	}

	/**
	 * Synchronous remote cleanup. Every exception is logged and swallowed, so a failed cleanup
	 * never stops the refresh that follows.
	 */
	private void cleanupCache(String remoteAddress, String fileSetXML, FSSSessionKey theKey)
	{
		try
		{
			ITask cleanupCacheTask = Kernel.createTask("CleanupCacheTask");
			ICleanupCacheTaskContext cleanupCacheContext = (ICleanupCacheTaskContext) cleanupCacheTask.getContext();
			cleanupCacheContext.setRemote(true);
			cleanupCacheContext.setSynchronous(true);
			cleanupCacheContext.setRemoteAddress(remoteAddress);
			cleanupCacheContext.setSessionKey(theKey);
			cleanupCacheContext.setFileSetXML(fileSetXML);
			cleanupCacheTask.process(cleanupCacheTask.getContext());
		} catch (Exception e)
		{
			Log.logError(this, e);
		}
	}

	/**
	 * Shows the message asynchronously. Failures are only logged.
	 */
	private void sendErrorDialog(String messageText, Locale theLocale)
	{
		ITask displayMessageTask = Kernel.createTask("DisplayMessageTask");
		Log.logDebug(this, "Created the DisplayMessageTask");
		IDisplayMessageTaskContext context = (IDisplayMessageTaskContext) displayMessageTask.getContext();
		context.setLocale(theLocale);
		context.setMessageText(messageText);
		context.setMessageType(0);
		context.setTitle("Ingest Error");
		context.setSynchronous(false);

		try
		{
			displayMessageTask.process(context);
		} catch (TaskProcessException theError)
		{
			Log.logError(this, theError);
		}
	}

	/**
	 * Local, synchronous refresh. It is skipped when the server name could not be resolved.
	 */
	private void refreshClient(FSSSessionKey theKey, String theFileSet, String theServerName)
	{
		if (theServerName == null)
		{
			Log.logDebug(this, "refreshClient server name is null");
			return;
		}

		try
		{
			ITask theRefreshTask = Kernel.createTask("RefreshTask");
			Log.logDebug(this, "Created the RefreshTask");

			IRefreshTaskContext theContext = (IRefreshTaskContext) theRefreshTask.getContext();

			theContext.setSessionKey(theKey);
			theContext.setFileSetXml(theFileSet);
			theContext.setServerName(theServerName);
			theContext.setSynchronous(true);
			theContext.setRemote(false);

			theRefreshTask.process(theContext);
		} catch (TaskProcessException theError)
		{
			Log.logError(this, theError);
		}
	}
}
