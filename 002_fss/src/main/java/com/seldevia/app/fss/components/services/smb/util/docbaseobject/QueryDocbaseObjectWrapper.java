package com.seldevia.app.fss.components.services.smb.util.docbaseobject;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.util.Date;

/**
 * Reads each attribute with its own DQL SELECT against dm_sysobject, keyed by the wrapped object
 * id. Content type, object type, creation date and the virtual flag are cached in myData after the
 * first read. All other values are queried again on every call.
 */
public class QueryDocbaseObjectWrapper extends ABaseDocbaseObjectWrapper
{

    public QueryDocbaseObjectWrapper(FSSSessionKey theKey, String theId)
    {
        super(theKey, theId);
    }

    public String getContentType(IDfSession theSession) throws DfException
    {
        // A null cache entry means "not loaded yet". If the repository value is null, every call
        // queries again.
        String theContentType = myData.getContentType();
        if (theContentType == null)
        {
            theContentType = getStringAttr(theSession, "a_content_type");
            myData.setContentType(theContentType);
        }

        return theContentType;
    }

    public void setContentType(IDfSession theSession, String theContentType) throws DfException
    {
        // Only the cached value is updated.
        myData.setContentType(theContentType);
    }

    public String getObjectType(IDfSession theSession) throws DfException
    {
        String theObjectType = myData.getObjectType();
        if (theObjectType == null)
        {
            theObjectType = getStringAttr(theSession, "r_object_type");
            myData.setObjectType(theObjectType);
        }

        return theObjectType;
    }

    public void setObjectType(IDfSession theSession, String theObjectType) throws DfException
    {
        // Only the cached value is updated.
        myData.setObjectType(theObjectType);
    }

    public Date getCreationDate(IDfSession theSession) throws DfException
    {
        Date theCreationDate = myData.getCreationDate();
        if (theCreationDate == null)
        {
            theCreationDate = getDateAttr(theSession, "r_creation_date");
            myData.setCreationDate(theCreationDate);
        }

        return theCreationDate;
    }

    public void setCreationDate(IDfSession theSession, Date theCreationDate) throws DfException
    {
        // Only the cached value is updated.
        myData.setCreationDate(theCreationDate);
    }

    public boolean isVirtualDocument(IDfSession theSession) throws DfException
    {
        // Null means the flag has not been worked out yet. After the first computation the cached
        // value is always non-null.
        Boolean isVirtualDocument = myData.isVirtualDocument();
        if (isVirtualDocument == null)
        {
            boolean isVirtual = false;

            // An object with links is treated as virtual.
            int theLinkCount = getIntAttr(theSession, "r_link_cnt");
            // When links exist, the second query is skipped. A missing object gives -1 here and
            // then false from the boolean query, so it is treated as not virtual.
            if (theLinkCount > 0)
            {
                isVirtual = true;
            }
            else
            {
                isVirtual |= getBooleanAttr(theSession, "r_is_virtual_doc");
            }

            // Now, set is virtual document
            myData.setIsVirtualDocument(isVirtual);
        }

        // Read back from myData so this method returns the same value that later cached calls will
        // return.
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
        return getStringAttr(theSession, "object_name");
    }

    public long getContentSize(IDfSession theSession) throws DfException
    {
        return getLongAttr(theSession, "r_content_size");
    }

    public Date getAccessDate(IDfSession theSession) throws DfException
    {
        return getDateAttr(theSession, "r_access_date");
    }

    public Date getModificationDate(IDfSession theSession) throws DfException
    {
        return getDateAttr(theSession, "r_modify_date");
    }

    public boolean exists(IDfSession theSession) throws DfException
    {
        // True only if a row comes back with a non-null id. A missing object gives no row, so
        // null, so false.
        return getStringAttr(theSession, "r_object_id") != null;
    }

    public boolean isHidden(IDfSession theSession) throws DfException
    {
        return getBooleanAttr(theSession, "a_is_hidden");
    }

