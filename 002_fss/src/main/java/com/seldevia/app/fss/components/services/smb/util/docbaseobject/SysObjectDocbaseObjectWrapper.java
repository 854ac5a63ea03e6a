package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.fc.client.DfIdNotFoundException;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.util.Date;

/**
 * Reads values through the IDfSysObject returned by getSysObject. Whenever that is null, each
 * getter returns a default: null, 0, false or DF_NULLID. The same four values as in the
 * query-based wrapper are cached in myData.
 */
public class SysObjectDocbaseObjectWrapper extends ABaseDocbaseObjectWrapper
{

    public SysObjectDocbaseObjectWrapper(FSSSessionKey theKey, String theId)
    {
        super(theKey, theId);
    }

    public String getContentType(IDfSession theSession) throws DfException
    {
        String theContentType = myData.getContentType();
        if (theContentType == null)
        {
            // When no object is returned, nothing is cached, so the next call tries again.
            IDfSysObject theSysObject = getSysObject(theSession);
            if (theSysObject != null)
            {
                theContentType = theSysObject.getContentType();
                myData.setContentType(theContentType);
            }
        }

        return theContentType;
    }

    public void setContentType(IDfSession theSession, String theContentType)
            throws DfException
    {
        // Only the cached value is updated.
        myData.setContentType(theContentType);
    }

    public String getObjectType(IDfSession theSession) throws DfException
    {
        String theObjectType = myData.getObjectType();
        if (theObjectType == null)
        {
            IDfSysObject theSysObject = getSysObject(theSession);
            if (theSysObject != null)
            {
                theObjectType = theSysObject.getTypeName();
                myData.setObjectType(theObjectType);
            }
        }

        return theObjectType;
    }

    public void setObjectType(IDfSession theSession, String theObjectType)
            throws DfException
    {
        // Only the cached value is updated.
        myData.setObjectType(theObjectType);
    }

    public Date getCreationDate(IDfSession theSession) throws DfException
    {
        Date theCreationDate = myData.getCreationDate();
        if (theCreationDate == null)
        {
            IDfSysObject theSysObject = getSysObject(theSession);
            if (theSysObject != null)
            {
                IDfTime theDfcTime = theSysObject.getCreationDate();
                if (theDfcTime != null)
                {
                    theCreationDate = theDfcTime.getDate();
                }
                // Runs even when the time is null. A null Date in the cache still counts as not
                // loaded, so it will be fetched again.
                myData.setCreationDate(theCreationDate);
            }
        }

        return theCreationDate;
    }

    public void setCreationDate(IDfSession theSession, Date theCreationDate)
            throws DfException
    {
        // Only the cached value is updated.
        myData.setCreationDate(theCreationDate);
    }

    public boolean isVirtualDocument(IDfSession theSession) throws DfException
    {
        Boolean isVirtualDocument = myData.isVirtualDocument();
        if (isVirtualDocument == null)
        {
            IDfSysObject theSysObject = getSysObject(theSession);
            if (theSysObject != null)
            {
                // Nothing is cached when the object is null, so the next call fetches again.
                myData.setIsVirtualDocument(theSysObject.isVirtualDocument());
            }
        }

        return myData.isVirtualDocument();
    }

    public void setIsVirtualDocument(IDfSession theSession, boolean isVirtual)
            throws DfException
    {
        // Only the cached value is updated.
        myData.setIsVirtualDocument(isVirtual);
    }

    public String getObjectName(IDfSession theSession) throws DfException
    {
        // Read fresh on each call so a rename in the repository is seen.
        String theObjectName = null;

        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            theObjectName = theSysObject.getObjectName();
        }

