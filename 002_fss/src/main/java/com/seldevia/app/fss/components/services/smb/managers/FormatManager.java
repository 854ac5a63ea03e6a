package com.seldevia.app.fss.components.services.smb.managers;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.util.DocbaseQueries;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.Hashtable;

public class FormatManager
{
	private static FormatManager s_instance;
	/**
	 * Contents as filled by loadExtensions: m_extensionToFormatMap maps a lowercase format name to
	 * its extension, and m_formatToExtensionMap maps a lowercase extension to the format name.
	 */
	private Hashtable m_extensionToFormatMap = null;
	private Hashtable m_formatToExtensionMap;
	private Hashtable m_mactypeToFormatMap;
	private Hashtable m_formatToMactypeMap;
	private Hashtable m_mactypeAndCreatorToFormatMap;
	private Hashtable m_formatToMactypeAndCreatorMap;
	
	public static final String s_unknownFormat = "unknown";

	private FormatManager( )
	{
	}
	
	public static synchronized FormatManager getInstance( )
	{
		if ( s_instance == null )
			s_instance = new FormatManager( );
		return s_instance;
	}

	private void loadExtensions( FSSSessionKey theKey ) throws DfException
	{
		// Loaded once for the singleton, using the session of whichever key first calls a getter.
		// All six maps are rebuilt if any one is null.
		if ( m_extensionToFormatMap == null || m_formatToExtensionMap == null || m_mactypeToFormatMap == null || m_formatToMactypeMap == null || m_mactypeAndCreatorToFormatMap == null || m_formatToMactypeAndCreatorMap == null )
		{
			m_extensionToFormatMap = new Hashtable( );
			m_formatToExtensionMap = new Hashtable( );
			m_mactypeToFormatMap = new Hashtable( );
			m_formatToMactypeMap = new Hashtable( );
			m_mactypeAndCreatorToFormatMap = new Hashtable( );
			m_formatToMactypeAndCreatorMap = new Hashtable( );

			IDfCollection coll = null;
			IDfQuery query = DocbaseQueries.getQuery( "LoadFormats" );
			IFSSSession theSession = FSSSessionManager.getSession( theKey );
			
			try
			{
				IDfSession theDocbaseSession = theSession.getDocbaseSession( );

				coll = query.execute( theDocbaseSession, IDfQuery.DF_EXECREAD_QUERY );
				
				while ( coll.next( ) )
				{
					String contentType = coll.getString( "name" );
					String ext = coll.getString( "dos_extension" );
					String mactype = coll.getString( "mac_type" );
					String maccreator = coll.getString( DocbaseQueries.s_macCreatorCol );
					String modifier = coll.getString( "filename_modifier" );
					// Rows with a filename modifier are skipped, so only plain formats are mapped.
					// When two rows share an extension or Mac type, the later row wins.
					if ( !( modifier.length( ) > 0 ) )
					{
						m_extensionToFormatMap.put( contentType.toLowerCase( ), ext.toLowerCase( ) );
						m_formatToExtensionMap.put( ext.toLowerCase( ), contentType.toLowerCase( ) );
						m_formatToMactypeMap.put( contentType.toLowerCase( ), mactype.toUpperCase( ) );
						m_mactypeToFormatMap.put( mactype.toUpperCase( ), contentType.toLowerCase( ) );
						// The combined key is the uppercased type followed by the creator. For
						// example, type "abcd" with creator "wxyz" gives "ABCDWXYZ".
						m_formatToMactypeAndCreatorMap.put( contentType.toLowerCase( ), mactype.toUpperCase( ) + maccreator.toUpperCase( ) );
						m_mactypeAndCreatorToFormatMap.put( mactype.toUpperCase( ) + maccreator.toUpperCase( ), contentType.toLowerCase( ) );
					}
				}
			}
			finally
			{
				// The docbase session is released even if the query fails. The maps already exist
				// by then, so later calls do not retry the load.
				theSession.releaseDocbaseSession( );
				if ( coll != null )
				{
					coll.close( );
				}
			}
		}
	}

	/**
	 * The lookup ignores the case of contentType. A missing format gives an empty string, never
	 * null. A null contentType throws NullPointerException.
	 */
	public String getExtension( FSSSessionKey theKey, String contentType ) throws DfException
	{
		loadExtensions( theKey );
		String ext = (String) m_extensionToFormatMap.get( contentType.toLowerCase( ) );
		if ( ext == null )
			ext = "";
		return ext;
	}

	/**
	 * Unknown extensions return s_unknownFormat rather than null.
	 */
	public String getFormatForExtension( FSSSessionKey theKey, String extension ) throws DfException
	{
		loadExtensions( theKey );
		String format = (String) m_formatToExtensionMap.get( extension.toLowerCase( ) );
		if ( format == null )
			format = FormatManager.s_unknownFormat;
		return format;
	}

	public String getMactype( FSSSessionKey theKey, String contentType ) throws DfException
	{
		loadExtensions( theKey );
		String mactype = (String) m_formatToMactypeMap.get( contentType.toLowerCase( ) );
		if ( mactype == null )
			mactype = "";
		return mactype;
	}

	public String getFormatForMactype( FSSSessionKey theKey, String mactype ) throws DfException
	{
		loadExtensions( theKey );
		String format = (String) m_mactypeToFormatMap.get( mactype.toUpperCase( ) );
		if ( format == null )
			format = FormatManager.s_unknownFormat;
		return format;
	}

	/**
	 * Type and creator are uppercased and concatenated in the same order as the keys built in
	 * loadExtensions.
	 */
	public String getFormatForMactypeAndCreator( FSSSessionKey theKey, String mactype, String maccreator ) throws DfException
	{
		loadExtensions( theKey );
		String format = (String) m_mactypeAndCreatorToFormatMap.get( mactype.toUpperCase( ) + maccreator.toUpperCase( ) );
		if ( format == null )
			format = FormatManager.s_unknownFormat;
		return format;
	}
}
