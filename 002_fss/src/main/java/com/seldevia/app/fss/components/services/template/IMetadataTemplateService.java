/*
 * Declares the session-scoped lookups for metadata templates: every template at once as a
 * Hashtable, the templates for one object type, one template by name, or the default template for
 * a file format. FSSTemplateService.main reads the values of that Hashtable as
 * MetadataTemplateList objects.
 */
package com.seldevia.app.fss.components.services.template;

import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.template.impl.MetadataTemplateList;
import com.seldevia.uc.framework.components.services.IService;

import java.util.Hashtable;

public interface IMetadataTemplateService extends IService
{
    /**
     * FSSTemplateService passes this key to Kernel.getService to find the implementation.
     */
    public static final String ID = "TemplateService";

    public Hashtable getTemplates(FSSSessionKey theKey);

    public MetadataTemplateList getTemplates(FSSSessionKey theKey, IObjectType theType);

    public IMetadataTemplate getTemplate(FSSSessionKey theKey, String theTemplate);

    public IMetadataTemplate getDefaultTemplate(FSSSessionKey theKey, IFormat theFormat);

}