    public boolean hasRendition(IDfSession theSession, String theRendFormat)
            throws DfException
    {
        boolean hasRendition = false;
        IDfCollection theRenditions = null;
        try
        {
            StringBuffer theQueryString = new StringBuffer();
            // parent_id_i is repeating, so ANY matches content attached to this object among other
            // parents. Only page 0 content is considered.
            theQueryString.append("SELECT rendition, full_format FROM dmr_content WHERE ANY( parent_id_i = ID('");
            theQueryString.append(myData.getId());
            theQueryString.append("') AND page=0 )");

            IDfQuery theQuery = new DfQuery();
            theQuery.setDQL(theQueryString.toString());
            theRenditions = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);
            while (theRenditions.next())
            {
                int theRendType = theRenditions.getInt("rendition");

                // Ignore the primary rendition; only secondary renditions
                // are checked
                if (theRendType != 0)
                {
                    String theFormat = theRenditions.getString("full_format");
                    // The format match is exact and case-sensitive. A null theRendFormat never
                    // matches.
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
            // Closing in finally releases the collection after an early break or when next()
            // throws.
            if (theRenditions != null)
            {
                theRenditions.close();
            }
        }

        return hasRendition;
    }

    public String getLocker(IDfSession theSession) throws DfException
    {
        return getStringAttr(theSession, "r_lock_owner");
    }

    public boolean hasPermission(IDfSession theSession, int thePermission)
            throws DfException
    {
        boolean hasPermission = false;

        StringBuffer theQueryStr = new StringBuffer();
        // Any returned row counts as granted. No row, whether from a missing object or from the
        // FOR filter, gives false. Only the permission level goes into the query; the name is only
        // there to have a column.
        theQueryStr.append("SELECT FOR ");
        theQueryStr.append(DocbaseObjectHelper.permissionToString(thePermission));
        theQueryStr.append(" object_name FROM dm_sysobject where r_object_id = '");

        theQueryStr.append(myData.getId());
        theQueryStr.append("'");

        IDfQuery theQuery = new DfQuery();
        theQuery.setDQL(theQueryStr.toString());

        IDfCollection theCollection = null;
        try
        {
            theCollection = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);
            if (theCollection.next())
            {
                hasPermission = true;
            }
        }
        finally
        {
            if (theCollection != null)
            {
                theCollection.close();
            }
        }

        return hasPermission;
    }

    /**
     * Creates a query object used to select object data
     * 
     * @param theAttrName
     * @return
     */
    protected IDfQuery createSelectQuery(String theAttrName)
    {
        // The attribute name becomes the select list as given, so it must be a dm_sysobject
        // column. For example, "a_content_type" yields SELECT a_content_type FROM dm_sysobject
        // WHERE r_object_id = '<id>'.
        StringBuffer theQueryStr = new StringBuffer();
        theQueryStr.append("SELECT ");
        theQueryStr.append(theAttrName);
        theQueryStr.append(" FROM dm_sysobject WHERE r_object_id = '");
        theQueryStr.append(myData.getId());
        theQueryStr.append("'");
        IDfQuery theQuery = new DfQuery();
        theQuery.setDQL(theQueryStr.toString());

        return theQuery;
    }

    /**
     * Gets information from the query object and returns a string
     * 
     * @param theSession
     * @param theAttrName
     * @return
     * @throws DfException
     */
    public String getStringAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        // Null when no row matches, which also covers a missing object.
        String theAttrValue = null;

