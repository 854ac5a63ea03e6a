package com.seldevia.app.fss.components.services.xml;

import com.seldevia.app.fss.busobjects.collections.XMLAppList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

import java.io.File;

/**
 * Service interface for XML.
 * <pre>
 *	Operations  Exceptions
 *	 getValidXMLApplications(FSSSessionKey, File)
 *
 * </pre>
 */
public interface IXMLService extends IService
{
    /**
     * The id for this service. Generally used for registration and lookup
     * purposes.
     */
    public static final String ID = "XMLService";

	/**
     * Get the list of valid XML applications for the given file.
     */
    public XMLAppList getValidXMLApplications(FSSSessionKey theKey, File theFile);
}
