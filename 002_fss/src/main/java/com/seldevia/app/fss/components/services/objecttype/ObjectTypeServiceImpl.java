package com.seldevia.app.fss.components.services.objecttype;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.ILifecycle;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.collections.LifecycleList;
import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;
import com.seldevia.app.fss.busobjects.impl.ObjectTypeImpl;
import com.seldevia.app.fss.components.services.lifecycle.ILifecycleService;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.HashMap;
import java.util.Map;

/**
 * ObjectTypeService implements the IObjectTypeService
 * interface. It provide users with a way to fetch a list of Object type
 * filtered per the rules defined by the Object Type Service DQL Query.
 * @see BaseServiceImpl
 */
public class ObjectTypeServiceImpl extends BaseServiceImpl
							  	implements IObjectTypeService {
	
	/**
	 * The DQL query to fetch the object type records
	 */
	private String myCabinetQuery = null;
	/**
	 * Null until start() reads the configured queries.
	 */
	private String myFolderQuery = null;
	private String myDocumentQuery = null;

	
	/**
	 * The list of object types.
	 */
	private Map myObjectTypeMap = new HashMap();

	/**
	 * Various column constants.
	 */
	public static final String ID_COL      = "r_object_id";
	/**
	 * Each configured query must select all four columns.
	 */
	public static final String TYPE_NAME_COL  = "type_name";
	public static final String LABEL_TEXT_COL  = "label_text";
	/**
	 * An empty policy id means the type gets no default lifecycle.
	 */
	public static final String LIFECYCLE_ID_COL  = "default_policy_id";

	/**
	 * The ObjectTypeService implementation's startup method.
	 * The DQL query to fetch the object type records is setup.
	 * @see com.seldevia.uc.impl.components.services.BaseServiceImpl#start()
	 */
	public void start() { 
		super.start();

		// get the object type DQL query (one for cabinets, one for folders one for documents)
		myCabinetQuery = getConfig().getPropertyValue("CabinetDQLQuery");
		myFolderQuery = getConfig().getPropertyValue("FolderDQLQuery");
		myDocumentQuery = getConfig().getPropertyValue("DocumentDQLQuery");
	}

	/**
	 * The ObjectTypeService implementation's shutdown method.
	 * @see com.seldevia.uc.impl.components.services.BaseServiceImpl#stop()
	 */
	public void stop() { 
		// Emptying the cache on stop means a restart reloads the types from the docbase.
		myObjectTypeMap.clear();
		super.stop();
	}
	

	//	------------------------------------------------
	// 	G E T T E R S      
	//	------------------------------------------------

	/**
	 * Retrieves all the cabinet object types available to the user.
	 * @param theKey The user's session key.
	 * @return ObjectTypeList A list of objects types known to the system
	 * @see IObjectTypeService#getAllCabinetObjectTypes(FSSSessionKey)
	 */
	public ObjectTypeList getAllCabinetObjectTypes(FSSSessionKey theKey) {
		
    // The base type name is both part of the cache key and the loaded list's base type.
    return getObjectTypes(theKey, myCabinetQuery, "dm_cabinet");
  }
	
	/**
	 * Retrieves all the folder object types available to the user.
	 * @param theKey The user's session key.
	 * @return ObjectTypeList A list of objects types known to the system
	 * @see IObjectTypeService#getAllFolderObjectTypes(FSSSessionKey)
	 */
	public ObjectTypeList getAllFolderObjectTypes(FSSSessionKey theKey) {
		
    return getObjectTypes(theKey, myFolderQuery, "dm_folder");
  }

	
	/**
	 * Retrieves all the document object types available to the user.
	 * @param theKey The user's session key.
	 * @return ObjectTypeList A list of objects types known to the system
	 * @see IObjectTypeService#getAllDocumentObjectTypes(FSSSessionKey)
	 */
	public ObjectTypeList getAllDocumentObjectTypes(FSSSessionKey theKey) {
		
    return getObjectTypes(theKey, myDocumentQuery, "dm_document");
  }

	
	/**
	 * Retrieves all the cabinet object types available to the user, filtered according to the
	 * filters defined in preferences.
	 * @param theKey The user's session key.
	 * @return ObjectTypeList A list of objects types known to the system
	 * @see IObjectTypeService#getFilteredCabinetObjectTypes(FSSSessionKey)
	 */
	public ObjectTypeList getFilteredCabinetObjectTypes(FSSSessionKey theKey) {
		// get the filter string from preferences
		String theFilter = FSSPreferencesService.getString(theKey, "object type filters", "cabinet", "dm_cabinet+");
		// The filter string follows the "name+" / "name-" syntax of ObjectTypeFilterer.
		String theDefaultCabinetObjectTypeName = FSSPreferencesService.getString(theKey, "ingest", "default cabinet object type", "dm_cabinet");
		// The name is checked against the document, folder and cabinet lists, so the first call
		// may run three queries. A name found in any of those lists passes.
		IObjectType theDefaultCabinetObjectType = getObjectType(theKey, theDefaultCabinetObjectTypeName);
		
		if(theDefaultCabinetObjectType == null){
			Log.logError(this, "**** PREFERENCES ERROR **** The default cabinet type " + theDefaultCabinetObjectTypeName +
								" specified in the preferences file does  not exist defaulting to dm_cabinet ****");
			// Only the name falls back; the filter string from preferences is used unchanged.
			theDefaultCabinetObjectTypeName = "dm_cabinet";
		}
		
		// get the full list of object types.
		ObjectTypeList theObjectTypeList = getAllCabinetObjectTypes(theKey);
		
		// filter the list
		return ObjectTypeFilterer.filterObjectTypes(theObjectTypeList, "dm_cabinet", theDefaultCabinetObjectTypeName, theFilter);
	}
	
	
	/**
	 * Retrieves all the folder object types available to the user, filtered according to the
	 * filters defined in preferences.
	 * @param theKey The user's session key.
	 * @return ObjectTypeList A list of objects types known to the system
	 * @see IObjectTypeService#getFilteredFolderObjectTypes(FSSSessionKey)
	 */
	public ObjectTypeList getFilteredFolderObjectTypes(FSSSessionKey theKey) {
		// get the filter string from preferences
		String theFilter = FSSPreferencesService.getString(theKey, "object type filters", "folder", "dm_folder+");
		String theDefaultFolderObjectTypeName = FSSPreferencesService.getString(theKey, "ingest", "default folder object type", "dm_folder");
		IObjectType theDefaultFolderObjectType = getObjectType(theKey, theDefaultFolderObjectTypeName);
		
		if(theDefaultFolderObjectType == null){
			Log.logError(this, "**** PREFERENCES ERROR **** The default folder type " + theDefaultFolderObjectTypeName +
								" specified in the preferences file does  not exist defaulting to dm_folder ****");
			theDefaultFolderObjectTypeName = "dm_folder";
		}
                
		// get the full list of folder object types.
		ObjectTypeList theObjectTypeList = getAllFolderObjectTypes(theKey);
		
		// filter the list
		return ObjectTypeFilterer.filterObjectTypes(theObjectTypeList, "dm_folder", theDefaultFolderObjectTypeName, theFilter);
	}
	
	
	/**
	 * Retrieves all the document object types available to the user, filtered according to the
	 * filters defined in preferences.
	 * @param theKey The user's session key.
	 * @return ObjectTypeList A list of objects types known to the system
	 * @see IObjectTypeService#getFilteredDocumentObjectTypes(FSSSessionKey)
	 */
	public ObjectTypeList getFilteredDocumentObjectTypes(FSSSessionKey theKey) {
		// get the filter string from preferences
		String theFilter = FSSPreferencesService.getString(theKey, "object type filters", "document", "dm_document+");
		String theDefaultDocumentObjectTypeName = FSSPreferencesService.getString(theKey, "ingest", "default document object type", "dm_document");
		IObjectType theDefaultDocumentbjectType = getObjectType(theKey, theDefaultDocumentObjectTypeName);
		
		if(theDefaultDocumentbjectType == null){
			Log.logError(this, "**** PREFERENCES ERROR **** The default document type " + theDefaultDocumentObjectTypeName +
								" specified in the preferences file does  not exist defaulting to dm_document ****");
			theDefaultDocumentObjectTypeName = "dm_document";
		}
		
		// get the full list of object types.
		ObjectTypeList theObjectTypeList = getAllDocumentObjectTypes(theKey);
		
		// filter the list
		return ObjectTypeFilterer.filterObjectTypes(theObjectTypeList, "dm_document", theDefaultDocumentObjectTypeName, theFilter);
	}
          
      
	/**
	 * The cache key is "<docbase>.<base type>", for example "docbase1.dm_folder".
	 */
	private ObjectTypeList getObjectTypes(FSSSessionKey theKey, String theQueryString, String theBaseObjectType) {
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		
		String theDocbaseName = theKey.getDocbase();
		if (theSession != null) {
			theDocbaseName = theSession.getDocbase();
		}

		String theMapKey = theDocbaseName + "." + theBaseObjectType;
		// The cache is read without locking; only the load is synchronized. Concurrent misses each
		// load in turn, and the later put replaces the earlier list.
		ObjectTypeList theObjectTypeList = (ObjectTypeList) myObjectTypeMap.get(theMapKey);
		
		// Check if the object types defined for the docbase / object type combination
		// have been obtained
		if	(theObjectTypeList == null) {

			// Nothing is stored if the load fails, so the lookup below returns null and the next
			// call retries.
			loadAllObjectTypes(theSession, theDocbaseName, theQueryString, theBaseObjectType);

			// get the cached object type list for the given docbase
			theObjectTypeList = (ObjectTypeList)myObjectTypeMap.get(theMapKey);
		}
		
			// May be null when the load failed.
			return theObjectTypeList;
	}
	
          
	
	/**
	 * Get's an Object Type based on the name.  This potentially crosses object types (for example, you can
	 * get an object type for a document or a folder.)
	 *    
	 * @param theKey   The user's session key.
	 * @param theName The name of the object type.
	 * @return The Object Type object or null if the type was not found.
	 */
	public IObjectType getObjectType(FSSSessionKey theKey, String theName)
	{
		// Search for it as a document, then a folder, then a cabinet, since these are the only object type
		// lists that should be around. 
		ObjectTypeList theDocList = getAllDocumentObjectTypes(theKey);
		// Search order matters: a name present in several lists resolves to the document list's
		// entry.
		IObjectType theType = theDocList.getByName(theName);
		if (theType == null)
		{
			ObjectTypeList theFolderList = getAllFolderObjectTypes(theKey);
			theType = theFolderList.getByName(theName);
			if (theType == null)
			{
				ObjectTypeList theCabinetList = getAllCabinetObjectTypes(theKey);
				theType = theCabinetList.getByName(theName);
			}
		}
		
		return theType;
	}

	/**
	 * Loads all the object types into cache for the given session
	 * @param theSession the IFSSSession object.
	 * @param theDocbaseName the name of the docbase.
	 * @param theQueryString the DQL query to execute to get the object type list.
	 * @param theBaseObjectType the base object type name of the list to load.
	 */
	private synchronized void loadAllObjectTypes(IFSSSession theSession,
                                                                    String theDocbaseName,
                                                                    String theQueryString, String theBaseObjectType)
	{  
		// create a new empty list to store the object types 
		ObjectTypeList theObjectTypeList = new ObjectTypeList();
		// The base type is set even if the query later fails and the list is discarded.
		theObjectTypeList.setBaseObjectType(theBaseObjectType);

		// create the key which will be used to store the list in the global map
		String theMapKey = theDocbaseName + "." + theBaseObjectType;

		// create the DQL query
		IDfQuery theQuery = new DfQuery();

		// set the query
		theQuery.setDQL(theQueryString);
		
		// get the lifecycle service
		ILifecycleService theLifecycleService = (ILifecycleService)Kernel.getService(ILifecycleService.ID);
		
		// ...execute the query
		IDfCollection theCollection = null;
	
		// A list is published only after every row has been read, so other callers never see a
		// partly filled list.
		try {
			// get the docbase session
			IDfSession session = theSession.getDocbaseSession();
		
			// execute the query
			theCollection = theQuery.execute(session, IDfQuery.EXEC_QUERY);
			
			// ...fill up the object type list
			while (theCollection.next()) {
					
				String theObjectTypeName = theCollection.getString(TYPE_NAME_COL);
				ObjectTypeImpl theObjectType = new ObjectTypeImpl();
				theObjectType.setId(new StringId(theCollection.getString(ID_COL)));
				theObjectType.setName(theObjectTypeName);
				theObjectType.setDescription(theCollection.getString(LABEL_TEXT_COL));
				// The policy id is resolved against this type's lifecycles from the
				// LifecycleService; it is not loaded by id.
				String theLifecycleId = theCollection.getString(LIFECYCLE_ID_COL);
				theObjectType.setDefaultLifecycle(getDefaultLifecycle(theSession.getKey(), theLifecycleService, theObjectTypeName, new StringId(theLifecycleId)));
				theObjectTypeList.add(theObjectType);
			}
			// now that the object type list is fully created, make it available to other threads
			myObjectTypeMap.put(theMapKey, theObjectTypeList);
			
		} catch (Exception theError) {
			// Logged only; the cache stays unchanged for this key.
			Log.logError(this, theError);
		} finally {
		
			//  close collection
			if (theCollection != null) {
				// A close failure is only logged, so the docbase session is still released.
				try {
					theCollection.close();
				} catch (DfException theError) {
					Log.logError(this, theError);
				}
			}
			
			//  release session
			theSession.releaseDocbaseSession();
		}
	}

	/**
	 * Gets the default lifecycle for the given object type name and lifecycle id.
	 * @param theKey the IFSSSession key.
	 * @param theLifecycleService the ILifecycleService instance.
	 * @param theObjectType the name of the object type.
	 * @param theLifecycleId the StringId of the default lifecycle id.
	 * @return the ILifecycle.
	 */
	private ILifecycle getDefaultLifecycle(FSSSessionKey theKey,
										   ILifecycleService theLifecycleService,
										   String theObjectType,
										   StringId theLifecycleId) {
		// Returns null when the id is null or is not among the type's lifecycles.
		ILifecycle theReturnedLifecycle = null;
        if (!theLifecycleId.isNull()) {
			LifecycleList theLifecycles = theLifecycleService.getLifecycles(theKey, theObjectType);
			for (int i = 0; i < theLifecycles.getSize(); i++) {
				ILifecycle theLifecycle = theLifecycles.get(i);
				if (theLifecycle.getId().equals(theLifecycleId)) {
					theReturnedLifecycle = theLifecycle;
					break;
				}
			}
        }
        return theReturnedLifecycle;
	}
} 

//	------------------------------------------------
// 	E O F      
//	------------------------------------------------
