package com.seldevia.app.fss.components.services.template.impl;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.components.services.attributedefn.IAttributeDefinitionService;
import com.seldevia.app.fss.components.services.objecttype.IObjectTypeService;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.services.template.IMetadataTemplate;
import com.seldevia.app.fss.components.services.template.IMetadataTemplateService;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * Caching: The service caches templates as follows:
 * FSSSessionKey -> Hashtable
 * IObjectType -[objectType]-> MetadataTemplateList
 *
 * The cache is never cleared.
 */
public class MetadataTemplateServiceImpl extends BaseServiceImpl implements IMetadataTemplateService
{
    /**
     * Session key to a table of object type and its MetadataTemplateList. The table is created on
     * first use, and no entry is ever removed.
     */
    private Hashtable myCachedTemplates;

    /**
     * Session key to a table of docbase path and template. It is filled only by getTemplate and
     * kept apart from the cache above.
     */
    private Hashtable myCachedTemplatesByPath = new Hashtable();



     /**
     * This constant contains the preference ID for the "all" format template mapping.
     */
    private static final String ALL_FORMAT_MAPPING_PREFERENCE_ID = "*";

    // Attribute names
    private static final String NAME_ATTR               = "object_name";
    private static final String OBJECT_TYPE_ATTR        = "r_object_type";
    private static final String CONTENT_TYPE_ATTR       = "a_content_type";
    private static final String ID_ATTR                 = "r_object_id";
    private static final String SPECIAL_APP_ATTR        = "a_special_app";

    //
    // Configure the attributes to filter out
    //
    private static Set ourNameFilter = new HashSet();
    static
    {
        ourNameFilter.add(NAME_ATTR);
        ourNameFilter.add(OBJECT_TYPE_ATTR);
        ourNameFilter.add(CONTENT_TYPE_ATTR);
        ourNameFilter.add(ID_ATTR);
        ourNameFilter.add(SPECIAL_APP_ATTR);
    }

    public MetadataTemplateServiceImpl()
    {
        super();
    }

    ////////////////////////////////////////////////////////////////////////
    // Interface IMetadataTemplateService
    ////////////////////////////////////////////////////////////////////////
    public Hashtable getTemplates(FSSSessionKey theKey)
    {
        if (myCachedTemplates == null)
        {
            myCachedTemplates = new Hashtable();
        }

        // Hashtable rejects null keys, so a null session key throws NullPointerException here.
        Hashtable theTemplates = (Hashtable)myCachedTemplates.get(theKey);

        //
        // If not in cache, reload templates
        //
        if (theTemplates == null)
        {
            // A load that fails partway still returns the rows it gathered. That result is cached
            // for good, so this key is never reloaded.
            theTemplates = loadTemplates(theKey);
            myCachedTemplates.put(theKey, theTemplates);
        }
        return theTemplates;
    }

    public MetadataTemplateList getTemplates(FSSSessionKey theKey, IObjectType theType)
    {

        MetadataTemplateList theList = null;

        Hashtable theTemplates = getTemplates(theKey);
        if (theTemplates != null)
        {
            // theType must match a stored IObjectType by equals and hashCode. A null type throws
            // NullPointerException.
            theList = (MetadataTemplateList)theTemplates.get(theType);
        }
        return theList;
    }

