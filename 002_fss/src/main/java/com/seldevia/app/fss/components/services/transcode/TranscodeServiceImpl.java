package com.seldevia.app.fss.components.services.transcode;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfList;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.util.StringTokenizer;

public class TranscodeServiceImpl extends BaseServiceImpl implements ITranscodeService {

	private String m_transcodePostscriptProfile;

	public static final String s_PostscriptFormat = "ps";
    public static final String s_PDFFormat = "pdf";
	public static final String s_TextFormat = "crtext";


	// Transcoding related constants
	public static final String s_TranscodeOperation = "TRANSCODE_CONTENT";
	public static final String s_ArgumentDocumentNamePrefix = "PS_ArgumentDoc";


	public void start() {
		super.start();

		// The profile is looked up later as a repository path. If this property is absent,
		// transcodePostscript logs an error and does nothing.
		m_transcodePostscriptProfile = this.getConfig().getPropertyValue("TranscodePostscriptProfile");
	}
	
	/**
	 * Transcodes the given postscript documents using the configured profile.
	 *
	 * @param theKey
	 * 				FSSSessionKey
	 * @param idsToTranscode
	 * 				Comma separated list of object IDs to transcode.
	 */
	public void transcodePostscript(FSSSessionKey theKey, String idsToTranscode){
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		// This check comes before any docbase session is taken, so returning here leaves nothing
		// to release.
		if (m_transcodePostscriptProfile == null) {
			Log.logError(this, "No profile available to perform postscript transcoding");
			return;
		}

		try {
			IDfSession theDocbaseSession = theSession.getDocbaseSession();
			if (theDocbaseSession == null) {
				Log.logError(this, "No theDocbaseSession available to perform postscript transcoding");
				// Returning inside the try still runs the finally block, which releases the
				// docbase session.
				return;
			}
			
			IDfSysObject theProfile = (IDfSysObject)theDocbaseSession.getObjectByPath(m_transcodePostscriptProfile);
			if (theProfile == null) {
				Log.logError(this, "Unable to locate the transcode postscript profile: " + m_transcodePostscriptProfile);
				return;
			}
			
			// Empty tokens are skipped and tokens are not trimmed, so "a, b" passes " b" with its
			// leading space. A null list throws NullPointerException, which is not caught here,
			// but the finally block still runs.
			StringTokenizer st = new StringTokenizer(idsToTranscode, ",");			
			while(st.hasMoreTokens())
			{
			    String docObjectId = st.nextToken();
			    String message = buildMessage(theProfile.getObjectId().toString());
			    // Each document is sent to apply as its own call. A DfException on one document
			    // stops the remaining ones.
			    applyCall(theProfile.getObjectId().toString(), message, s_PostscriptFormat, s_PostscriptFormat, docObjectId, theDocbaseSession);
			}
		}
		catch (DfException e) {
			Log.logError(this, "Unable to transcode: " + e.getMessage());
			Log.logError(e);
		}
		finally {
			theSession.releaseDocbaseSession();
		}
	}

	/**
	 * Example with profileId P: -profile_id="P"
	 * -sequence_parameters="-inner_profile_id=thumbnail_pdf(-source_format="pdf"-target_format="jpeg_th");-inner_profile_id=storyboard_pdf(-source_format="pdf"-target_format="jpeg_story")"
	 */
	private String buildMessage(String profileId){
	    StringBuffer msgBuf = new StringBuffer();
	    
	    msgBuf.append("-profile_id=\"");
	    msgBuf.append(profileId);
	    msgBuf.append("\" ");
	    msgBuf.append("-sequence_parameters=\"");
	    msgBuf.append("-inner_profile_id=thumbnail_pdf(");
	    msgBuf.append("-source_format=\"");
        msgBuf.append(s_PDFFormat);
        msgBuf.append("\"");
        msgBuf.append("-target_format=\"");
        msgBuf.append("jpeg_th");
        msgBuf.append("\"");
        msgBuf.append(");");

        msgBuf.append("-inner_profile_id=storyboard_pdf(");
        msgBuf.append("-source_format=\"");
        msgBuf.append(s_PDFFormat);
        msgBuf.append("\"");
        msgBuf.append("-target_format=\"");
        msgBuf.append("jpeg_story");
        msgBuf.append("\"");
        msgBuf.append(")");
        msgBuf.append("\"");
	    
	    Log.logDebug(this, "Message: " + msgBuf.toString());
	    return msgBuf.toString();
	}
	
	private void applyCall( String profileId, String message, String sourceFormat, String outputFormat, String objectId, IDfSession session)
    throws DfException
    {
	    // The three lists are parallel. Each argument appends its name, type code and value at the
	    // same index, so every append must stay grouped in threes.
	    IDfList argList = new DfList();
        IDfList dataTypeList = new DfList();
        IDfList valueList = new DfList();
        
        argList.appendString("PAGE"); 
        dataTypeList.appendString("I"); 
        valueList.appendString("0");
        
        argList.appendString("SOURCE_FORMAT"); 
        dataTypeList.appendString("S"); 
        valueList.appendString(sourceFormat);
        
        argList.appendString("MESSAGE"); 
        dataTypeList.appendString("S"); 
        valueList.appendString("-profile_id=\"" + profileId + "\" " + message);
        
        argList.appendString("TARGET_FORMAT"); 
        dataTypeList.appendString("S"); 
        valueList.appendString(outputFormat);
        
        IDfCollection coll = session.apply(objectId, "TRANSCODE_CONTENT", argList, dataTypeList, valueList);
        
        // Only the first row's "result" column is read, and it is only logged.
        if(coll != null) {
            coll.next();
            String result = coll.getString("result");
            Log.logDebug(this,"Apply call result: " + result);
            coll.close();
        }
    }
	
}
