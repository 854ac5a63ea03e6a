package com.seldevia.app.fss.components.services.format;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.collections.FormatList;
import com.seldevia.app.fss.busobjects.impl.FormatImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.uc.framework.config.IServiceConfig;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches the formats of each Docbase, keyed by Docbase name, and fills them lazily. A lookup that
 * finds nothing for its Docbase runs loadFormats. Each Docbase gets a format list, an extension
 * table, a mac_type table and an unknown-format entry.
 */
public class FormatServiceImpl extends BaseServiceImpl implements IFormatService {
	/** The DQL query read from the service configuration */
	private String       myQuery             = null;
	
	/** The Map of format name to IFormat objects - keyed by Docbase Name  */
	private Map          myFormatMap         = new HashMap();
	
	/** The Map of Map of DOS extension to IFormat Objects - keyed by Docbase Name */
	private Map          myDosExtensionMap   = new HashMap();
	
	/** The Map of Map of Mactype name to IFormat Objects - keyed by Docbase Name */
	private Map          myMactypeMap        = new HashMap();
	
	/** The Map of Docbase Name to IFormat object - container for the unknown format */
	private Map          myUknownFormatMap  = new HashMap();

	//config values
	private static final String DOS_EXTENSION_CFG_PREFIX = "dos_extension:";
	private static final String MAC_TYPE_CFG_PREFIX = "mactype:";
	public static final String ID_COL = "r_object_id";
	public static final String NAME_COL = "name";
	public static final String DESCRIPTION_COL = "description";
	public static final String DOS_EXTENSION_COL = "dos_extension";
	public static final String MAC_TYPE_COL = "mac_type";
	public static final String MAC_CREATOR_COL = "mac_creator";
	public static final String MIME_TYPE_COL = "mime_type";
	
	/**
	 * Initialize the service.
	 * @see com.seldevia.uc.impl.components.services.BaseServiceImpl#start()
	 */
	public void start() {
		super.start();
		// The DQL run by loadFormats must return every column named by the *_COL constants, since
		// each row is read by those names.
		myQuery = getConfig().getPropertyValue("DQLQuery");
		Log.logDebug(this, "myQuery: " + myQuery);
	}
	
	/**
	 * Cleanup the service.
	 * @see com.seldevia.uc.impl.components.services.BaseServiceImpl#stop()
	 */
	public void stop() {
		// Clearing these makes the next lookup for any Docbase run the query again.
		myFormatMap.clear();
		myDosExtensionMap.clear();
		myMactypeMap.clear();
		super.stop();
	}
	
	/**
	 * Get the FormatList for this Docbase.
	 * @param theKey - The session information used to identify the Docbase 
	 * @return The FormatList of IFormat objects.
	 * @see com.seldevia.app.fss.components.services.format.IFormatService#getFormats(com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey)
	 */
	public FormatList getFormats(FSSSessionKey theKey) {
		Log.logInform(this, "getFormats()");
		Log.logDebug(this, "theKey = " + theKey);
		
		IFSSSession theSession = FSSSessionManager.getSession(theKey);

		// The session's Docbase name wins; the key's own name is used only when no session exists
		// for the key.
		String theDocbase = theKey.getDocbase();
		if(theSession != null) {
			theDocbase = theSession.getDocbase();
		}

		FormatList theFormatList = (FormatList)myFormatMap.get(theDocbase);
		if(theFormatList == null) {
			// If the load fails it only logs, so the map stays unset, null is returned and the
			// next call tries again.
			loadFormats(theSession);
			theFormatList = (FormatList)myFormatMap.get(theDocbase);
		}
		
		return theFormatList;
	}
	
	
	/**
	 * Get the specified format for a filename.
	 * @param theKey - The session information used to identify the Docbase 
	 * @param theFilename - The filename whose format will be returned.
	 * @return The IFormat object representing for the filename's extension.
	 * @see com.seldevia.app.fss.components.services.format.IFormatService#getFormatForFilename(com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey, java.lang.String)
	 */
	public IFormat getFormatForFilename(FSSSessionKey theKey, String theFilename) {
		
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		
		String theDocbaseName = theKey.getDocbase();
		if(theSession != null) {
			theDocbaseName  = theSession.getDocbase();
		}

		Map theDosExtensionTable = (Map) myDosExtensionMap.get(theDocbaseName);
		IFormat theFormat = null;
		
		// This only triggers the load; the lookups below read the maps again rather than this
		// local copy.
		if (theDosExtensionTable == null) {
			loadFormats(theSession);
		}
		
		int theDotIndex = -1;
		
		if (theFilename != null) {
			theDotIndex = theFilename.lastIndexOf('.');
		}
		
		String theExtension = "";
		
		// A null filename, or one with no dot, gets the unknown format.
		if (theDotIndex == -1) {
			theFormat = (IFormat)myUknownFormatMap.get(theDocbaseName);
		}
		else {
			// Text after the last dot, lower-cased to match the table keys: "Report.Final.PDF"
			// gives "pdf". A trailing dot gives an empty extension.
			theExtension = theFilename.substring(theDotIndex + 1).toLowerCase();
			
			IServiceConfig theServiceConfig = (IServiceConfig)getConfig();
			// A configured "dos_extension:<ext>" property takes precedence over the Docbase's own
			// extension table.
			String theFormatName = theServiceConfig.getPropertyValue( DOS_EXTENSION_CFG_PREFIX + theExtension );
			
			// if a file mapping existed in the config file use that, otherwise use the Docbase default
			if (theFormatName != null && !theFormatName.equals("")) {
				FormatList theList = (FormatList)myFormatMap.get(theDocbaseName);
				// Names match exactly and case-sensitively; with no match the result stays null
				// and does not fall back to unknown.
				for (int i = 0; i < theList.getSize(); i++) {
					IFormat theListFormat = theList.get(i);
					if (theListFormat.getName().equals(theFormatName)) {
						theFormat = theListFormat;
						break;
					}
				}
			}
			else {
				theDosExtensionTable = (Map) myDosExtensionMap.get(theDocbaseName);
				theFormat = (FormatImpl)theDosExtensionTable.get(theExtension);
				// Extensions missing from the Docbase table fall back to the unknown format.
				if (theFormat == null) {
					theFormat = (IFormat)myUknownFormatMap.get(theDocbaseName);
				}
			}
		}
		
		return theFormat;
	}
	