    public IMetadataTemplate getTemplate(FSSSessionKey theKey, String thePath)
    {
        Hashtable theTemplates = (Hashtable)myCachedTemplatesByPath.get(theKey);
        if (theTemplates == null)
        {
            theTemplates = new Hashtable();
            myCachedTemplatesByPath.put(theKey, theTemplates);
        }
        // Only fully built templates are stored, so a path that failed is tried again on the next
        // call.
        FSSMetadataTemplateImpl theTemplate = (FSSMetadataTemplateImpl)theTemplates.get(thePath);
        if (theTemplate == null)
        {
            try
            {
                DocbaseObject theDocbaseObject = DocbaseObject.createByDocbasePath(theKey, thePath);
                String theId = theDocbaseObject.getObjectId();
                String theObjectName = theDocbaseObject.getObjectName();
                String theObjectTypeStr = theDocbaseObject.getObjectType();
                IObjectType theObjectType = getObjectType(theKey, theObjectTypeStr);
                theTemplate = new FSSMetadataTemplateImpl();
                theTemplate.setId(new StringId(theId));
                theTemplate.setName(theObjectName);
                theTemplate.setObjectType(theObjectType);

                // filter out hidden, readonly and empty attributes

                AttributeList theAttrs = theDocbaseObject.getAttributes();
                IAttributeDefinitionService theAttrDefnService = (IAttributeDefinitionService)Kernel.getService("AttributeDefinitionService");
                AttributeDefinitionList theAttributeDefinitions = theAttrDefnService.getAttributeDefinitions(theKey, theObjectTypeStr);

                AttributeList theTemplateAttrs = new AttributeList();
                for (int i = 0; i < theAttrs.getSize(); i++)
                {
                    IAttribute theAttribute = theAttrs.get(i);
                    // Every attribute needs a definition under its name. Without one, the calls
                    // below throw and end the whole build.
                    IAttributeDefinition theAttrDefn = theAttributeDefinitions.getByName(theAttribute.getName());

                    // Hidden and read-only attributes never become part of a template.
                    if (theAttrDefn.isHidden() || theAttrDefn.isReadOnly())
                    {
                        continue;
                    }

                    boolean addAttribute = true;
                    // A repeating attribute is kept only if it has at least one value. A single
                    // attribute is kept only if its actual string is non-empty.
                    if (theAttribute.isRepeating())
                    {
                        ValidValueList theValues = theAttribute.getValues();
                        addAttribute = (theValues != null && !theValues.isEmpty());
                    }
                    else
                    {
                        IValidValue theValue = theAttribute.getValue();
                        if (theValue == null || theValue.getActualString() == null ||
                            theValue.getActualString().equals(""))
                        {
                            addAttribute = false;
                        }
                    }

                    if (addAttribute)
                    {
                        theTemplateAttrs.add(theAttribute);
                    }
                }

                theTemplate.setAttributes(theTemplateAttrs);

                theTemplates.put(thePath, theTemplate);
            }
            catch (Exception theError)
            {
                // The template is not cached. If the error came after the object was created, that
                // partly filled object is still returned; otherwise the result is null.
                Log.logWarning(this, theError);
            }
        }
        return theTemplate;
    }

    private IObjectType getObjectType(FSSSessionKey theKey, String theObjectTypeStr)
    {
        // The object type service is looked up again on every call rather than held.
        IObjectTypeService theSvc = (IObjectTypeService)Kernel.getService("ObjectTypeService");
        IObjectType theType = theSvc.getObjectType(theKey, theObjectTypeStr);
        return theType;
    }

    public IMetadataTemplate getDefaultTemplate(FSSSessionKey theKey, IFormat theFormat)
    {
        // The format-specific mapping wins, and the "*" mapping is the fallback. Null is returned
        // when neither is set.
        String theTemplatePath = FSSPreferencesService.getString(theKey, "template mappings", theFormat.getName(), null);
        if (theTemplatePath == null)
        {
            theTemplatePath = FSSPreferencesService.getString(theKey, "template mappings", ALL_FORMAT_MAPPING_PREFERENCE_ID, null);
        }

        IMetadataTemplate theTemplate = null;
        if (theTemplatePath != null)
        {
            theTemplate = getTemplate(theKey, theTemplatePath);
        }
        return theTemplate;
    }


    ////////////////////////////////////////////////////////////////////////
    // Private
    ////////////////////////////////////////////////////////////////////////

