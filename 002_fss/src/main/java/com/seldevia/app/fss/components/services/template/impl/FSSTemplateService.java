/*
 * Gives static shortcuts to the metadata template service. Each public method looks the service up
 * through Kernel once, caches it in a static field and forwards its arguments unchanged. main is a
 * command-line check that starts the UCF framework with logging and authenticates a fixed user
 * against a docbase. It then fetches all templates, prints each MetadataTemplateList as XML and
 * finally stops the framework.
 */
package com.seldevia.app.fss.components.services.template.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSCredentials;
import com.seldevia.app.fss.components.services.template.IMetadataTemplate;
import com.seldevia.app.fss.components.services.template.IMetadataTemplateService;
import com.seldevia.uc.impl.UCF;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Static access to the metadata template service.
 */
public class FSSTemplateService
{
    public static Hashtable getTemplates(FSSSessionKey theKey)
    {
        IMetadataTemplateService theSvc = getService();
        return theSvc.getTemplates(theKey);
    }

    public static MetadataTemplateList getTemplates(FSSSessionKey theKey, IObjectType theType)
    {
        IMetadataTemplateService theSvc = getService();
        return theSvc.getTemplates(theKey, theType);
    }

    public static IMetadataTemplate getTemplate(FSSSessionKey theKey, String thePath)
    {
        IMetadataTemplateService theSvc = getService();
        return theSvc.getTemplate(theKey, thePath);
    }

    public static IMetadataTemplate getDefaultTemplate(FSSSessionKey theKey, IFormat theFormat)
    {
        IMetadataTemplateService theSvc = getService();
        return theSvc.getDefaultTemplate(theKey, theFormat);
    }

    private static IMetadataTemplateService getService()
    {
        // On the first call the service is fetched from Kernel and later calls reuse it. If Kernel
        // returns null, the lookup is repeated on the next call and the caller receives null.
        if (ourSvc == null)
        {
            ourSvc = (IMetadataTemplateService)Kernel.getService(IMetadataTemplateService.ID);
        }
        return ourSvc;
    }
    
    
    public static void main(String[] theArgs)
    {
        try
        {
            // Logging is initialised first so that Log is ready before UCF.start runs.
            Log.init(UCF.createStartupLog("TemplateServiceTester.log", "UCF", false));
            Log.setSeverityLevel(UCF.getLoggingLevel());
            UCF.start(theArgs);

            String theClientIp = "localhost";
            String theDocbase = "cujo";
            String theUser = "testuser";
            String thePassword = "<password>";
            
            FSSSessionKey theKey = new FSSSessionKey(theClientIp, theDocbase, theUser);

            // The credentials are authenticated before templates are requested with a key built
            // from the same client address, docbase and user.
            IFSSCredentials theCreds = FSSSessionManager.getCredentials(theClientIp, theUser);
            theCreds.authenticate(theUser, thePassword, null, theDocbase, "en_US");
            Hashtable theTemplates = getTemplates(theKey);
            
            for (Enumeration theElements = theTemplates.elements(); theElements.hasMoreElements(); )
            {
                // Each Hashtable value is cast to MetadataTemplateList; any other value type
                // throws ClassCastException, which the outer catch logs.
                MetadataTemplateList theList = (MetadataTemplateList)theElements.nextElement();
                System.out.println(theList.toXmlString());
            }
        }
        catch (Exception e)
        {
            Log.logError(e);
        }
        finally
        {
            // UCF.stop sits in finally so the framework is stopped even when login or lookup
            // fails. A failure to stop is logged rather than thrown.
            try
            {
                UCF.stop();
            }
            catch (Exception e)
            {
                Log.logError(e);
            }
        }
    }

    /**
     * This data member provides a handle to the template service.
     */
    private static IMetadataTemplateService ourSvc;

    private static String CLASSNAME=  "FSSTemplateService";
}
