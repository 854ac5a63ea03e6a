package com.seldevia.app.fss.components.services.importdocbase;

import java.util.Map;

/**
 *  This implements the ability to handle PostScript renditions using the CTS.
 *  
 */
public class CTSPostscriptRenditionHandler extends PostscriptRenditionHandler implements Runnable {

	/** The default PS CTS Transformation Profile
	 */
	protected static String ourDefaultCTSTransformationProfilePathName = "/System/Media Server/System Profiles/ps_registration";

	/**
	 *  Constructor 
	 * 
	 *  @param fsContext
	 *  @param docNrenditions
	 *  @param isAdd
	 *  @param theProfileName
	 */
	public CTSPostscriptRenditionHandler(FileSetContext fsContext,
			Map docNrenditions,
			boolean isAdd,
			String theProfileName) {
		// All state lives in PostscriptRenditionHandler. This class differs only in its default
		// CTS profile path and in returning empty sequence parameters, which the PS/CTS case does
		// not use.
		super(fsContext,  docNrenditions, isAdd, theProfileName);
	}

	/** 
	 * Method to return the default profile path name
	 * @return String The default profile
	 */
	protected String getDefaultProfilePathName() { return ourDefaultCTSTransformationProfilePathName; }

	/**
	 * Method to return sequence parameters
	 * not used in the PS/CTS case. 
	 * @return String Empty string
	 */
	protected String getSequenceParameters() { return ""; }

}
