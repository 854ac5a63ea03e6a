/*
 * Starts a compound ingest by turning the context's manifest XML into a file set and then
 * publishing an event that asks the UI to show an ingest dialog. processImpl reads the session
 * key, manifest and resolution list from the context. sendIngestDialog uses the key again to find
 * the session, and the event carries the client address, docbase and protocol user.
 */
package com.seldevia.app.fss.components.tasks.compoundingest.initiate;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.CompoundIngestFileSet;
import com.seldevia.app.fss.events.FileSetReadyEventImpl;
import com.seldevia.uc.framework.components.services.event.IEvent;
import com.seldevia.uc.framework.components.services.event.IEventContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.event.EventService;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class InitiateCompoundIngestTaskImpl extends BaseTaskImpl implements ITask
{

	protected void processImpl(ITaskContext taskContext)
	{
		Log.logInform(this, "processImpl()");
		
		// The cast requires the framework to supply an IInitiateCompoundIngestTaskContext; any
		// other context type throws ClassCastException here.
		IInitiateCompoundIngestTaskContext theCtxt = (IInitiateCompoundIngestTaskContext) taskContext;
		FSSSessionKey                      theKey  = theCtxt.getSessionKey();
		String                             theManifestXml   = theCtxt.getManifestXml();
		Log.logVerboseDebug(this, theManifestXml);
		// The manifest is parsed from XML before the file set is built, because
		// CompoundIngestFileSet takes the parsed object.
		FileSetManifest                    theManifest      = new FileSetManifest(theManifestXml);

		/*
		 * Initialize the CompoundFileSet.
		 */
		CompoundIngestFileSet theIngestFileSet = new CompoundIngestFileSet(theKey, theManifest);
		// The event is given the file set's own manifest, not the one just parsed, so it carries
		// whatever the file set holds.
		theManifest = theIngestFileSet.getFileSetManifest();
		
		/* Schedule a dialog in the UI to appear.
		 */
		sendIngestDialog(theKey, theManifest, theCtxt.getPostscriptResolutionList());
		Log.logInform(this, "done processImpl()");
	}

	/*
	 * Use an EventService notification to ask the UI to start an IngestDialog 
	 * for this manifest file.
	 */
	private void sendIngestDialog(FSSSessionKey theKey, FileSetManifest theManifest, StringList thePSResList)
	{
		// The session is looked up by the same key the task received; its protocol user fills the
		// username property below.
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		IEvent      theEvent   = new FileSetReadyEventImpl();
		IEventContext theCtxt = theEvent.getContext();

		/* Set the various properties in the context of the new event before 
		 * triggering it:
		 */
		theCtxt.setProperty("fileSet",                  theManifest);
		theCtxt.setProperty("remoteAddress",            theKey.getClientIpAddress());
		theCtxt.setProperty("docbaseName",              theKey.getDocbase());
		theCtxt.setProperty("username",                 theSession.getProtocolUser());
		// The list is passed as the parsed StringList object, not as its XML form.
		theCtxt.setProperty("PostscriptResolutionList", thePSResList);

		// The context is written back to the event after its properties are set, so the event
		// carries it when published.
		theEvent.setContext(theCtxt);
		// The event is published only after every property is in place.
		EventService.publish(theEvent);
	}


}
