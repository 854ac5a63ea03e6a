/*
 * Keeps the initiation task's inputs as string parameters of the base task context. The manifest
 * is stored as given, while the resolution list is turned into StringList XML when set and parsed
 * back when read.
 */
package com.seldevia.app.fss.components.tasks.compoundingest.initiate;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.common.xmlhandler.XMLHandlingException;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.components.tasks.BaseFSSTaskContextImpl;

public class InitiateCompoundIngestTaskContextImpl extends BaseFSSTaskContextImpl 
	implements IInitiateCompoundIngestTaskContext
{
	public InitiateCompoundIngestTaskContextImpl()
	{
		super();
	}
	
	public String getManifestXml()
	{
		return getParameter(MANIFEST_FILE_SET_XML);
	}

	public void setManifestXml(String theXml)
	{
		setParameter(MANIFEST_FILE_SET_XML, theXml);
	}

	/**
	 * The list starts empty, so a parse failure is logged and gives an empty list rather than an
	 * exception.
	 */
	public StringList getPostscriptResolutionList()
	{
		StringList theList = new StringList();
		XMLHandler theXmlHandler = new XMLHandler();
		String theXml = getParameter(POSTSCRIPT_RES_LIST);
		try
		{
			// The cast assumes the stored XML was written by setPostscriptResolutionList; XML of
			// another type fails with ClassCastException, which is not caught here.
			theList = (StringList) theXmlHandler.parse(theXml);
		}
		catch (XMLHandlingException theError)
		{
			Log.logError(this, theError);
		}
		
		return theList;
	}
	
	public void setPostscriptResolutionList(String[] thePrintResList)
	{
		StringList theStringList = new StringList();
		// Entries are added in array order, so an empty array stores the XML of an empty list.
		for(int i=0; i<thePrintResList.length; i++) {
			theStringList.add(thePrintResList[i]);
		}
		setParameter(POSTSCRIPT_RES_LIST, theStringList.toXmlString());
	}

}
