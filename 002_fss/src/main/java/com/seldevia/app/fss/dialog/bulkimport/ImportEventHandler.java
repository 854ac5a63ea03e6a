package com.seldevia.app.fss.dialog.bulkimport;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.dialog.bulkimport.appsupport.IBatchImporter;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventContext;
import com.seldevia.uc.framework.components.services.event.IEventHandler;
import com.seldevia.uc.impl.components.services.event.ABaseHandlerImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This event handler class processes events that occur when importing files
 * into a Documentum repository. As each event occurs a record is added to the internal
 * vector of results.
 */
public class ImportEventHandler extends ABaseHandlerImpl implements IEventHandler
{
	/**
	 * Results are appended by notify() and later by the progress panel, which adds cancelled files
	 * to this same vector because getResults() returns it directly.
	 */
	private Vector myResults = new Vector();
	/**
	 * Holds the path from a COMPOUND or FOLDER event, keyed by file-set id, until the COMPLETE
	 * event for that id reads and removes it. Access is synchronized.
	 */
	private Map myFilenameMap = Collections.synchronizedMap(new HashMap());
	private IBatchImporter myImporter;

	/**
	 * Constructs an import event handler with the name "ImportEventHandler".
	 */
	ImportEventHandler()
	{
		super("ImportEventHandler");
	}

	/**
	 * Gets the importer object currently associated with the handler. When notified
	 * of an event the importer will be informed that the current file has finished
	 * importing so the next one can proceed.
	 * @return the importer object related to this handler.
	 */
	public IBatchImporter getImporter()
	{
		return myImporter;
	}

	/**
	 * Sets the importer object associated with this handler. When notified of an 
	 * event that the current file has finished importing the importer is notified
	 * so the next one can proceed.
	 * @param theImporter the importer that this handler manages.
	 */
	public void setImporter(IBatchImporter theImporter)
	{
		myImporter = theImporter;
	}

	/**
	 * Called each time an event that this handler is watching occurs. If the event
	 * being reported is the result of some processing that was scheduled then a 
	 * record is added to the set of results. The results are accessible by getResults().
	 */
	public void notify(IEvent theEvent)
	{
		Log.logInform(this, "notify()");
		Log.logVerboseDebug(this, "theEvent = " + theEvent);
		// Events with any other id are ignored.
		if (theEvent.getId().equals("ImportServiceEvent"))
		{
			Log.logVerboseDebug(this, "Got an import service event");
			IEventContext theCtxt = theEvent.getContext();
			String theOperand = (String)theCtxt.getProperty("operand");
			Integer theFileSetId = (Integer)theCtxt.getProperty("fileSetId");
			boolean isComplete = theEvent.getType().equals("COMPLETE");
			// An ImportServiceEvent must carry an "operand" property, or this line throws
			// NullPointerException.
			boolean isFolder = theOperand.equals("FOLDER");
			boolean isCompound = theOperand.equals("COMPOUND");
			Log.logVerboseDebug(this, "theFileSetId = " + theFileSetId);
			Log.logVerboseDebug(this, "theOperand = " + theOperand);
			Log.logVerboseDebug(this, "isComplete = " + isComplete);
			Log.logVerboseDebug(this, "isFolder = " + isFolder);
			Log.logVerboseDebug(this, "isCompound = " + isCompound);
			// Operand is checked before type, so a COMPOUND or FOLDER event never adds a result,
			// even if its type is COMPLETE.
			if(isCompound)
			{
				String theFilename = (String)theCtxt.getProperty("objectPath");
				myFilenameMap.put(theFileSetId, theFilename);
			} else if (isFolder) {
				String theFilename = (String)theCtxt.getProperty("objectPath");
				// This branch needs an importer to be set, unlike the completion branches, which
				// check for null.
				String theChildFolderName = myImporter.getChildFolderName();
				// A folder path ending with the importer's child folder name is not recorded. The
				// later COMPLETE keeps whatever path is already stored for that id, or gets null.
				if(!theFilename.endsWith(theChildFolderName))
				{
					myFilenameMap.put(theFileSetId, theFilename);
				}
			} else if (isComplete) {
				// Removing after reading reports each path once. An id with no recorded path gives
				// a result with a null object path.
				String theFilename = (String)myFilenameMap.get(theFileSetId);
				myFilenameMap.remove(theFileSetId);
				boolean isSuccessful = ((Boolean)theCtxt.getProperty("status")).booleanValue();
				// Defaults to an empty string so that a result without an exception has no null
				// message.
				String theErrorMsg = "";

				Exception theException = (Exception)theCtxt.getProperty("exception");
				if(theException != null) {
					theErrorMsg = theException.getMessage();
				}
				Log.logVerboseDebug(this, "theFilename = " + theFilename);
				Log.logVerboseDebug(this, "isSuccessful = " + isSuccessful);
				Log.logVerboseDebug(this, "theErrorMsg = " + theErrorMsg);
				ImportResult theResult = new ImportResult();
				theResult.setObjectPath(theFilename);
				theResult.setSuccessful(isSuccessful);
				theResult.setErrorMessage(theErrorMsg);
				myResults.addElement(theResult);
				// Tells the importer that the current file is done so the next one can proceed.
				if (myImporter != null) {
					myImporter.setFileFinished(true);
				}
			}
		} else if (theEvent.getId().equals("BulkImportEvent")) {
			IEventContext theCtxt = theEvent.getContext();
			String theFilename = (String)theCtxt.getProperty("filename");
			boolean isSuccessful = ((Boolean)theCtxt.getProperty("success")).booleanValue();
			String theErrorMsg = (String)theCtxt.getProperty("errorMessage");
			ImportResult theResult = new ImportResult();
			theResult.setObjectPath(theFilename);
			theResult.setSuccessful(isSuccessful);
			theResult.setErrorMessage(theErrorMsg);
			myResults.addElement(theResult);
			if(myImporter != null) {
				myImporter.setFileFinished(true);
			}
		}
	}

	/**
	 * Provides access to the results of processing the notified event.
	 * @return the vector of ImportResult objects related to the notified event.
	 */
	public Vector getResults()
	{
		return myResults;
	}
}