	/**
	 * Get the specified format for a mac_type.
	 * @param theKey - The session information used to identify the Docbase 
	 * @param theMactype - The mac_type whose format will be returned.
	 * @return The IFormat object representing the mac_type.
	 */
	public IFormat getFormatForMacType(FSSSessionKey theKey, String theMactype) {
		
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		
		String theDocbaseName = theKey.getDocbase();
		if(theSession != null) {
			theDocbaseName  = theSession.getDocbase();
		}

		Map theMactypeTable = (Map) myMactypeMap.get(theDocbaseName);
		IFormat theFormat = null;
		
		if (theMactypeTable == null) {
			loadFormats(theSession);
		}
		
		IServiceConfig theServiceConfig = (IServiceConfig)getConfig();
		// Same override scheme with "mactype:<type>"; the mac_type is used as given, not
		// lower-cased, here and in the table lookup.
		String theFormatName = theServiceConfig.getPropertyValue( MAC_TYPE_CFG_PREFIX + theMactype );
		
		// if a file mapping existed in the config file use that, otherwise use the Docbase default
		if (theFormatName != null && !theFormatName.equals("")) {
			FormatList theList = (FormatList)myFormatMap.get(theDocbaseName);
			for (int i = 0; i < theList.getSize(); i++) {
				IFormat theListFormat = theList.get(i);
				if (theListFormat.getName().equals(theFormatName)) {
					theFormat = theListFormat;
					break;
				}
			}
		}
		else {
			theMactypeTable = (Map) myMactypeMap.get(theDocbaseName);
			theFormat = (FormatImpl)theMactypeTable.get(theMactype);
			if (theFormat == null) {
				theFormat = (IFormat)myUknownFormatMap.get(theDocbaseName);
			}
		}
		
		return theFormat;
	}
	
	
	
	/**
	 * Get the IFormat Object that represents the "unknown" format object. 
	 * @param theKey - The session information used to identify the Docbase 
	 * @return The IFormat object that represents the unknown format in this Docbase.
	 * @see com.seldevia.app.fss.components.services.format.IFormatService#getUnknownFormat(com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey)
	 */
	public IFormat getUnknownFormat(FSSSessionKey theKey) {
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		
		String theDocbaseName  = theKey.getDocbase();
		if(theSession != null) {
			theDocbaseName  = theSession.getDocbase();
		}
		
		// A Docbase whose query returned no row named UNKNOWN_FORMAT has no entry here, so every
		// call reloads and still returns null.
		IFormat theUnknownFormat = (IFormat)myUknownFormatMap.get(theDocbaseName);
		
		if(theUnknownFormat == null) {
			loadFormats(theSession);
			theUnknownFormat  = (IFormat)myUknownFormatMap.get(theDocbaseName);
		}
		
		return theUnknownFormat;
	}

