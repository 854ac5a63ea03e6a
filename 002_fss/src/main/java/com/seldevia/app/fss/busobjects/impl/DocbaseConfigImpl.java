package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.common.xmlhandler.XMLHandlingException;
import com.seldevia.app.fss.busobjects.IAttributeNameFilter;
import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.busobjects.collections.FormatList;
import com.seldevia.app.fss.busobjects.collections.LifecycleList;
import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.components.services.objecttype.ObjectTypeFilterer;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.template.impl.MetadataTemplateList;
import com.seldevia.app.fss.components.tasks.IFSSTaskContext;
import com.seldevia.app.fss.components.tasks.attributedefn.IAttributeDefinitionTaskContext;
import com.seldevia.app.fss.components.tasks.attributedefn.IAttributeDefinitionTaskResult;
import com.seldevia.app.fss.components.tasks.attributenamefilter.IAttributeNameFilterTaskContext;
import com.seldevia.app.fss.components.tasks.attributenamefilter.IAttributeNameFilterTaskResult;
import com.seldevia.app.fss.components.tasks.format.IFormatTaskResult;
import com.seldevia.app.fss.components.tasks.lifecycle.ILifecycleTaskContext;
import com.seldevia.app.fss.components.tasks.lifecycle.ILifecycleTaskResult;
import com.seldevia.app.fss.components.tasks.objecttype.IObjectTypeTaskContext;
import com.seldevia.app.fss.components.tasks.objecttype.IObjectTypeTaskResult;
import com.seldevia.app.fss.components.tasks.template.ITemplateTaskResult;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Per-docbase cache of server configuration: formats, object types, lifecycles, attribute
 * definitions, attribute name filters and metadata templates. Each getter loads its entry on first
 * use through a synchronous remote task, using the session key and server address. Both must
 * therefore be set before the first getter call. A cached entry is only replaced through its
 * setter; nothing here refreshes it.
 */
