package com.seldevia.app.fss.components.services.smb.util;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.busobjects.IVersionPolicy;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.drivers.SearchItemFileInfo;
import com.seldevia.app.fss.components.services.smb.util.docbaseobject.DocbaseObjectConstants;
import com.seldevia.app.fss.components.services.smb.util.docbaseobject.ExpireableAttributeFactory;
import com.seldevia.app.fss.components.services.smb.util.docbaseobject.IDocbaseObjectWrapper;
import com.seldevia.app.fss.components.services.smb.util.docbaseobject.IExpirableAttribute;
import com.seldevia.app.fss.components.services.smb.util.docbaseobject.QueryDocbaseObjectWrapper;
import com.seldevia.app.fss.components.services.smb.util.docbaseobject.ResourceForkInfo;
import com.seldevia.app.fss.components.services.smb.util.docbaseobject.SysObjectDocbaseObjectWrapper;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

/**
 * One docbase object as the SMB drivers, caches and services see it, bound to a session key.
 * Each call borrows the key's docbase session and hands it to the wrapper that does the work.
 * Values that change while the object is shown (name, size, dates, lock owner) are kept as
 * expirable attributes. An object made from a path or id that does not exist is not persistent:
 * its id is the null id.
 */
public class DocbaseObject
{
    /** The id of an object that does not exist in the docbase. */
    private static final String NULL_ID = "0000000000000000";

    private final FSSSessionKey myKey;
    private final IDocbaseObjectWrapper myWrapper;
    /** attribute name to IExpirableAttribute */
    private final Map myExpirableAttrs = new HashMap();
    private final ResourceForkInfo myResourceForkInfo = new ResourceForkInfo();
    /** The modification date of the content last fetched by getContentFile; null if none. */
    private Date myFetchedModificationDate;