        IDfCollection theCollection = null;
        IDfQuery theQuery = createSelectQuery(theAttrName);
        try
        {
            theCollection = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);
            if (theCollection.next())
            {
                theAttrValue = theCollection.getString(theAttrName);
            }
        }
        finally
        {
            if (theCollection != null)
            {
                theCollection.close();
            }
        }

        return theAttrValue;
    }

    /**
     * Gets information from the query object and returns a long
     * 
     * @param theSession
     * @param theAttrName
     * @return
     * @throws DfException
     */
    public long getLongAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        // -1 when no row matches. For this reason getContentSize reports -1 for a missing object,
        // whereas the IDfSysObject-based wrapper reports 0.
        long theAttrValue = -1;

        IDfCollection theCollection = null;
        IDfQuery theQuery = createSelectQuery(theAttrName);
        try
        {
            theCollection = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);
            if (theCollection.next())
            {
                theAttrValue = theCollection.getLong(theAttrName);
            }
        }
        finally
        {
            if (theCollection != null)
            {
                theCollection.close();
            }
        }

        return theAttrValue;
    }

    /**
     * Gets information from the query object and returns an int
     * 
     * @param theSession
     * @param theAttrName
     * @return
     * @throws DfException
     */
    public int getIntAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        // -1 when no row matches. isVirtualDocument relies on this being not greater than zero.
        int theAttrValue = -1;

        IDfCollection theCollection = null;
        IDfQuery theQuery = createSelectQuery(theAttrName);
        try
        {
            theCollection = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);
            if (theCollection.next())
            {
                theAttrValue = theCollection.getInt(theAttrName);
            }
        }
        finally
        {
            if (theCollection != null)
            {
                theCollection.close();
            }
        }

        return theAttrValue;
    }

    /**
     * Gets information from the query object and returns a double
     * 
     * @param theSession
     * @param theAttrName
     * @return
     * @throws DfException
     */
    public double getDoubleAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        // -1 when no row matches.
        double theAttrValue = -1;

        IDfCollection theCollection = null;
        IDfQuery theQuery = createSelectQuery(theAttrName);
        try
        {
            theCollection = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);
            if (theCollection.next())
            {
                theAttrValue = theCollection.getDouble(theAttrName);
            }
        }
        finally
        {
            if (theCollection != null)
            {
                theCollection.close();
            }
        }

        return theAttrValue;
    }

    /**
     * Gets information from the query object and returns an Id
     * 
     * @param theSession
     * @param theAttrName
     * @return
     * @throws DfException
     */
    public IDfId getIdAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        // DF_NULLID rather than null when no row matches, so callers can test it without a null
        // check.
        IDfId theAttrValue = DfId.DF_NULLID;

        IDfCollection theCollection = null;
        IDfQuery theQuery = createSelectQuery(theAttrName);
        try
        {
            theCollection = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);
            if (theCollection.next())
            {
                theAttrValue = theCollection.getId(theAttrName);
            }
        }
        finally
        {
            if (theCollection != null)
            {
                theCollection.close();
            }
        }

        return theAttrValue;
    }

    /**
     * Gets information from the query object and returns a date
     * 
     * @param theSession
     * @param theAttrName
     * @return
     * @throws DfException
     */
    public Date getDateAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        // Null both when no row matches and when the column holds no time.
        Date theAttrValue = null;

        IDfCollection theCollection = null;
        IDfQuery theQuery = createSelectQuery(theAttrName);
        try
        {
            theCollection = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);
            if (theCollection.next())
            {
                IDfTime theTime = theCollection.getTime(theAttrName);

                if (theTime != null)
                {
                    theAttrValue = theTime.getDate();
                }
            }
        }
        finally
        {
            if (theCollection != null)
            {
                theCollection.close();
            }
        }

        return theAttrValue;
    }

    /**
     * Gets information from the query object and returns true or false
     * 
     * @param theSession
     * @param theAttrName
     * @return
     * @throws DfException
     */
    public boolean getBooleanAttr(IDfSession theSession, String theAttrName)
            throws DfException
    {
        // False when no row matches, so a missing object reads as false for every flag.
        boolean theAttrValue = false;

        IDfCollection theCollection = null;
        IDfQuery theQuery = createSelectQuery(theAttrName);
        try
        {
            theCollection = theQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);
            if (theCollection.next())
            {
                theAttrValue = theCollection.getBoolean(theAttrName);
            }
        }
        finally
        {
            if (theCollection != null)
            {
                theCollection.close();
            }
        }

        return theAttrValue;
    }

    /**
     * Used to set attribute value
     * 
     * @param theSession
     * @param theAttrName
     * @param theAttrValue
     * @throws DfException
     */
    public void setStringAttr(IDfSession theSession, String theAttrName,
            String theAttrValue) throws DfException
    {
        // Runs a DQL UPDATE on the object row and does not touch myData. Cached getters keep their
        // earlier values after this call.
        StringBuffer theQueryStr = new StringBuffer();
        theQueryStr.append("UPDATE dm_sysobject OBJECTS SET ");
        theQueryStr.append(theAttrName);
        theQueryStr.append(" = '");
        // Single quotes are doubled so the value stays inside the literal
        theQueryStr.append(theAttrValue == null ? null : theAttrValue.replace("'", "''"));
        theQueryStr.append("'");

        theQueryStr.append(" WHERE r_object_id = '");
        theQueryStr.append(myData.getId());
        theQueryStr.append("'");

        IDfQuery theQuery = new DfQuery();
        theQuery.setDQL(theQueryStr.toString());

        theQuery.execute(theSession, IDfQuery.EXEC_QUERY);
    }

    public boolean isLatestVersion(IDfSession theSession) throws DfException
    {
        // False for a missing object, because getBooleanAttr defaults to false.
        return getBooleanAttr(theSession, "i_latest_flag");
    }

}