	/**
	 * Get a format given a name.
	 * @param theKey - The session information used to identify the Docbase 
	 * @param theName - The format name whose Object will be returned.
	 * @return The IFormat object representing for the passed in name.
	 * @see com.seldevia.app.fss.components.services.format.IFormatService#getFormatForName(com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey, java.lang.String)
	 */
	public IFormat getFormatForName(FSSSessionKey theKey, String theName) {
		IFormat theFormat = null;

		IFSSSession theSession = FSSSessionManager.getSession(theKey);

		String theDocbase = theKey.getDocbase();
		if(theSession != null) {
			theDocbase = theSession.getDocbase();
		}

		FormatList theFormatList = (FormatList)myFormatMap.get(theDocbase);
		if(theFormatList == null) {
			loadFormats(theSession);
			theFormatList = (FormatList)myFormatMap.get(theDocbase);
		}

		// Unlike the configured lookups above, an unmatched name falls back to the unknown format.
		FormatList theList = (FormatList)myFormatMap.get(theDocbase);
		for (int i = 0; i < theList.getSize(); i++) {
			IFormat theListFormat = theList.get(i);
			if (theListFormat.getName().equals(theName)) {
				theFormat = theListFormat;
				break;
			}
		}
		
		if(theFormat == null) {
			theFormat = getUnknownFormat(theKey);
		}

		return theFormat;
	}
	
	/**
	 * Actual loading of the Formats from the DQL Query into this class.
	 * @param theSession - The FSS Session that will be used to query the Docbase
	 * @return The FormatList representing the Documentum Formats for this Docbase
	 */
	private synchronized FormatList loadFormats(IFSSSession theSession) {

		String theDocbase = theSession.getDocbase();

		FormatList theFormatList = new FormatList();
		IDfQuery theQuery = new DfQuery();
		theQuery.setDQL(myQuery);
		IDfCollection theCollection = null;

		try {
			IDfSession theDocbaseSession = theSession.getDocbaseSession();
			theCollection = theQuery.execute(theDocbaseSession, IDfQuery.DF_EXECREAD_QUERY);

			Map    theDosExtensionsTable = new HashMap();
			Map    theMacTypesTable = new HashMap();

			while (theCollection.next()) {

				String theDOSExtension = theCollection.getString( DOS_EXTENSION_COL );
				String theMacType = theCollection.getString( MAC_TYPE_COL );
				
				FormatImpl theFormat = new FormatImpl();
				theFormat.setId(new StringId(theCollection.getString( ID_COL )));
				theFormat.setName(theCollection.getString( NAME_COL ));
				theFormat.setDescription(theCollection.getString( DESCRIPTION_COL ));
				theFormat.setDosExtension( theDOSExtension );
				theFormat.setMacCreator( theCollection.getString( MAC_CREATOR_COL ) );
				theFormat.setMacType( theCollection.getString( MAC_TYPE_COL ) );
				theFormat.setMimeType( theCollection.getString( MIME_TYPE_COL ) );

				theFormatList.add(theFormat);
				// Extensions are lower-cased to match getFormatForFilename. When several rows
				// share an extension or mac_type, the last row read wins.
				theDosExtensionsTable.put(theDOSExtension.toLowerCase(), theFormat);
				theMacTypesTable.put(theMacType, theFormat);
				
				// The unknown entry is stored as soon as its row is read, before the other tables
				// are published below.
				if(theFormat.getName().equals(UNKNOWN_FORMAT)) {
					myUknownFormatMap.put(theDocbase, theFormat);
				}
			}

			// The tables are published only after every row was read. A failure part way leaves
			// them unset, though the unknown entry may already be stored.
			myDosExtensionMap.put(theDocbase, theDosExtensionsTable);
			myMactypeMap.put(theDocbase, theMacTypesTable);
			myFormatMap.put(theDocbase, theFormatList);
		} catch (Exception theError) {
			Log.logError(this, theError);
		} finally {
			if (theCollection != null) {
				try {
					theCollection.close();
				} catch (DfException theError) {
					Log.logError(this, theError);
				}
			}
			// The Docbase session is released on every path, including after a failed query.
			theSession.releaseDocbaseSession();
		}

		// After a failure this list is partial or empty; the callers here ignore it and reread the
		// maps.
		return theFormatList;
	}
}
