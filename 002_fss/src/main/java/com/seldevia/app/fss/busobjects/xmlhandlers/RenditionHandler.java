/*
 * Builds a rendition through the content-info handling it inherits. It also takes a format passed
 * up by a child handler as the rendition's format.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.impl.ContentInfoImpl;
import com.seldevia.app.fss.busobjects.impl.RenditionImpl;

public class RenditionHandler extends BaseContentInfoHandler {

	private RenditionImpl myRendition = new RenditionImpl();

	public String getHandlerName() {
		return "Rendition";
	}

	public ContentInfoImpl getContent() {
		return myRendition;
	}

	public void doFinishedProcessing() {
		// Let the handler above know
		getPreviousHandler().finishedProcessing(myRendition);
	}

	public void finishedProcessing(Object inValue) {

		// The inherited handling sees every value first, formats included.
		super.finishedProcessing(inValue);

		// Check for formats.
		if (inValue instanceof IFormat) myRendition.setFormat((IFormat) inValue);
	}

}
