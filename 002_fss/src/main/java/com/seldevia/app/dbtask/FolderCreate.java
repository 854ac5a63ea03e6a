package com.seldevia.app.dbtask;

import com.seldevia.app.dbtask.exceptions.NotExistException;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

/**
 * Creates folders, and cabinets for paths at the docbase root.
 */
public class FolderCreate extends SysObjectTask
{
    private static final String FOLDER_TYPE = "dm_folder";
    private static final String CABINET_TYPE = "dm_cabinet";

    private String folderObjectType = FOLDER_TYPE;

    public FolderCreate(IDfSession session)
    {
        super(session);
    }

    public void setFolderObjectType(String folderObjectType)
    {
        this.folderObjectType = folderObjectType;
    }

    /**
     * @return whether a folder (or cabinet) is at path.
     */
    public boolean existAsFolder(DocbasePath path) throws DfException
    {
        return session.getObjectByPath(path.getName()) instanceof IDfFolder;
    }

    /**
     * Creates and saves a folder of the set type at path, in the folder that holds path. At the
     * docbase root a cabinet is created instead of a plain folder.
     * @throws NotExistException when the folder to hold it does not exist
     */
    public IDfFolder create(DocbasePath path) throws NotExistException, DfException
    {
        DocbasePath parentPath = path.getParentPath();
        IDfFolder folder;
        if (parentPath.isRoot()) {
            String type = FOLDER_TYPE.equals(folderObjectType) ? CABINET_TYPE : folderObjectType;
            folder = (IDfFolder)session.newObject(type);
        } else {
            IDfSysObject parent = getSysObject(parentPath, FOLDER_TYPE);
            folder = (IDfFolder)session.newObject(folderObjectType);
            folder.link(parent.getObjectId().getId());
        }
        folder.setObjectName(path.getLastName());
        folder.save();
        return folder;
    }
}
