/*
 * Builds a resource fork through the inherited content-info handling and records the element's os
 * attribute on it; doFinishedProcessing passes the fork to the parent.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.impl.ContentInfoImpl;
import com.seldevia.app.fss.busobjects.impl.ResourceForkImpl;

import java.util.Properties;

public class ResourceForkHandler extends BaseContentInfoHandler {

	private ResourceForkImpl myResourceFork = new ResourceForkImpl();

	public String getHandlerName() { return "ResourceFork"; }

	public ContentInfoImpl getContent() { return myResourceFork; }

	public void doFinishedProcessing() {
		// Let the handler above know
		getPreviousHandler().finishedProcessing(myResourceFork);
	}

	/**
	 * This does not call the inherited version, so os is the only attribute read here, and it is
	 * null if absent.
	 */
	public void processAdditionalAttributes() {

		Properties theAttrs = getAttributeTable();
		// Store the OS string associated with the resource fork.
		myResourceFork.setOs(theAttrs.getProperty("os"));
	}
}
