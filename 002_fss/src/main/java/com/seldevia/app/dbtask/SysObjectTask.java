package com.seldevia.app.dbtask;

import com.seldevia.app.dbtask.exceptions.NotExistException;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfUtil;

import java.io.File;

/**
 * Base of the docbase tasks: finds sysobjects in the task's session and writes attributes to
 * them. The static helpers build labels for messages and never throw.
 */
public class SysObjectTask
{
    /** The format given to content whose format is neither set nor known by its extension. */
    static final String UNKNOWN_FORMAT = "unknown";

    protected final IDfSession session;

    public SysObjectTask(IDfSession session)
    {
        this.session = session;
    }

    /**
     * @throws DfException when no object has the id
     */
    public IDfSysObject getSysObject(String id) throws DfException
    {
        return (IDfSysObject)session.getObject(new DfId(id));
    }

    /**
     * @return the current version of the object at path.
     * @throws NotExistException when nothing is at path
     */
    public IDfSysObject getSysObject(DocbasePath path) throws NotExistException, DfException
    {
        IDfSysObject sysObject = (IDfSysObject)session.getObjectByPath(path.getName());
        if (sysObject == null) {
            throw new NotExistException("No object exists at " + path.toQuoted() + ".");
        }
        return sysObject;
    }

    /**
     * @return the current version of the object at path, which must be of type or a subtype of it.
     * @throws NotExistException when nothing, or an object of another type, is at path
     */
    public IDfSysObject getSysObject(DocbasePath path, String type) throws NotExistException, DfException
    {
        IDfSysObject sysObject = getSysObject(path);
        if (!isOfType(sysObject, type)) {
            throw new NotExistException(
                "No object of type " + type + " exists at " + path.toQuoted()
                + "; it holds " + toNameIdNType(sysObject) + ".");
        }
        return sysObject;
    }

    /**
     * Writes the attributes into the object and saves it. A lock the object holds is kept.
     * Null elements are skipped.
     */
    public void applyAttributes(IDfSysObject sysObject, IAttribute[] attributes) throws DfException
    {
        boolean changed = false;
        for (int i = 0; i < attributes.length; i++) {
            if (attributes[i] != null) {
                attributes[i].applyTo(sysObject);
                changed = true;
            }
        }
        if (changed) {
            saveKeepingLock(sysObject);
        }
    }

    /**
     * Saves the object; if it is checked out it stays checked out.
     */
    protected static void saveKeepingLock(IDfSysObject sysObject) throws DfException
    {
        if (isLocked(sysObject)) {
            sysObject.saveLock();
        } else {
            sysObject.save();
        }
    }

    protected static boolean isLocked(IDfSysObject sysObject) throws DfException
    {
        String lockOwner = sysObject.getLockOwner();
        return lockOwner != null && lockOwner.length() > 0;
    }

    protected static boolean isOfType(IDfSysObject sysObject, String type) throws DfException
    {
        return sysObject.getTypeName().equals(type) || sysObject.getType().isSubTypeOf(type);
    }

    /**
     * @return the name of format, or when it has none the dm_format named by the file's extension,
     * or "unknown".
     */
    protected String getFormatName(ContentFormat format, File file) throws DfException
    {
        String name = format == null ? null : format.getName();
        if (name != null && name.length() > 0) {
            return name;
        }
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return UNKNOWN_FORMAT;
        }
        IDfQuery query = new DfQuery();
        query.setDQL("select name from dm_format where dos_extension = "
            + DfUtil.toQuotedString(fileName.substring(dot + 1).toLowerCase()));
        IDfCollection collection = query.execute(session, IDfQuery.DF_READ_QUERY);
        try {
            if (collection.next()) {
                return collection.getString("name");
            }
        } finally {
            collection.close();
        }
        return UNKNOWN_FORMAT;
    }

    protected static DfException newDfException(String message)
    {
        DfException dfe = new DfException();
        dfe.setMessage(message);
        return dfe;
    }

    /**
     * @return the session's id, or a note of why it is not known.
     */
    public static String getSessionId(IDfSession session)
    {
        if (session == null) {
            return "no session";
        }
        try {
            return session.getSessionId();
        } catch (Exception e) {
            return "unknown session";
        }
    }

    /**
     * @return the object's id, or a note of why it is not known.
     */
    public static String getId(IDfSysObject sysObject)
    {
        if (sysObject == null) {
            return "null";
        }
        try {
            return sysObject.getObjectId().getId();
        } catch (Exception e) {
            return "unknown id";
        }
    }

    /**
     * @return "'name' (id, type)".
     */
    public static String toNameIdNType(IDfSysObject sysObject)
    {
        if (sysObject == null) {
            return "null";
        }
        String type;
        try {
            type = sysObject.getTypeName();
        } catch (Exception e) {
            type = "unknown type";
        }
        return new StringBuffer().append(getQuotedName(sysObject))
            .append(" (").append(getId(sysObject)).append(", ").append(type).append(")")
            .toString();
    }

    /**
     * @return "'name' (id)".
     */
    public static String toNameNId(IDfSysObject sysObject)
    {
        if (sysObject == null) {
            return "null";
        }
        return new StringBuffer().append(getQuotedName(sysObject))
            .append(" (").append(getId(sysObject)).append(")")
            .toString();
    }

    private static String getQuotedName(IDfSysObject sysObject)
    {
        try {
            return "'" + sysObject.getObjectName() + "'";
        } catch (Exception e) {
            return "unknown name";
        }
    }
}
