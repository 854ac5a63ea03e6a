/*
 * Builds one docbase configuration from two sources. Lists and filters arrive from nested handlers
 * while the element is open, and the element's own attributes are read when its "DocbaseConfig"
 * end tag arrives. The attributes cover the session key, the server address, per-kind object-type
 * filters, and default object types for cabinets, folders and documents. The filled configuration
 * is then handed to the enclosing handler and the reader is returned to it.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.common.xmlhandler.BaseContentHandlerImpl;
import com.seldevia.app.fss.busobjects.IAttributeNameFilter;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.busobjects.collections.FormatList;
import com.seldevia.app.fss.busobjects.collections.LifecycleList;
import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;
import com.seldevia.app.fss.busobjects.impl.DocbaseConfigImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.template.impl.MetadataTemplateList;

import java.util.Properties;

import org.xml.sax.SAXException;

public class DocbaseConfigHandler extends BaseContentHandlerImpl
{
    private DocbaseConfigImpl myDocbaseConfig = new DocbaseConfigImpl();

    public void endElement (String theNS, String theName, String theQName)
    throws SAXException
    {
            if((theName != null) && (theName.equalsIgnoreCase("DocbaseConfig")))
            {			
				Properties theAttrs = getAttributeTable();
				
				// The attribute keys are all lower case and Properties lookups are case-sensitive,
				// so a key such as "sessionKey" would not be found and would yield null.
				String theSessionKeyStr = theAttrs.getProperty("sessionkey");
				
				// The key is built from the raw attribute string, whatever it holds, including
				// null when the attribute is absent.
				FSSSessionKey theKey = new FSSSessionKey(theSessionKeyStr);				
				
				String theServerIp = theAttrs.getProperty("serverip");
				String theCabinetFilter = theAttrs.getProperty("cabinetfilter");
				String theFolderFilter = theAttrs.getProperty("folderfilter");
				String theDocumentFilter = theAttrs.getProperty("documentfilter");				
				String theDefaultCabinetType = theAttrs.getProperty("defaultcabinettype");
				String theDefaultFolderType = theAttrs.getProperty("defaultfoldertype");
				String theDefaultDocumentType = theAttrs.getProperty("defaultdocumenttype");
				
				// These setters run only at the end tag, after nested results have been stored
				// through finishedProcessing, and they touch different fields from those results.
				myDocbaseConfig.setKey(theKey);
				myDocbaseConfig.setServerIp(theServerIp);
				myDocbaseConfig.setCabinetObjectTypeFilter(theCabinetFilter);
				myDocbaseConfig.setFolderObjectTypeFilter(theFolderFilter);
				myDocbaseConfig.setDocumentObjectTypeFilter(theDocumentFilter);
				
				myDocbaseConfig.setDefaultCabinetObjectType(theDefaultCabinetType);
				myDocbaseConfig.setDefaultFolderObjectType(theDefaultFolderType);
				myDocbaseConfig.setDefaultDocumentObjectType(theDefaultDocumentType);
				
				// The configuration is passed up before the reader is switched back to the
				// previous handler.
				getPreviousHandler().finishedProcessing(myDocbaseConfig);
                getReader().setContentHandler(getPreviousHandler());
            }
    }
		
	
	public void finishedProcessing(Object theObject)
	{
		// Each list type fills its own field, and an object matching none of the types is ignored.
		if(theObject instanceof FormatList)
		{
			myDocbaseConfig.setFormats((FormatList) theObject);		
		}
		else if(theObject instanceof ObjectTypeList)
		{
			myDocbaseConfig.setObjectTypes((ObjectTypeList) theObject);		
		}
		else if(theObject instanceof LifecycleList)
		{
			myDocbaseConfig.setLifecycles((LifecycleList) theObject);
		}
		else if(theObject instanceof AttributeDefinitionList)
		{
			myDocbaseConfig.setAttributeDefinitions((AttributeDefinitionList) theObject);		
		}
		else if(theObject instanceof MetadataTemplateList)
		{
			myDocbaseConfig.setMetadataTemplates((MetadataTemplateList) theObject);		
		}		
		else if(theObject instanceof IAttributeNameFilter)
		{
			// Filters go through an add method rather than a setter, so each filter reported is
			// handed to the configuration.
			myDocbaseConfig.addNameAttributeFilter((IAttributeNameFilter) theObject);		
		}
		
		
	}



}
