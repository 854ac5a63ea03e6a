package com.seldevia.app.fss.components.services.docbase;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.common.xmlhandler.XMLHandlingException;
import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.collections.DocbaseList;
import com.seldevia.app.fss.busobjects.impl.DocbaseConfigImpl;
import com.seldevia.app.fss.components.services.objecttype.IObjectTypeService;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a cache of default docbase configurations, one per session key and server IP.
 */
public class DocbaseServiceImpl extends BaseServiceImpl implements IDocbaseService
{
	/**
	 * Map which holds the default docbase configurations
	 * Key = "<session key>_<server IP>", Value = IDocbaseConfig
	 */
	private Map myDefaultConfigMap;

	public DocbaseServiceImpl()
	{
		super();
		// Only single map calls are synchronized. The get followed by put in
		// getDefaultDocbaseConfig is two separate calls.
		myDefaultConfigMap = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Start the service
	 */
	public void start()
	{
		super.start();
	}

	/**
	 * Stop the service
	 */
	public void stop()
	{
		super.stop();
	}

	public DocbaseList getDocbases(FSSSessionKey theKey)
	{
		return DocbaseListFactory.getDocbases(theKey);
	}

	/**
	 * This builds a new, uncached instance on every call, unlike getDefaultDocbaseConfig.
	 */
	public IDocbaseConfig getDocbaseConfig(FSSSessionKey theKey, String theServerIp)
	{
		// Create the instance
		return new DocbaseConfigImpl(theKey, theServerIp);
	}

	/**
	 * Returns null when the XML fails to parse, and the error is logged. A parsed root that is not
	 * a DocbaseConfigImpl throws ClassCastException.
	 */
	public IDocbaseConfig createDocbaseConfig(String theXml)
	{
		IDocbaseConfig theDbConfig = null;
		try
		{
			// Create the instance
			theDbConfig = init(theXml);
		}
		catch (XMLHandlingException theError)
		{
			Log.logError("DocbaseConfigImpl", theError);
		}
		return theDbConfig;
	}

	/**
	 * This method returns a cached default docbase configuration instance
	 * for the specified docbase session key
	 */
	public IDocbaseConfig getDefaultDocbaseConfig(FSSSessionKey theKey, String theServerIp)
	{
		long start = System.currentTimeMillis();
		IDocbaseConfig theDefaultConfig = (IDocbaseConfig) myDefaultConfigMap.get(theKey + "_" + theServerIp);
		// The instance is cached before the loads below run. Another caller can get it while
		// preloading is still in progress.
		if (theDefaultConfig == null)
		{
			// Create the default config instance
			theDefaultConfig = new DocbaseConfigImpl(theKey, theServerIp);

			// Cache the instance
			myDefaultConfigMap.put(theKey + "_" + theServerIp, theDefaultConfig);

			// Preload the default configuration
			theDefaultConfig.getFormats();
			
			// These are called only for their side effects, and their return values are discarded.
			theDefaultConfig.getCabinetObjectTypes();
			theDefaultConfig.getFolderObjectTypes();
			theDefaultConfig.getDocumentObjectTypes();

			// Retrieve the default cabinet object type (if none defined 
			// use the default dm_cabinet object type)
			String theDefaultCabinetObjTypeName = FSSPreferencesService.getString(theKey, "ingest", "default cabinet object type", "dm_cabinet");
			IObjectTypeService theObjTypeService = (IObjectTypeService) Kernel.getService("ObjectTypeService");
			IObjectType theDefaultCabinetObjectType = theObjTypeService.getObjectType(theKey, theDefaultCabinetObjTypeName);
			// A type name in the preferences that the docbase lacks falls back to the stock type.
			// The preload calls below then use that stock type instead.
			if (theDefaultCabinetObjectType == null)
			{
				Log.logError(this, "**** PREFERENCES ERROR **** The default cabinet type " + theDefaultCabinetObjTypeName + " specified in the preferences file does " + " not exist defaulting to " + "dm_cabinet ****");
				theDefaultCabinetObjTypeName = "dm_cabinet";
			}

			// Retrieve the default folder object type (if none defined 
			// use the default dm_folder object type)
			String theDefaultFolderbjTypeName = FSSPreferencesService.getString(theKey, "ingest", "default folder object type", "dm_folder");
			IObjectType theDefaultFolderObjectType = theObjTypeService.getObjectType(theKey, theDefaultFolderbjTypeName);
			if (theDefaultFolderObjectType == null)
			{
				Log.logError(this, "**** PREFERENCES ERROR **** The default folder type " + theDefaultFolderbjTypeName + " specified in the preferences file does " + " not exist defaulting to " + "dm_folder ****");
				theDefaultFolderbjTypeName = "dm_folder";
			}
			// Retrieve the default document object type (if none defined 
			// use the default dm_document object type)
			String theDefaultDocumentObjTypeName = FSSPreferencesService.getString(theKey, "ingest", "default document object type", "dm_document");
			IObjectType theDefaultDocumentObjectType = theObjTypeService.getObjectType(theKey, theDefaultDocumentObjTypeName);
			if (theDefaultDocumentObjectType == null)
			{
				Log.logError(this, "**** PREFERENCES ERROR **** The default document type " + theDefaultDocumentObjTypeName + " specified in the preferences file does " + " not exist defaulting to " + "dm_document ****");
				theDefaultDocumentObjTypeName = "dm_document";
			}

			// Retrieve the Cabinet Object Type filter
			String theCabinetFilter = FSSPreferencesService.getString(theKey, "object type filters", "cabinet", "dm_cabinet+");

			// Retrieve the Folder Object Type filter
			String theFolderFilter = FSSPreferencesService.getString(theKey, "object type filters", "folder", "dm_folder+");

			// Retrieve the Document Object Type filter
			String theDocumentFilter = FSSPreferencesService.getString(theKey, "object type filters", "document", "dm_document+");

			// Save the values
			((DocbaseConfigImpl) theDefaultConfig).setDefaultCabinetObjectType(theDefaultCabinetObjTypeName);
			((DocbaseConfigImpl) theDefaultConfig).setDefaultFolderObjectType(theDefaultFolderbjTypeName);
			((DocbaseConfigImpl) theDefaultConfig).setDefaultDocumentObjectType(theDefaultDocumentObjTypeName);
			((DocbaseConfigImpl) theDefaultConfig).setCabinetObjectTypeFilter(theCabinetFilter);
			((DocbaseConfigImpl) theDefaultConfig).setFolderObjectTypeFilter(theFolderFilter);
			((DocbaseConfigImpl) theDefaultConfig).setDocumentObjectTypeFilter(theDocumentFilter);

			// Lifecycles
			theDefaultConfig.getLifecycles(theDefaultCabinetObjTypeName);
			theDefaultConfig.getLifecycles(theDefaultFolderbjTypeName);
			theDefaultConfig.getLifecycles(theDefaultDocumentObjTypeName);

			// Attribute definitions
			theDefaultConfig.getAttributeDefinitions(theDefaultCabinetObjTypeName);
			theDefaultConfig.getAttributeDefinitions(theDefaultFolderbjTypeName);
			theDefaultConfig.getAttributeDefinitions(theDefaultDocumentObjTypeName);

			// Attribute filters
			theDefaultConfig.getAttributeNameFilter(theDefaultCabinetObjTypeName);
			theDefaultConfig.getAttributeNameFilter(theDefaultFolderbjTypeName);
			theDefaultConfig.getAttributeNameFilter(theDefaultDocumentObjTypeName);

			// Metadata templates
			theDefaultConfig.getMetadataTemplates(theDefaultDocumentObjTypeName);

			// Additional Object Types
			String[] theObjectTypes = FSSPreferencesService.getStrings(theKey, "preload", theKey.getDocbase(), new String[0]);
			// The preload list is keyed by docbase name, and an absent key yields the empty
			// default, so no extra types load. For each extra type, only lifecycles and attribute
			// definitions are preloaded.
			for (int i = 0; i < theObjectTypes.length; i++)
			{
				String theObjectType = theObjectTypes[i];
				theDefaultConfig.getLifecycles(theObjectType);
				theDefaultConfig.getAttributeDefinitions(theObjectType);
			}

		}
		long end = System.currentTimeMillis();
		// The duration in milliseconds is logged for cache hits as well, so short values show a
		// hit.
		Log.logVerboseDebug(this, "getDefaultDocbaseConfig() duration = " + (end - start));
		return theDefaultConfig;
	}

	public void removeDefaultDocbaseConfig(FSSSessionKey theKey, String theServerIp)
	{
		// The next getDefaultDocbaseConfig call for the same key and IP rebuilds and preloads a
		// fresh instance.
		myDefaultConfigMap.remove(theKey + "_" + theServerIp);
	}

	private static DocbaseConfigImpl init(String theXml) throws XMLHandlingException
	{
		XMLHandler xmlHander = new XMLHandler();
		DocbaseConfigImpl theDbConfig = (DocbaseConfigImpl) xmlHander.parse(theXml);
		return theDbConfig;
	}

}