    private DocbaseObject(FSSSessionKey theKey, IDocbaseObjectWrapper theWrapper)
    {
        myKey = theKey;
        myWrapper = theWrapper;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Factories

    /**
     * The object at the docbase path, e.g. "/Cabinet/Folder/name"; a non-persistent object when
     * nothing is there.
     */
    public static DocbaseObject createByDocbasePath(FSSSessionKey theKey, String thePath)
        throws DfException
    {
        IFSSSession theSession = getSession(theKey);
        try
        {
            IDfPersistentObject theObject = getDocbaseSession(theSession).getObjectByPath(thePath);
            if (theObject == null)
            {
                return createByObjectId(theKey, NULL_ID);
            }
            return createByObjectIdAndType(theKey, theObject.getObjectId().toString(), theObject.getTypeName());
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    public static DocbaseObject createByObjectId(FSSSessionKey theKey, String theId)
    {
        return new DocbaseObject(theKey, new QueryDocbaseObjectWrapper(theKey, theId));
    }

    public static DocbaseObject createByObjectIdAndType(FSSSessionKey theKey, String theId, String theType)
    {
        DocbaseObject theObject = createByObjectId(theKey, theId);
        setObjectType(theObject.myWrapper, theType);
        return theObject;
    }

    /**
     * For an object that may not be saved yet (e.g. one just made with newObject): its values
     * are read from and written to the session's instance of it.
     */
    public static DocbaseObject createByObjectIdTypeAndContent(FSSSessionKey theKey, String theId,
        String theType, String theContentType) throws DfException
    {
        DocbaseObject theObject = new DocbaseObject(theKey, new SysObjectDocbaseObjectWrapper(theKey, theId));
        setObjectType(theObject.myWrapper, theType);
        theObject.myWrapper.setContentType(null, theContentType);
        return theObject;
    }

    private static void setObjectType(IDocbaseObjectWrapper theWrapper, String theType)
    {
        try
        {
            // The wrappers only cache the value; no session is used.
            theWrapper.setObjectType(null, theType);
        }
        catch (DfException theError)
        {
            Log.logWarning("DocbaseObject.setObjectType", theError);
        }
    }

    /** The cabinets the key's user may browse, in name order. */
    public static Collection getCabinetContents(FSSSessionKey theKey) throws DfException
    {
        Collection theContents = getContents(theKey,
            DocbaseQueries.getQuery(DocbaseQueries.s_getCabinetListQry),
            DocbaseQueries.getQuery(DocbaseQueries.s_getCabinetListPermsQuery), "dm_cabinet");
        return theContents;
    }

    /** The objects in this folder the key's user may browse, in name order. */
    public Collection getFolderContents(FSSSessionKey theKey) throws DfException
    {
        Object[] theParams = {getObjectId()};
        return getContents(theKey,
            DocbaseQueries.getQuery(DocbaseQueries.s_getFolderContentsQry, theParams),
            DocbaseQueries.getQuery(DocbaseQueries.s_getFolderContentsPermsQry, theParams), null);
    }

    private static Collection getContents(FSSSessionKey theKey, IDfQuery theQuery, IDfQuery thePermsQuery,
        String theType) throws DfException
    {
        IFSSSession theSession = getSession(theKey);
        try
        {
            IDfSession theDocbaseSession = getDocbaseSession(theSession);
            Set thePermitted = new HashSet();
            IDfCollection theRows = thePermsQuery.execute(theDocbaseSession, IDfQuery.DF_READ_QUERY);
            try
            {
                while (theRows.next())
                {
                    thePermitted.add(theRows.getString(DocbaseQueries.s_objectIdCol));
                }
            }
            finally
            {
                theRows.close();
            }

            Collection theContents = new Vector();
            theRows = theQuery.execute(theDocbaseSession, IDfQuery.DF_READ_QUERY);
            try
            {
                while (theRows.next())
                {
                    String theId = theRows.getString(DocbaseQueries.s_objectIdCol);
                    if (thePermitted.contains(theId))
                    {
                        DocbaseObject theObject = createByObjectId(theKey, theId);
                        if (theType != null)
                        {
                            setObjectType(theObject.myWrapper, theType);
                            theObject.myWrapper.setIsCabinet(null, true);
                            theObject.myWrapper.setIsFolder(null, true);
                        }
                        theObject.getExpirable(DocbaseObjectConstants.OBJECT_NAME)
                            .setValue(theRows.getString(DocbaseQueries.s_objectNameCol));
                        theContents.add(theObject);
                    }
                }
            }
            finally
            {
                theRows.close();
            }
            return theContents;
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    /**
     * Takes the daylight saving offset off a local time that falls in daylight saving time, so
     * local file times compare with docbase times, which are kept in standard time.
     */
    public static long adjustTimeForDST(long theTime)
    {
        TimeZone theZone = TimeZone.getDefault();
        if (theZone.inDaylightTime(new Date(theTime)))
        {
            return theTime - theZone.getDSTSavings();
        }
        return theTime;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Sessions and cached values

    private static IFSSSession getSession(FSSSessionKey theKey) throws DfException
    {
        IFSSSession theSession = FSSSessionManager.getSession(theKey);
        if (theSession == null)
        {
            throw new DfException("No session for " + theKey);
        }
        return theSession;
    }

    /** Borrowed from the session; the caller releases it with theSession.releaseDocbaseSession(). */
    private static IDfSession getDocbaseSession(IFSSSession theSession) throws DfException
    {
        IDfSession theDocbaseSession = theSession.getDocbaseSession();
        if (theDocbaseSession == null)
        {
            theSession.releaseDocbaseSession();
            throw new DfException("No docbase session for " + theSession.getKey());
        }
        return theDocbaseSession;
    }

    private synchronized IExpirableAttribute getExpirable(String theAttrName)
    {
        IExpirableAttribute theAttr = (IExpirableAttribute) myExpirableAttrs.get(theAttrName);
        if (theAttr == null)
        {
            theAttr = ExpireableAttributeFactory.createAttribute(theAttrName);
            myExpirableAttrs.put(theAttrName, theAttr);
        }
        return theAttr;
    }

    /** The cached value, read again from the docbase when missing or expired. */
    private Object getValue(String theAttrName, Class theValueClass) throws DfException
    {
        IExpirableAttribute theAttr = getExpirable(theAttrName);
        Object theValue = theAttr.getValue();
        if (theValue == null || theAttr.isExpired())
        {
            theValue = readValue(theAttrName, theValueClass);
            theAttr.setValue(theValue);
        }
        return theValue;
    }

    /** Always read from the docbase. */
    private Object readValue(String theAttrName, Class theValueClass) throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            return myWrapper.getAttributeValue(getDocbaseSession(theSession), theAttrName, theValueClass);
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Identity

    public String getObjectId()
    {
        return myWrapper.getId();
    }

    public boolean isPersistent()
    {
        return !NULL_ID.equals(getObjectId());
    }

    public boolean exists() throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            return myWrapper.exists(getDocbaseSession(theSession));
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    /** This object, or the current version of its version tree when that is another object. */
    public DocbaseObject getLatestVersion() throws DfException
    {
        String theLatestId;
        IFSSSession theSession = getSession(myKey);
        try
        {
            theLatestId = myWrapper.getLatestVersionId(getDocbaseSession(theSession));
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
        if (theLatestId == null || theLatestId.equals(getObjectId()))
        {
            return this;
        }
        return createByObjectIdAndType(myKey, theLatestId, getObjectType());
    }

    public boolean equals(Object theObject)
    {
        return theObject instanceof DocbaseObject
            && ((DocbaseObject) theObject).getObjectId().equals(getObjectId());
    }

    public int hashCode()
    {
        return getObjectId().hashCode();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Kind

    /** False when it cannot be told. */
    public boolean isFolder()
    {
        IFSSSession theSession = null;
        try
        {
            theSession = getSession(myKey);
            return myWrapper.isFolder(getDocbaseSession(theSession));
        }
        catch (DfException theError)
        {
            Log.logError(this, theError);
            return false;
        }
        finally
        {
            release(theSession);
        }
    }

    /** False when it cannot be told. */
    public boolean isCabinet()
    {
        IFSSSession theSession = null;
        try
        {
            theSession = getSession(myKey);
            return myWrapper.isCabinet(getDocbaseSession(theSession));
        }
        catch (DfException theError)
        {
            Log.logError(this, theError);
            return false;
        }
        finally
        {
            release(theSession);
        }
    }

    /** Releases the docbase session borrowed by the caller, if it got one. */
    private static void release(IFSSSession theSession)
    {
        if (theSession != null)
        {
            theSession.releaseDocbaseSession();
        }
    }

    public String getObjectType() throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            return myWrapper.getObjectType(getDocbaseSession(theSession));
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    public String getContentType() throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            return myWrapper.getContentType(getDocbaseSession(theSession));
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Values

    public String getObjectName() throws DfException
    {
        return (String) getValue(DocbaseObjectConstants.OBJECT_NAME, String.class);
    }

    public long getContentSize() throws DfException
    {
        return ((Long) getValue(DocbaseObjectConstants.CONTENT_SIZE, Long.class)).longValue();
    }

    public Date getCreationDate() throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            return myWrapper.getCreationDate(getDocbaseSession(theSession));
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    public Date getModificationDate() throws DfException
    {
        return (Date) getValue(DocbaseObjectConstants.MODIFY_DATE, Date.class);
    }

    public Date getAccessDate() throws DfException
    {
        return (Date) getValue(DocbaseObjectConstants.ACCESS_DATE, Date.class);
    }

    public IVersionPolicy getVersionPolicy()
    {
        IFSSSession theSession = null;
        try
        {
            theSession = getSession(myKey);
            return myWrapper.getVersionPolicy(getDocbaseSession(theSession));
        }
        catch (DfException theError)
        {
            Log.logError(this, theError);
            return null;
        }
        finally
        {
            release(theSession);
        }
    }

    /** The attribute with its current values; null if the object has no such attribute. */
    public IAttribute getAttribute(IAttributeName theAttrName)
    {
        IFSSSession theSession = null;
        try
        {
            theSession = getSession(myKey);
            return myWrapper.getAttribute(getDocbaseSession(theSession), theAttrName.getActualString());
        }
        catch (DfException theError)
        {
            Log.logError(this, theError);
            return null;
        }
        finally
        {
            release(theSession);
        }
    }

    public AttributeList getAttributes() throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            return myWrapper.getAttributes(getDocbaseSession(theSession));
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    /**
     * Sets the attribute's values on the session's instance of the object, which
     * getSysObject(IDfSession) returns. Nothing is saved.
     */
    public void addAttribute(IAttribute theAttribute) throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            myWrapper.addAttribute(getDocbaseSession(theSession), theAttribute);
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    /** Clears the attribute on the session's instance of the object. Nothing is saved. */
    public void removeAttribute(IAttribute theAttribute) throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            myWrapper.removeAttribute(getDocbaseSession(theSession), theAttribute);
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    public IDfSysObject getSysObject(IDfSession theSession) throws DfException
    {
        return myWrapper.getSysObject(theSession);
    }

    public void rename(String theOldName, String theNewName) throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            myWrapper.rename(getDocbaseSession(theSession), theOldName, theNewName);
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
        getExpirable(DocbaseObjectConstants.OBJECT_NAME).setValue(theNewName);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Locks and permissions

    /**
     * The user holding the lock, ILockStatus.IS_LOCKED_BY_ME when it is this session's user (the
     * lock status built from it tells the client so); "" when it is not locked or that cannot be told.
     */
    public String getUserWithLock()
    {
        try
        {
            String theLocker = (String) getValue(DocbaseObjectConstants.LOCK_OWNER, String.class);
            if (theLocker == null || theLocker.length() == 0)
            {
                return "";
            }
            return theLocker.equals(getSession(myKey).getDocbaseUser()) ? ILockStatus.IS_LOCKED_BY_ME : theLocker;
        }
        catch (DfException theError)
        {
            Log.logError(this, theError);
            return "";
        }
    }

    public boolean isLocked()
    {
        return getUserWithLock().length() > 0;
    }

    public boolean isLockedByMe() throws DfException
    {
        return ILockStatus.IS_LOCKED_BY_ME.equals(getUserWithLock());
    }

    public boolean isCheckedOutByAnotherUser()
    {
        try
        {
            return isLocked() && !isLockedByMe();
        }
        catch (DfException theError)
        {
            Log.logError(this, theError);
            return false;
        }
    }

    public void lock() throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            myWrapper.lock(getDocbaseSession(theSession));
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
        getExpirable(DocbaseObjectConstants.LOCK_OWNER).setValue(theSession.getDocbaseUser());
    }

    public void unlock() throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            myWrapper.unlock(getDocbaseSession(theSession));
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
        getExpirable(DocbaseObjectConstants.LOCK_OWNER).setValue("");
    }

    /** @param thePermit a permit level, 1 (none) to 7 (delete) */
    public boolean hasPermissions(int thePermit) throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            return myWrapper.hasPermission(getDocbaseSession(theSession), thePermit);
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Content

    /** Writes the primary content to theFile and remembers which version of it was fetched. */
    public void getContentFile(File theFile) throws DfException
    {
        Date theModificationDate = (Date) readValue(DocbaseObjectConstants.MODIFY_DATE, Date.class);
        IFSSSession theSession = getSession(myKey);
        try
        {
            myWrapper.downloadPrimaryContent(getDocbaseSession(theSession), theFile);
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
        getExpirable(DocbaseObjectConstants.MODIFY_DATE).setValue(theModificationDate);
        myFetchedModificationDate = theModificationDate;
    }

    public boolean isContentFetched()
    {
        return myFetchedModificationDate != null;
    }

    /** True when the docbase content was modified after the fetched copy was taken. */
    public boolean isContentStale()
    {
        if (myFetchedModificationDate == null)
        {
            return false;
        }
        try
        {
            Date theModificationDate = (Date) readValue(DocbaseObjectConstants.MODIFY_DATE, Date.class);
            return theModificationDate != null && !theModificationDate.equals(myFetchedModificationDate);
        }
        catch (DfException theError)
        {
            Log.logError(this, theError);
            return true;
        }
    }

    /**
     * True when the primary content's format is one the user's "rendition substitution
     * mappings" preferences map to another format: the docbase primary then stands in for the
     * file the user works on.
     */
    public boolean isPrimarySubstituted()
    {
        try
        {
            String theContentType = getContentType();
            if (theContentType == null || theContentType.length() == 0)
            {
                return false;
            }
            String theMapping = FSSPreferencesService.getString(myKey,
                FSSPreferencesService.RENDITION_SUBSTITUTION_MAPPINGS, theContentType, null);
            return theMapping != null && theMapping.length() > 0;
        }
        catch (DfException theError)
        {
            Log.logError(this, theError);
            return false;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Resource forks

    public boolean hasResourceFork(String theOs)
    {
        IFSSSession theSession = null;
        try
        {
            theSession = getSession(myKey);
            boolean hasResourceFork = myWrapper.hasResourceFork(getDocbaseSession(theSession));
            myResourceForkInfo.setHasOtherTicket(hasResourceFork);
            return hasResourceFork;
        }
        catch (DfException theError)
        {
            Log.logError(this, theError);
            return false;
        }
        finally
        {
            release(theSession);
        }
    }

    /** What is known of the resource fork; whether there is one is looked up on first use. */
    public ResourceForkInfo getResourceForkInfo()
    {
        if (myResourceForkInfo.isHasOtherTicket() == null)
        {
            hasResourceFork(null);
        }
        return myResourceForkInfo;
    }

    public long getResourceForkContentSize(String theOs, String theFilepath) throws DfException
    {
        IFSSSession theSession = getSession(myKey);
        try
        {
            long theSize = myWrapper.getResourceForkContentSize(getDocbaseSession(theSession), theOs, theFilepath);
            myResourceForkInfo.setResourceForkSize(theSize);
            return theSize;
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
    }

    /** Writes the resource fork, in the client OS's form, to theFile. Failures are logged. */
    public void getResourceFork(String theOs, File theFile)
    {
        IFSSSession theSession = null;
        try
        {
            theSession = getSession(myKey);
            myWrapper.downloadResourceFork(getDocbaseSession(theSession), theOs, theFile);
        }
        catch (DfException theError)
        {
            Log.logError(this, theError);
        }
        finally
        {
            release(theSession);
        }
    }

    /**
     * Writes the resource fork beside the data fork: "._name" on Mac OS X, "resource.frk/name"
     * on classic Mac OS.
     */
    public void getResourceFork(String theOs, String theDirectory, String theDataForkName)
    {
        File theFile;
        if (OSAnalyzer.isClassicMacOS(theOs))
        {
            File theForkDir = new File(theDirectory, "resource.frk");
            theForkDir.mkdirs();
            theFile = new File(theForkDir, theDataForkName);
        }
        else
        {
            theFile = new File(theDirectory, "._" + theDataForkName);
        }
        getResourceFork(theOs, theFile);
    }

    ///////////////////////////////////////////////////////////////////////////
    // SMB

    /** The file information the SMB server lists for this object, linked back to it. */
    public SearchItemFileInfo getSearchItemFileInfo() throws DfException
    {
        SearchItemFileInfo theInfo = new SearchItemFileInfo();
        String theName = getObjectName();
        boolean isFolder = isFolder();
        theInfo.setObjectName(theName);
        theInfo.setDisplayName(theName);
        theInfo.setIsFolder(isFolder);
        theInfo.setFileSize(isFolder ? 0L : getContentSize());
        theInfo.setCreationDate(getCreationDate());
        theInfo.setModificationDate(getModificationDate());
        theInfo.setLastAccessedDate(getAccessDate());
        theInfo.setIsReadOnly(!isFolder && isCheckedOutByAnotherUser());
        IFSSSession theSession = getSession(myKey);
        try
        {
            theInfo.setIsHidden(myWrapper.isHidden(getDocbaseSession(theSession)));
        }
        finally
        {
            theSession.releaseDocbaseSession();
        }
        theInfo.setDocbaseId(getObjectId());
        theInfo.setDocbaseObject(this);
        return theInfo;
    }
}
