package com.seldevia.app.fss.busobjects;

import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.busobjects.collections.FormatList;
import com.seldevia.app.fss.busobjects.collections.LifecycleList;
import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;
import com.seldevia.app.fss.components.services.template.impl.MetadataTemplateList;

/**
 * Represents the object definition configuration information for a fss docbase.
 * 
 */
public interface IDocbaseConfig extends IBusObject {

    public static final String XML_ELEMENT_DOCBASE_CONFIG = "DocbaseConfig";
    public static final String XML_ATTR_SESSION_KEY = "sessionkey";
    public static final String XML_ATTR_SERVER_IP = "serverip";
    public static final String XML_ATTR_CABINET_FILTER = "cabinetfilter";
    public static final String XML_ATTR_FOLDER_FILTER = "folderfilter";
    public static final String XML_ATTR_DOCUMENT_FILTER = "documentfilter";
    public static final String XML_ATTR_DEFAULT_CABINET_TYPE = "defaultcabinettype";
    public static final String XML_ATTR_DEFAULT_FOLDER_TYPE = "defaultfoldertype";
    public static final String XML_ATTR_DEFAULT_DOCUMENT_TYPE = "defaultdocumenttype";

    /**
     * Returns the FQDN, hostname, or IP address of the server's physical location.
     */
    String getServerIp();

    /**
     * Returns the list of formats supported by the docbase.
     */
    FormatList getFormats();

    /**
     * Returns the list of subtypes of dm_cabinet that are registered
     * in the docbase.
     */
    ObjectTypeList getCabinetObjectTypes();

    /**
     * Unfiltered type lists. Each kind also has a getFiltered variant below.
     */
    ObjectTypeList getFolderObjectTypes();

    ObjectTypeList getDocumentObjectTypes();

    /**
     * Lifecycles, attribute definitions and templates are all looked up by object type name.
     */
    LifecycleList getLifecycles(String theObjectType);

    /**
     * Returns a list of Attributes that can be filled in for this type of object.
     */
    AttributeDefinitionList getAttributeDefinitions(String theObjectType);

    /**
     * Returns an list of MetadataTemplates available for this object.
     */
    MetadataTemplateList getMetadataTemplates(String theObjectType);

    /**
     * One filter string per object kind, matching the XML_ATTR filter names above.
     */
    String getCabinetObjectTypeFilter();

    String getFolderObjectTypeFilter();

    String getDocumentObjectTypeFilter();


    /**
     * IObjectType defines dm_cabinet, dm_folder and dm_document for these same kinds.
     */
    String getDefaultCabinetObjectType();

    String getDefaultFolderObjectType();

    String getDefaultDocumentObjectType();

    ObjectTypeList getFilteredCabinetObjectTypes();

    ObjectTypeList getFilteredFolderObjectTypes();

    ObjectTypeList getFilteredDocumentObjectTypes();

    /**
     * Gives the attribute names hidden from the user for the given type.
     */
    IAttributeNameFilter getAttributeNameFilter(String theObjectType);

}