    private synchronized Hashtable loadTemplates(FSSSessionKey theKey)
    {
        // Builds the table of object type and its MetadataTemplateList from the configured
        // TemplateDQLQuery. Within each list, templates keep the query's row order.
        Hashtable theTable = new Hashtable();

        //
        // Preload the cache with the templates
        //
        String theQueryStr = getConfig().getPropertyValue("TemplateDQLQuery");
        // The configured query must return the r_object_id, object_name and r_object_type columns
        // that are read for each row.
        IDfQuery theQuery = new DfQuery();
        theQuery.setDQL(theQueryStr);

        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        IDfCollection theCollection = null;
        try
        {
            // Execute the query
            IDfSession theDocbaseSession = theSession.getDocbaseSession();
            theCollection = theQuery.execute(theDocbaseSession, IDfQuery.DF_EXECREAD_QUERY);

            // Iterate through the templates
            while (theCollection.next())
            {
                String theObjectId = theCollection.getString(ID_ATTR);
                String theObjectName = theCollection.getString(NAME_ATTR);
                String theObjectTypeStr = theCollection.getString(OBJECT_TYPE_ATTR);
                IObjectType theObjectType = getObjectType(theKey, theObjectTypeStr);
                DocbaseObject theDocbaseObject = DocbaseObject.createByObjectIdAndType(theKey, theObjectId, theObjectTypeStr);
                FSSMetadataTemplateImpl theTemplate = new FSSMetadataTemplateImpl();
                theTemplate.setId(new StringId(theObjectId));
                theTemplate.setName(theObjectName);
                theTemplate.setObjectType(theObjectType);

                // filter out hidden, readonly and empty attributes

                AttributeList theAttrs = theDocbaseObject.getAttributes();
                IAttributeDefinitionService theAttrDefnService = (IAttributeDefinitionService)Kernel.getService("AttributeDefinitionService");
                AttributeDefinitionList theAttributeDefinitions = theAttrDefnService.getAttributeDefinitions(theKey, theObjectTypeStr);

                AttributeList theTemplateAttrs = new AttributeList();
                for (int i = 0; i < theAttrs.getSize(); i++)
                {
                    IAttribute theAttribute = theAttrs.get(i);
                    IAttributeDefinition theAttrDefn = theAttributeDefinitions.getByName(theAttribute.getName());

                    // Same filter as getTemplate: hidden or read-only attributes are skipped, and
                    // attributes without a value are dropped.
                    if (theAttrDefn.isHidden() || theAttrDefn.isReadOnly())
                    {
                        continue;
                    }

                    boolean addAttribute = true;
                    if (theAttribute.isRepeating())
                    {
                        ValidValueList theValues = theAttribute.getValues();
                        addAttribute = (theValues != null && !theValues.isEmpty());
                    }
                    else
                    {
                        IValidValue theValue = theAttribute.getValue();
                        if (theValue == null || theValue.getActualString() == null ||
                            theValue.getActualString().equals(""))
                        {
                            addAttribute = false;
                        }
                    }

                    if (addAttribute)
                    {
                        theTemplateAttrs.add(theAttribute);
                    }
                }

                theTemplate.setAttributes(theTemplateAttrs);

                // Rows are grouped by IObjectType equality, so each list holds templates of one
                // type.
                MetadataTemplateList theList = (MetadataTemplateList)theTable.get(theObjectType);
                if (theList == null)
                {
                    theList = new MetadataTemplateList();
                    theTable.put(theObjectType, theList);
                }
                theList.add(theTemplate);
            }
        }
        catch (Exception theError)
        {
            // On failure, the templates read before the error are still returned to the caller.
            Log.logError(this, theError);
        }
        finally
        {
            // The collection is closed before the docbase session is released. Each step runs even
            // when the query failed.
            if (theCollection != null)
            {
                try
                {
                    theCollection.close();
                }
                catch (DfException theError)
                {
                    Log.logError(this, theError);
                }
            }
            theSession.releaseDocbaseSession();
        }
        return theTable;
    }
}
