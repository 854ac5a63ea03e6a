package com.seldevia.app.fss.components.services.xml;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.dbtask.XmlApplicationTask;
import com.seldevia.app.fss.busobjects.collections.XMLAppList;
import com.seldevia.app.fss.busobjects.impl.XMLAppImpl;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.operations.IDfXMLDocType;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Service implementation for looking up the XML applications a document can
 * use.
 * 
 */
public class XMLServiceImpl extends BaseServiceImpl implements IXMLService
{
    // --------------------------------------------------------------
    // Data Members
    // --------------------------------------------------------------
    /** User preference to include &lt;ignore&gt; application. */
    private String includeIgnore = "fasle";

    /**
     * Session key for getUserPerferences()
     */
    private FSSSessionKey fssKey;

    /**
     * Get the list of valid XML applications for the document to be imported.
     * 
     * @param theKey
     *            the fss session key.
     * @param theFile
     *            the document to be imported.
     * @return the XMLAppList
     */
    public XMLAppList getValidXMLApplications(FSSSessionKey theKey, File theFile)
    {
        // get the preference.
        this.fssKey = theKey;
        // This must run first, with fssKey already set, because addIgnore at the end of the lookup
        // reads the includeIgnore value loaded here.
        getUserPerferences();

        IFSSSession fssSession = FSSSessionManager.getSession(theKey);
        IDfSession dfcSession = fssSession.getDocbaseSession();
        return getValidXMLApplications(dfcSession, theFile);
    }

    /**
     * This will get the list of XML application the doc can use.
     * 
     * @param theDfcSession
     *            the DFC session.
     * @param theFile
     *            the document to be import to docbase.
     * @return the XMLAppList containing the valid XML applications for the
     *         document. The first line in the list will be the default one.
     */
    private XMLAppList getValidXMLApplications(IDfSession theDfcSession, File theFile)
    {
        // The list is returned even when the lookup fails, so callers get an empty or partial list
        // rather than an exception.
        XMLAppList appList = new XMLAppList();

        try
        {
            XmlApplicationTask xmlTask = new XmlApplicationTask(theDfcSession);
            // get the DOCTYPE and SYSTEM ID from the file.
            IDfXMLDocType docType = XmlApplicationTask.getXMLDoctypeFromFile(theFile);
            // check if XML application specified in DOCYTPE.
            String explicitName = docType.getXMLApplication();
            XMLAppImpl explicitXmlApp = null;
            // A name given in the DOCTYPE wins. It becomes the only matched entry and is marked as
            // the default, so registered applications are not searched.
            if (explicitName != null)
            {
                // get the application ID.
                String id = xmlTask.getApplicationId(explicitName);
                explicitXmlApp = new XMLAppImpl(new StringId(id), explicitName);
                explicitXmlApp.setDefault(true);
                appList.add(explicitXmlApp);
                // If this is name of &lt;ignore&gt;, set corresponding flag.
                if (explicitName.equalsIgnoreCase(XmlApplicationTask.IGNORE))
                {
                    // The explicit application is already the ignore one, so the flag is cleared
                    // to keep addIgnore from adding a second ignore entry.
                    this.includeIgnore = "false";
                }
            }
            else
            {
                // No XML application within DOCTYPE, try to match the doctype
                // or root element against the registered XML applications.
                // get xml application ID/Name pair from DOCTYPE.
                Map idNames = xmlTask.getApplicationIdNames(theFile);
                // Entries found by matching are all added as non-default, so none is preselected.
                add2List(appList, idNames);
            }
        }
        catch (DfException e)
        {
            // A DfException is logged but not rethrown. Whatever was added before the failure
            // stays in the list.
            Log.logError(this, e);
            Log
                    .logError(this, "Exception  " + e.getClass().getName() + " occurred while getting valid "
                            + "XML applications for " + theFile.getAbsolutePath() + ". List returned might "
                            + "be empty or not complete.");
        }
        // add XML ignore application?
        addIgnore(appList);
        // On every path the ignore entry, if allowed, is appended last, after the explicit or
        // matched entries.
        return appList;
    }

    /**
     * Add XML Application to the XMLAppList.
     * 
     * @param xmlAppList
     *            the XMLAppList.
     * @param idNames
     *            map with applications ids as key and names as value.
     */
    private void add2List(XMLAppList xmlAppList, Map idNames)
    {
        Set entrySet = idNames.entrySet();
        Iterator iter = entrySet.iterator();
        while (iter.hasNext())
        {
            // The map keys are application ids and the values are names. List order follows the
            // map's iteration order.
            Map.Entry entry = (Map.Entry) iter.next();
            String id = (String) entry.getKey();
            StringId objId = new StringId(id);
            XMLAppImpl xmlApp = new XMLAppImpl(objId, (String) entry.getValue());
            xmlApp.setDefault(false);
            xmlAppList.add(xmlApp);
        }
    }

    /**
     * Get user perference whether to include the &lt;ignore&gt; XML
     * application.
     */
    private void getUserPerferences()
    {
        try
        {
            // The preference defaults to "false" when unset. Any value other than a
            // case-insensitive "true" disables the ignore entry.
            this.includeIgnore = FSSPreferencesService.getString(this.fssKey,
                    "xml application", "can ignore xml application", "false");
        }
        catch (Exception e)
        {
            // Any failure reading the preference falls back to leaving the ignore entry out.
            this.includeIgnore = "false";
        }
    }

    /**
     * Add &lt;ignore&gt; XML application if allowed.
     * 
     * @param xmlAppList
     *            the XMLAppList.
     */
    private void addIgnore(XMLAppList xmlAppList)
    {
        // Boolean.valueOf is true only for "true" in any case. Null or any other text gives false.
        boolean addIgnore = Boolean.valueOf(this.includeIgnore).booleanValue();
        if (addIgnore)
        {
            // The ignore entry has a null id and is found only by its name.
            XMLAppImpl ignoreXmlApp = new XMLAppImpl(null, XmlApplicationTask.IGNORE);
            ignoreXmlApp.setDefault(false);
            xmlAppList.add(ignoreXmlApp);
        }
    }
}
