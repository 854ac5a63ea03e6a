package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

/**
 * Links objects into folders.
 */
public class FolderLink extends SysObjectTask
{
    public FolderLink(IDfSession session)
    {
        super(session);
    }

    /**
     * Links the object into the folder and saves it, keeping its lock. An object already in the
     * folder is left as it is.
     */
    public void link(IDfSysObject sysObject, IDfFolder folder) throws DfException
    {
        String folderId = folder.getObjectId().getId();
        int count = sysObject.getValueCount("i_folder_id");
        for (int i = 0; i < count; i++) {
            if (folderId.equals(sysObject.getRepeatingString("i_folder_id", i))) {
                return;
            }
        }
        sysObject.link(folderId);
        saveKeepingLock(sysObject);
    }
}