        return theObjectName;
    }

    public long getContentSize(IDfSession theSession) throws DfException
    {
        // Default is 0 here, not the -1 used by the query-based wrapper.
        long theContentSize = 0;

        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            theContentSize = theSysObject.getContentSize();
        }

        return theContentSize;
    }

    public Date getAccessDate(IDfSession theSession) throws DfException
    {
        Date theAccessDate = null;

        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            IDfTime theDfcTime = theSysObject.getAccessDate();
            if (theDfcTime != null)
            {
                theAccessDate = theDfcTime.getDate();
            }
        }

        return theAccessDate;
    }

    public Date getModificationDate(IDfSession theSession) throws DfException
    {
        Date theModificationDate = null;

        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            IDfTime theDfcTime = theSysObject.getModifyDate();
            if (theDfcTime != null)
            {
                theModificationDate = theDfcTime.getDate();
            }
        }

        return theModificationDate;
    }

    public boolean exists(IDfSession theSession) throws DfException
    {
        boolean theObjExists = false;
        try
        {
            // Fetches directly instead of through getSysObject. Only DfIdNotFoundException is
            // mapped to false; any other DfException reaches the caller.
            IDfSysObject theSysObject = (IDfSysObject) theSession.getObject(new DfId(myData.getId()));
            if (theSysObject != null)
            {
                theObjExists = true;
            }
        }
        catch (DfIdNotFoundException theError)
        {
            theObjExists = false;
        }

        return theObjExists;
    }

    public boolean isHidden(IDfSession theSession) throws DfException
    {
        boolean isHidden = false;

        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            isHidden = theSysObject.isHidden();
        }

        return isHidden;
    }

    public boolean hasRendition(IDfSession theSession, String theRendFormat)
            throws DfException
    {
        boolean hasRendition = false;
        IDfCollection theRenditions = null;
        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {

            try
            {
                // Only the two columns the loop reads are requested. The collection is closed in
                // finally, also after the break.
                theRenditions = theSysObject.getRenditions("rendition, full_format");
                while (theRenditions.next())
                {
                    int theRendType = theRenditions.getInt("rendition");

                    // Ignore the primary rendition; only secondary renditions
                    // are checked
                    if (theRendType != 0)
                    {
                        String theFormat = theRenditions.getString("full_format");
                        if (theFormat != null && theFormat.equals(theRendFormat))
                        {
                            hasRendition = true;
                            break;
                        }
                    }
                }
            }
            finally
            {
                if (theRenditions != null)
                {
                    theRenditions.close();
                }
            }
        }

        return hasRendition;
    }

    public String getLocker(IDfSession theSession) throws DfException
    {
        String theLocker = null;
        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            theLocker = theSysObject.getLockOwner();
        }

        return theLocker;
    }

    public boolean hasPermission(IDfSession theSession, int thePermission)
            throws DfException
    {
        boolean hasPermission = false;
        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            // Permit levels are ordered integers, so holding a higher level also grants any lower
            // one. For example, a permit of 6 against a requested 3 gives true.
            hasPermission = theSysObject.getPermit() >= thePermission;
        }

        return hasPermission;
    }

    public String getStringAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        String theAttrValue = null;
        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            theAttrValue = theSysObject.getString(theAttrName);
        }

        return theAttrValue;
    }

    public long getLongAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        // Default is 0 for a missing object, unlike -1 in the query-based wrapper.
        long theAttrValue = 0;
        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            theAttrValue = theSysObject.getLong(theAttrName);
        }

        return theAttrValue;
    }

    public int getIntAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        // Default is 0 for a missing object, unlike -1 in the query-based wrapper.
        int theAttrValue = 0;

        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            theAttrValue = theSysObject.getInt(theAttrName);
        }

        return theAttrValue;
    }

    public IDfId getIdAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        IDfId theAttrValue = DfId.DF_NULLID;

        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            theAttrValue = theSysObject.getId(theAttrName);
        }

        return theAttrValue;
    }

    public double getDoubleAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        // Default is 0 for a missing object, unlike -1 in the query-based wrapper.
        double theAttrValue = 0;

        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            theAttrValue = theSysObject.getDouble(theAttrName);
        }

        return theAttrValue;
    }

    public Date getDateAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        Date theAttrValue = null;

        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            IDfTime theDfcTime = theSysObject.getTime(theAttrName);
            if (theDfcTime != null)
            {
                theAttrValue = theDfcTime.getDate();
            }
        }

        return theAttrValue;
    }

    public boolean getBooleanAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        boolean theAttrValue = false;

        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            theAttrValue = theSysObject.getBoolean(theAttrName);
        }

        return theAttrValue;
    }

    public void setStringAttr(IDfSession theSession, String theAttrName,
            String theAttrValue) throws DfException
    {
        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            // save() persists the change at once, so each call is a separate write. myData is not
            // updated, so cached getters keep their old values.
            theSysObject.setString(theAttrName, theAttrValue);
            theSysObject.save();
        }
    }

    public boolean isLatestVersion(IDfSession theSession) throws DfException
    {
        boolean isLatest = false;

        IDfSysObject theSysObject = getSysObject(theSession);
        if (theSysObject != null)
        {
            // False for a missing object, the same as the query-based wrapper.
            isLatest = theSysObject.getLatestFlag();
        }

        return isLatest;
    }

}
