package com.seldevia.app.dbtask;

import com.seldevia.app.dbtask.exceptions.NotExistException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.File;

/**
 * Imports a local file as a new docbase object in a folder.
 */
public class FileImport extends SysObjectTask
{
    private String xmlApplicationName = XmlApplicationTask.IGNORE;
    private ContentFormat contentFormat = new ContentFormat(null);
    private String docbaseObjectType = "dm_document";

    public FileImport(IDfSession session)
    {
        super(session);
    }

    /**
     * @param xmlApplicationName the XML application the content belongs to; "Ignore" for none
     */
    public void setXmlApplicationName(String xmlApplicationName)
    {
        this.xmlApplicationName = xmlApplicationName;
    }

    /**
     * @param contentFormat the format of the content; with a null name it is found from the
     * file's extension
     */
    public void setContentFormat(ContentFormat contentFormat)
    {
        this.contentFormat = contentFormat;
    }

    public void setDocbaseObjectType(String docbaseObjectType)
    {
        this.docbaseObjectType = docbaseObjectType;
    }

    /**
     * Creates an object of the set type named objectName in the folder at folderPath, with file as
     * its content, and saves it.
     * @throws NotExistException when no folder is at folderPath
     */
    public IDfSysObject importFile(DocbasePath folderPath, File file, String objectName)
        throws NotExistException, DfException
    {
        IDfSysObject sysObject = newSysObject(folderPath, objectName);
        sysObject.setContentType(getFormatName(contentFormat, file));
        sysObject.setFile(file.getAbsolutePath());
        if (xmlApplicationName != null && xmlApplicationName.length() > 0
            && !xmlApplicationName.equalsIgnoreCase(XmlApplicationTask.IGNORE)) {
            sysObject.setString(XmlApplicationTask.XML_APPLICATION_ATTR, xmlApplicationName);
        }
        sysObject.save();
        return sysObject;
    }

    /**
     * @return a new, unsaved object of the set type, named and linked into the folder at folderPath.
     */
    IDfSysObject newSysObject(DocbasePath folderPath, String objectName)
        throws NotExistException, DfException
    {
        IDfSysObject folder = getSysObject(folderPath, "dm_folder");
        IDfSysObject sysObject = (IDfSysObject)session.newObject(docbaseObjectType);
        sysObject.setObjectName(objectName);
        sysObject.link(folder.getObjectId().getId());
        return sysObject;
    }

    /**
     * Checks the object out to the session's user unless it already is checked out.
     */
    public void lock(IDfSysObject sysObject) throws DfException
    {
        if (!isLocked(sysObject)) {
            sysObject.checkout();
        }
    }

    /**
     * Saves a checked out object, which releases its lock.
     */
    public void unlock(IDfSysObject sysObject) throws DfException
    {
        if (isLocked(sysObject)) {
            sysObject.save();
        }
    }
}