public class DocbaseConfigImpl
    extends AbstractBusObjectImpl
    implements IDocbaseConfig
{

    /**
     * The session key.
     */
    private FSSSessionKey myKey;

    /**
     * The server IP address.
     */
    private String myServerIp;

    /**
     * Format list for the docbase.
     */
    private FormatList myFormats;

    /**
     * Map of <code>ObjectTypeList</code> objects keyed by the base object
     * type.
     */
    private Map myObjectTypesMap;

    /**
     * Map of <code>LifecycleList</code> objects keyed by the object type.
     */
    private Map myLifecyclesMap;

    /**
     * Map of attribute definition lists keyed by the object type.
     */
    private Map myAttributeDefinitionsMap;

    /**
     * Map of <code>IAttributeNameFilter</code> objects for each object
     * type.
     */
    private Map myAttributeFiltersMap;

    /**
     * Map of metadata template lists keyed by the object type.
     */
    private Map myTemplatesMap;

    /**
     * Filter string for the Cabinet object-type list.
     */
    private String myCabinetFilter;

    /**
     * Filter string for the Folder object-type list.
     */
    private String myFolderFiler;

    /**
     * Filter string for the Document object-type list.
     */
    private String myDocumentFilter;
    
    /**
     * Default cabinet object type.
     */
    private String myDefaultCabinetObjectType;
    
    /**
     * Default folder object type.
     */
    private String myDefaultFolderObjectType;
    
    /**
     * Default document object type.
     */
    private String myDefaultDocumentObjectType;
    
    /**
     * Filtered object types map.
     */
    private Map myFilteredObjectTypesMap;

    /**
     * Default constructor.
     */
    public DocbaseConfigImpl()
    {
        // The filter strings and default types start at the stock base types, so the filtered
        // lists work without further configuration.
        super ("DocbaseConfig");
        myObjectTypesMap = new HashMap ();
        myLifecyclesMap = new HashMap ();
        myAttributeDefinitionsMap = new HashMap ();
        myAttributeFiltersMap = new HashMap ();

        // Left null, unlike the other maps. getMetadataTemplates treats null as "the single bulk
        // template load has not run yet".
        myTemplatesMap = null;
        myCabinetFilter = "dm_cabinet+";
        myFolderFiler = "dm_folder+";
        myDocumentFilter = "dm_document+";
        
        myDefaultCabinetObjectType = "dm_cabinet";
        myDefaultFolderObjectType = "dm_folder";
        myDefaultDocumentObjectType = "dm_document";
        
        myFilteredObjectTypesMap = new HashMap ();
    }

    /**
     * Constructor.
     *
     * @param theKey The session key.
     * @param theServerIp The server IP address.
     */
    public DocbaseConfigImpl(FSSSessionKey theKey, String theServerIp)
    {
        // The no-argument constructor runs first so the maps and defaults exist. The setters then
        // reject a null key, or a null or empty address, with IllegalArgumentException.
        this ();
        setKey (theKey);
        setServerIp (theServerIp);
    }

    /**
     * Sets the session key.
     *
     * @param theKey The key.
     *
     * @throws IllegalArgumentException if theKey is null.
     */
    public void setKey(FSSSessionKey theKey)
    {
        if (theKey == null)
            throw new IllegalArgumentException ("The session key cannot be null");
        else
            myKey = theKey;
    }

    /**
     * Sets the server IP address.
     *
     * @param theServerIp The IP address.
     *
     * @throws IllegalArgumentException if theServerIp is null or empty string.
     */
    public void setServerIp(String theServerIp)
    {
        // An empty address is rejected as well as null, although the message mentions only null.
        if (theServerIp == null || theServerIp.length () == 0)
            throw new IllegalArgumentException ("The server IP address cannot be null");
        else
            myServerIp = theServerIp;
    }

    /**
     * Returns the current server IP.
     *
     * @return the IP address.
     */
    public String getServerIp()
    {
        return myServerIp;
    }

    /**
     * Gets the list of formats in the docbase.
     *
     * @return The format list.
     */
    public FormatList getFormats()
    {

        // Make sure that the format list has been loaded
        if (myFormats == null)
            loadFormats ();

        return myFormats;
    }

    /**
     * Sets the format list for the docbase.
     *
     * @param theFormats The format list.
     */
    public void setFormats(FormatList theFormats)
    {
        // Passing null makes the next getFormats call load from the server again.
        myFormats = theFormats;
    }

    /**
     * Gets the cabinet object types.
     *
     * @return the cabinet object types.
     */
    public ObjectTypeList getCabinetObjectTypes()
    {
        // The getter does not cache by itself. loadObjectTypes stores the list only when the XML
        // parsed. An empty fallback list from a parse failure, or null from a failed task, is
        // returned uncached, so the next call asks the server again.
        ObjectTypeList theCabinetObjectTypes = (ObjectTypeList)myObjectTypesMap.get ("dm_cabinet");
        if (theCabinetObjectTypes == null)
            theCabinetObjectTypes = loadObjectTypes ("dm_cabinet");

        return theCabinetObjectTypes;
    }

    /**
     * Gets the filtered cabinet object types.
     *
     * @return the filtered list of cabinet object types.
     */
    public ObjectTypeList getFilteredCabinetObjectTypes()
    {

        // Filtered lists are cached in their own map under the same base-type key. Once cached,
        // later changes to the unfiltered list, the filter string or the default type are not
        // reflected here.
        ObjectTypeList theFilteredCabinetObjectTypes = 
            (ObjectTypeList)myFilteredObjectTypesMap.get ("dm_cabinet");

        if (theFilteredCabinetObjectTypes == null)
        {       
                     
            ObjectTypeList theCabinetObjectTypes = getCabinetObjectTypes ();
 
            // Filtering uses the full list, the base type, the default type and the filter string,
            // which start as "dm_cabinet" and "dm_cabinet+".
            theFilteredCabinetObjectTypes =
                 ObjectTypeFilterer.filterObjectTypes (theCabinetObjectTypes,
                                                       "dm_cabinet",
                                                       getDefaultCabinetObjectType (),
                                                       getCabinetObjectTypeFilter ());

            // A null result is stored, but since get returns null for it, it is recomputed on the
            // next call.
            myFilteredObjectTypesMap.put ("dm_cabinet", theFilteredCabinetObjectTypes);
        }

        return theFilteredCabinetObjectTypes;
    }

    /**
     * Gets the folder object types.
     *
     * @return the folder object types.
     */
    public ObjectTypeList getFolderObjectTypes()
    {
        ObjectTypeList theFolderObjectTypes = (ObjectTypeList)myObjectTypesMap.get ("dm_folder");
        if (theFolderObjectTypes == null)
            theFolderObjectTypes = loadObjectTypes ("dm_folder");

        return theFolderObjectTypes;
    }

    /**
     * Gets the filtered folder object types.
     *
     * @return the filtered list of folder object types.
     */
    public ObjectTypeList getFilteredFolderObjectTypes()
    {

        // Same scheme as the cabinet list, keyed by "dm_folder"; the cached result ignores later
        // filter or default changes.
        ObjectTypeList theFilteredFolderObjectTypes = 
            (ObjectTypeList)myFilteredObjectTypesMap.get ("dm_folder");

        if (theFilteredFolderObjectTypes == null)
        {
            ObjectTypeList theFolderObjectTypes = getFolderObjectTypes ();
            theFilteredFolderObjectTypes =
                 ObjectTypeFilterer.filterObjectTypes (theFolderObjectTypes,
                                                       "dm_folder",
                                                       getDefaultFolderObjectType (),
                                                       getFolderObjectTypeFilter ());

            myFilteredObjectTypesMap.put ("dm_folder", theFilteredFolderObjectTypes);
        }

        return theFilteredFolderObjectTypes;
    }

    /**
     * Gets the document object types.
     *
     * @return the document object types.
     */
    public ObjectTypeList getDocumentObjectTypes()
    {
        ObjectTypeList theDocumentObjectTypes = (ObjectTypeList)myObjectTypesMap.get ("dm_document");
        if (theDocumentObjectTypes == null)
            theDocumentObjectTypes = loadObjectTypes ("dm_document");

        return theDocumentObjectTypes;
    }

    /**
     * Gets the filtered document object types.
     *
     * @return the filtered list of document object types.
     */
    public ObjectTypeList getFilteredDocumentObjectTypes()
    {

        // Same scheme as the cabinet list, keyed by "dm_document"; the cached result ignores later
        // filter or default changes.
        ObjectTypeList theFilteredDocumentObjectTypes = 
            (ObjectTypeList)myFilteredObjectTypesMap.get ("dm_document");

        if (theFilteredDocumentObjectTypes == null)
        {
            ObjectTypeList theDocumentObjectTypes = getDocumentObjectTypes ();
            theFilteredDocumentObjectTypes =
                 ObjectTypeFilterer.filterObjectTypes (theDocumentObjectTypes,
                                                       "dm_document",
                                                       getDefaultDocumentObjectType (),
                                                       getDocumentObjectTypeFilter ());

            myFilteredObjectTypesMap.put ("dm_document", theFilteredDocumentObjectTypes);
        }

        return theFilteredDocumentObjectTypes;
    }

    /**
     * Sets the cabinet-level object types.
     *
     * @param theCabinetObjectTypes The object types.
     */
    public void setCabinetObjectTypes(ObjectTypeList theCabinetObjectTypes)
    {
        // The key must be the literal base type the getters look up; a null list here makes the
        // next getter call load from the server.
        myObjectTypesMap.put ("dm_cabinet", theCabinetObjectTypes);
    }

    /**
     * Sets the folder-level object types.
     *
     * @param theFolderObjectTypes The object types.
     */
    public void setFolderObjectTypes(ObjectTypeList theFolderObjectTypes)
    {
        myObjectTypesMap.put ("dm_folder", theFolderObjectTypes);
    }

    /**
     * Sets the document-level object types.
     *
     * @param theDocumentObjectTypes The object types.
     */
    public void setDocumentObjectTypes(ObjectTypeList theDocumentObjectTypes)
    {
        myObjectTypesMap.put ("dm_document", theDocumentObjectTypes);
    }

    /**
     * Sets the object types for a base object type.
     *
     * @param theObjectTypes The object types.
     */
    public void setObjectTypes(ObjectTypeList theObjectTypes)
    {
        // The key comes from the list itself, so a list whose base type is "dm_folder" replaces
        // what getFolderObjectTypes returns. A null list throws NullPointerException.
        myObjectTypesMap.put (theObjectTypes.getBaseObjectType (), theObjectTypes);
    }

    /**
     * Gets the list of lifecycles for an object type.
     *
     * @param theObjectType The object type.
     *
     * @return The lifecycles.
     */
    public LifecycleList getLifecycles(String theObjectType)
    {

        // Load the lifecycles from the server if they are not already in the map
        LifecycleList theLifecycles = (LifecycleList)myLifecyclesMap.get (theObjectType);
        // A null from a failed task is stored too. Because get cannot tell a stored null from a
        // missing key, the next call loads again. An empty list from a parse failure stays cached.
        if (theLifecycles == null)
        {
            theLifecycles = loadLifecycles (theObjectType);
            myLifecyclesMap.put (theObjectType, theLifecycles);
        }

        return theLifecycles;
    }

    /**
     * Sets the lifecycles for an object type.
     *
     * @param theLifecycles The lifecycles.
     */
    public void setLifecycles(LifecycleList theLifecycles)
    {
        // Replaces any list already held for the same object type; a null list throws
        // NullPointerException.
        myLifecyclesMap.put (theLifecycles.getObjectType (), theLifecycles);
    }

    /**
     * Gets the list of attribute definitions for an object type.
     *
     * @param theObjectType The object type.
     *
     * @return The attributes.
     */
    public AttributeDefinitionList getAttributeDefinitions(String theObjectType)
    {

        // Load the attributes from the server if they are not already in the map
        AttributeDefinitionList theAttrDefns = (AttributeDefinitionList)myAttributeDefinitionsMap.get (theObjectType);
        // Same caching as lifecycles: null from a failed task is retried on the next call, while
        // an empty fallback list stays cached.
        if (theAttrDefns == null)
        {
            theAttrDefns = loadAttributeDefinitions (theObjectType);
            myAttributeDefinitionsMap.put (theObjectType, theAttrDefns);
        }

        return theAttrDefns;
    }

    /**
     * Sets the list of attributes for an object type.
     *
     * @param theAttrDefns The attribute definition list.
     */
    public void setAttributeDefinitions(AttributeDefinitionList theAttrDefns)
    {
        // Replaces any definitions already held for the same object type; a null list throws
        // NullPointerException.
        myAttributeDefinitionsMap.put (theAttrDefns.getObjectType (), theAttrDefns);
    }

    /**
     * Gets the metadata templates for an object type.
     *
     * @param theObjectType the object type.
     *
     * @return the list of templates.
     */
    public MetadataTemplateList getMetadataTemplates(String theObjectType )
    {
        // The first call performs one bulk load of templates for every object type. The map is
        // created before loading so loadMetadataTemplates can fill it. If the task fails, the map
        // stays empty and the load is never repeated.
        if (myTemplatesMap == null)
        {
            myTemplatesMap = new HashMap ();
            loadMetadataTemplates ();
        }

        MetadataTemplateList theTemplates = (MetadataTemplateList)myTemplatesMap.get (theObjectType);
        // Types with no templates get a new empty list. It is stored so that later calls return
        // the same instance.
        if (theTemplates == null)
        {
                theTemplates = new MetadataTemplateList ();
                myTemplatesMap.put(theObjectType, theTemplates );
        }

        return theTemplates;
    }

    /**
     * Sets the metadata templates for an object type.
     *
     * @param theTemplates The templates.
     */
    public void setMetadataTemplates(MetadataTemplateList theTemplates)
    {
        // Called before any getMetadataTemplates, this creates the map, which then counts as
        // loaded. The bulk server load will not run afterwards, so only templates set this way are
        // seen.
        if (myTemplatesMap == null)
            myTemplatesMap = new HashMap ();
        myTemplatesMap.put (theTemplates.getObjectType (), theTemplates);
    }

    /**
     * Gets the filter for cabinet object types.
     *
     * @return the filter.
     */
    public String getCabinetObjectTypeFilter()
    {
        return myCabinetFilter;
    }

    /**
     * Sets the filter for cabinet object types.
     *
     * @param theFilter The filter.
     */
    public void setCabinetObjectTypeFilter(String theFilter)
    {
        myCabinetFilter = theFilter;
    }

    /**
     * Gets the filter for folder object types.
     *
     * @return the filter.
     */
    public String getFolderObjectTypeFilter()
    {
        return myFolderFiler;
    }

    /**
     * Sets the filter for folder object types.
     *
     * @param theFilter The filter.
     */
    public void setFolderObjectTypeFilter(String theFilter)
    {
        myFolderFiler = theFilter;
    }

    /**
     * Gets the filter for document object types.
     *
     * @return the filter.
     */
    public String getDocumentObjectTypeFilter()
    {
        return myDocumentFilter;
    }

    /**
     * Sets the filter for document object types.
     *
     * @param theFilter The filter.
     */
    public void setDocumentObjectTypeFilter(String theFilter)
    {
        myDocumentFilter = theFilter;
    }

    /**
     * Returns the default Cabinet object type.
     * 
     * @return  the default Cabinet object type.
     */
    public String getDefaultCabinetObjectType ()
    {
        return myDefaultCabinetObjectType;
    }

    /**
     * Sets the default Cabinet object type.
     * 
     * @param theObjectType the specified default Cabinet object type.
     */
    public void setDefaultCabinetObjectType (String theObjectType)
    {
        myDefaultCabinetObjectType = theObjectType;
    }

    /**
     * Returns the default Folder object type.
     * 
     * @return  the default Folder object type.
     */
    public String getDefaultFolderObjectType ()
    {
        return myDefaultFolderObjectType;
    }

    /**
     * Sets the default Folder object type.
     * 
     * @param theObjectType the specified default Folder object type.
     */
    public void setDefaultFolderObjectType (String theObjectType)
    {
        myDefaultFolderObjectType = theObjectType;
    }

    /**
     * Returns the default Document object type.
     * 
     * @return  the default Document object type.
     */
    public String getDefaultDocumentObjectType ()
    {
        return myDefaultDocumentObjectType;
    }

    /**
     * Sets the default Document object type.
     * 
     * @param theObjectType the specified default Document object type.
     */
    public void setDefaultDocumentObjectType (String theObjectType)
    {
        myDefaultDocumentObjectType = theObjectType;
    }

    /**
     * Returns the attribute name filter for a particular object type.
     *
     * @param theObjectType The object type.
     *
     * @return the attribute name filter.
     */
    public IAttributeNameFilter getAttributeNameFilter(String theObjectType)
    {

        // Load the attribute filter from the server if it is not already
        // in the map
        IAttributeNameFilter theAttrNameFilter = (IAttributeNameFilter)myAttributeFiltersMap.get (theObjectType);
        // loadAttributeNameFilter always returns a filter, with no names if the task failed. The
        // first result is therefore cached for the life of this object.
        if (theAttrNameFilter == null)
        {
            theAttrNameFilter = loadAttributeNameFilter (theObjectType);
            myAttributeFiltersMap.put (theObjectType, theAttrNameFilter);
        }

        return theAttrNameFilter;
    }

    /**
     * Adds an attribute name filter.
     *
     * @param theAttrNameFilter The attribute name filter.
     */
    public void addNameAttributeFilter(IAttributeNameFilter theAttrNameFilter)
    {
        if (myAttributeFiltersMap == null)
            myAttributeFiltersMap = new HashMap ();
        // Replaces any filter already stored for the same object type.
        myAttributeFiltersMap.put (theAttrNameFilter.getObjectType (), theAttrNameFilter);
    }

    /**
     * Loads the docbase format list.
     */
    private void loadFormats()
    {

        // Use the format task
        ITask theTask = Kernel.createTask ("FormatTask");
        // Every loader sets up the context the same way: remote, at myServerIp, with myKey,
        // synchronous. The result is read straight after process returns.
        IFSSTaskContext theContext = (IFSSTaskContext)theTask.getContext ();
        theContext.setRemote (true);
        theContext.setRemoteAddress (myServerIp);
        theContext.setSessionKey (myKey);
        theContext.setSynchronous (true);
        try
        {
            theTask.process (theContext);
            IFormatTaskResult theResult = (IFormatTaskResult)theContext.getResult ();
            String theXml = theResult.getFormatListXML ();

            // Unmarshall the format list
            XMLHandler xmlHander = new XMLHandler ();
            try
            {
                // On a parse failure the formats become an empty, unsorted list, which getFormats
                // then treats as loaded. A task failure leaves null, so the next getFormats call
                // retries.
                myFormats = (FormatList)xmlHander.parse (theXml);
                myFormats.sort ();
            }
            catch (XMLHandlingException theError)
            {
                Log.logError (this, theError);
                myFormats = new FormatList ();
            }
        }
        catch (TaskProcessException theError)
        {
        	 Log.logError (this, theError);
            myFormats = null;
        }
    }

    /**
     * Loads the object types for a base object type.
     *
     * @param theBaseObjectType The base object type.
     *
     * @return The object types.
     */
    private ObjectTypeList loadObjectTypes(String theBaseObjectType)
    {
        // Use the object type task
        ITask theTask = Kernel.createTask ("ObjectTypeTask");
        IObjectTypeTaskContext theContext = (IObjectTypeTaskContext)theTask.getContext ();
        theContext.setRemote (true);
        theContext.setRemoteAddress (myServerIp);
        theContext.setSessionKey (myKey);
        theContext.setSynchronous (true);
        theContext.setBaseObjectType (theBaseObjectType);
        // Stays null if the task fails, and callers receive that null.
        ObjectTypeList theObjectTypes = null;
        try
        {
            theTask.process (theContext);
            IObjectTypeTaskResult theResult = (IObjectTypeTaskResult)theContext.getResult ();
            String theXml = theResult.getObjectTypeListXML ();

            // Unmarshall the object types
            XMLHandler xmlHander = new XMLHandler ();
            try
            {
                theObjectTypes = (ObjectTypeList)xmlHander.parse (theXml);
                theObjectTypes.sort ();
                // This is the only place a loaded object-type list enters the cache.
                myObjectTypesMap.put (theBaseObjectType, theObjectTypes);
            }
            catch (XMLHandlingException theError)
            {
                Log.logError (this, theError);
                theObjectTypes = new ObjectTypeList ();
            }
        }
        catch (TaskProcessException theError)
        {
             Log.logError (this, theError);
        }

        return theObjectTypes;
    }

    /**
     * Retrieves the lifecycles for an object type.
     *
     * @param theObjectType The object type.
     *
     * @return The lifecycles.
     */
    private LifecycleList loadLifecycles(String theObjectType)
    {
        // Use the lifecycle task
        ITask theTask = Kernel.createTask ("LifecycleTask");
        ILifecycleTaskContext theContext = (ILifecycleTaskContext)theTask.getContext ();
        theContext.setRemote (true);
        theContext.setRemoteAddress (myServerIp);
        theContext.setSessionKey (myKey);
        theContext.setSynchronous (true);
        theContext.setObjectType (theObjectType);
        // Stays null if the task fails. On a parse failure it becomes an empty, unsorted list.
        LifecycleList theLifecycles = null;
        try
        {
            theTask.process (theContext);
            ILifecycleTaskResult theResult = (ILifecycleTaskResult)theContext.getResult ();
            String theXml = theResult.getLifecycleListXML ();

            // Unmarshall the lifecycles
            XMLHandler xmlHander = new XMLHandler ();
            try
            {
                theLifecycles = (LifecycleList)xmlHander.parse (theXml);
                theLifecycles.sort ();
            }
            catch (XMLHandlingException theError)
            {
                Log.logError (this, theError);
                theLifecycles = new LifecycleList ();
            }
        }
        catch (TaskProcessException theError)
        {
             Log.logError (this, theError);
        }

        return theLifecycles;
    }

    /**
     * Loads the attribute definitions for an object type.
     *
     * @param theObjectType The object type.
     *
     * @return The attribute definitions
     */
    private AttributeDefinitionList loadAttributeDefinitions(String theObjectType)
    {
        ITask theTask = Kernel.createTask ("AttributeDefinitionTask");
        IAttributeDefinitionTaskContext theContext = (IAttributeDefinitionTaskContext)theTask.getContext ();
        theContext.setRemote (true);
        theContext.setRemoteAddress (myServerIp);
        theContext.setSessionKey (myKey);
        theContext.setSynchronous (true);
        theContext.setObjectType (theObjectType);
        // Stays null if the task fails, and that null is what the caller caches.
        AttributeDefinitionList theAttrDefns = null;
        try
        {
            theTask.process (theContext);
            IAttributeDefinitionTaskResult theResult = (IAttributeDefinitionTaskResult)theContext.getResult ();
            String theXml = theResult.getAttributeDefinitionXML ();
            XMLHandler xmlHander = new XMLHandler ();
            theAttrDefns = null;
            try
            {
                theAttrDefns = (AttributeDefinitionList)xmlHander.parse (theXml);
                theAttrDefns.sort ();
            }
            catch (XMLHandlingException theError)
            {
            	Log.logError (this, theError);
                theAttrDefns = new AttributeDefinitionList ();
            }
            catch (Exception theError)
            {
            	Log.logError (this, theError);
                theAttrDefns = new AttributeDefinitionList ();
            }
        }
        catch (TaskProcessException theError)
        {
             Log.logError (this, theError);
        }

        return theAttrDefns;
    }

    /**
     * Loads the attribute name filter for an object type.
     *
     * @param theObjectType The object type.
     *
     * @return The filter.
     */
    private IAttributeNameFilter loadAttributeNameFilter(String theObjectType)
    {
        ITask theTask = Kernel.createTask ("AttributeNameFilterTask");
        IAttributeNameFilterTaskContext theContext = (IAttributeNameFilterTaskContext)theTask.getContext ();
        theContext.setRemote (true);
        theContext.setRemoteAddress (myServerIp);
        theContext.setSessionKey (myKey);
        theContext.setSynchronous (true);
        theContext.setObjectType (theObjectType);
        // Starts empty, so a failed task still yields a filter, just one with no attribute names.
        String[] theAttrNames = new String[0];
        try
        {
            theTask.process (theContext);
            IAttributeNameFilterTaskResult theResult = (IAttributeNameFilterTaskResult)theContext.getResult ();
            theAttrNames = theResult.getAttributeNames ();
        }
        catch (TaskProcessException theError)
        {
             Log.logError (this, theError);
        }
        AttributeNameFilterImpl theAttrFilter = new AttributeNameFilterImpl ();
        theAttrFilter.setObjectType (theObjectType);
        theAttrFilter.setAttributeNames (new StringList ("attributeNames", theAttrNames));
        return theAttrFilter;
    }

    /**
     * Loads all metadata templates into the map.
     */
    private void loadMetadataTemplates()
    {
        ITask theTask = null;
        ITemplateTaskResult theResult = null;
        IFSSTaskContext theContext = null;
        
        theTask = Kernel.createTask ("TemplateTask");
        theContext = (IFSSTaskContext)theTask.getContext ();
        theContext.setRemote (true);
        theContext.setRemoteAddress (myServerIp);
        theContext.setSessionKey (myKey);
        theContext.setSynchronous (true);
        XMLHandler xmlHander = new XMLHandler ();
        try
        {
            theTask.process (theContext);
            theResult = (ITemplateTaskResult)theContext.getResult ();
            Hashtable theTemplatesTable = theResult.getTemplatesTable ();

            // Each key is an object type and its value the template-list XML for that type. A bad
            // entry falls back to an empty list without stopping the others.
            Iterator theIterator = theTemplatesTable.keySet ().iterator ();
            while (theIterator.hasNext ())
            {
                String theObjectType = (String)theIterator.next ();
                String theTemplateListXml = (String)theTemplatesTable.get (theObjectType);
                MetadataTemplateList theTemplates = null;
                try
                {
                    theTemplates = (MetadataTemplateList)xmlHander.parse (theTemplateListXml);
                    theTemplates.sort ();
                }
                catch (XMLHandlingException theError)
                {
                	Log.logError (this, theError);
                    theTemplates = new MetadataTemplateList ();
                }
                catch (Exception theError)
                {
                    Log.logError (this, theError);
                    theTemplates = new MetadataTemplateList ();
                }

                // Writes into the map that getMetadataTemplates created just before this call.
                myTemplatesMap.put (theObjectType, theTemplates);
            }
        }
        catch (TaskProcessException theError)
        {
             Log.logError (this, theError);
        }
    }

    // *************************************************************************
    // Xml related methods
    // *************************************************************************

    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            // Only entries already loaded or set are written; nothing is fetched from the server
            // here. Lists appear in HashMap iteration order. Any exception, for example from a key
            // that was never set, is logged, and the element built so far is returned, or null if
            // the superclass call failed.
            theXmlElement = super.toXmlElement ();
            addXmlAttribute (theXmlElement, "sessionkey", myKey.toString ());
            addXmlAttribute (theXmlElement, "serverip", myServerIp);
            addXmlAttribute (theXmlElement, "cabinetfilter", getCabinetObjectTypeFilter ());
            addXmlAttribute (theXmlElement, "folderfilter", getFolderObjectTypeFilter ());
            addXmlAttribute (theXmlElement, "documentfilter", getDocumentObjectTypeFilter ());
            addXmlAttribute (theXmlElement, "defaultcabinettype", getDefaultCabinetObjectType ());
            addXmlAttribute (theXmlElement, "defaultfoldertype", getDefaultFolderObjectType ());
            addXmlAttribute (theXmlElement, "defaultdocumenttype", getDefaultDocumentObjectType ());
            addXmlElement (theXmlElement, myFormats);

            if (myObjectTypesMap != null)
            {
                Iterator theObjectTypes = myObjectTypesMap.values ().iterator ();
                while (theObjectTypes.hasNext ())
                {
                    ObjectTypeList theObjectTypeList = (ObjectTypeList)theObjectTypes.next ();
                    addXmlElement (theXmlElement, theObjectTypeList);
                }
            }

            if (myLifecyclesMap != null)
            {
                Iterator theLifecycles = myLifecyclesMap.values ().iterator ();
                while (theLifecycles.hasNext ())
                {
                    LifecycleList theLifecycleList = (LifecycleList)theLifecycles.next ();
                    addXmlElement (theXmlElement, theLifecycleList);
                }
            }

            if (myAttributeDefinitionsMap != null)
            {
                Iterator theAttrDefns = myAttributeDefinitionsMap.values ().iterator ();
                while (theAttrDefns.hasNext ())
                {
                    AttributeDefinitionList theAttrDefnList = (AttributeDefinitionList)theAttrDefns.next ();
                    addXmlElement (theXmlElement, theAttrDefnList);
                }
            }

            if (myAttributeFiltersMap != null)
            {
                Iterator theAttrFilters = myAttributeFiltersMap.values ().iterator ();
                while (theAttrFilters.hasNext ())
                {
                    IAttributeNameFilter theAttrNameFilter = (IAttributeNameFilter)theAttrFilters.next ();
                    addXmlElement (theXmlElement, theAttrNameFilter);
                }
            }

            if (myTemplatesMap != null)
            {
                Iterator theTemplates = myTemplatesMap.values ().iterator ();
                while (theTemplates.hasNext ())
                {
                    MetadataTemplateList theTemplateList = (MetadataTemplateList)theTemplates.next ();
                    addXmlElement (theXmlElement, theTemplateList);
                }
            }
        }
        catch (Exception theError)
        {
             Log.logError (this, theError);
        }

        return theXmlElement;
    }
}
