package com.seldevia.app.dbtask;

import com.seldevia.app.dbtask.exceptions.NotCheckedOutException;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfVersionPolicy;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.File;

/**
 * Checks in new content for a checked out object.
 */
public class CheckinTask extends SysObjectTask
{
    private CheckinVersion version = CheckinVersion.VERSION_NOT_SET;
    private SymbolicVersionsList versionLabels;
    private boolean retainLock;

    public CheckinTask(IDfSession session)
    {
        super(session);
    }

    public void setVersion(CheckinVersion version)
    {
        this.version = version;
    }

    /**
     * @param versionLabels the symbolic labels of the new version; null for none
     */
    public void setVersionLabels(SymbolicVersionsList versionLabels)
    {
        this.versionLabels = versionLabels;
    }

    /**
     * @param retainLock whether the new version stays checked out
     */
    public void setRetainLock(boolean retainLock)
    {
        this.retainLock = retainLock;
    }

    /**
     * Checks in content as the new content of the object with the given id.
     * @return the new version; for SAME_VERSION the object itself
     * @throws NotCheckedOutException when the object is not checked out
     */
    public IDfSysObject checkin(String id, File content) throws NotCheckedOutException, DfException
    {
        IDfSysObject sysObject = getSysObject(id);
        if (!isLocked(sysObject)) {
            throw new NotCheckedOutException(toNameIdNType(sysObject) + " is not checked out.");
        }
        sysObject.setFile(content.getAbsolutePath());
        String symbolicLabels = versionLabels == null ? "" : versionLabels.toString();

        if (version == CheckinVersion.SAME_VERSION) {
            if (symbolicLabels.length() > 0) {
                sysObject.mark(symbolicLabels);
            }
            if (retainLock) {
                sysObject.saveLock();
            } else {
                sysObject.save();
            }
            return sysObject;
        }

        IDfVersionPolicy policy = sysObject.getVersionPolicy();
        String numericLabel = null;
        if (version == CheckinVersion.NEXT_MINOR) {
            numericLabel = policy.getNextMinorLabel();
        } else if (version == CheckinVersion.NEXT_MAJOR) {
            numericLabel = policy.getNextMajorLabel();
        } else if (version == CheckinVersion.BRANCH_VERSION) {
            numericLabel = policy.getBranchLabel();
        }
        StringBuffer labels = new StringBuffer();
        if (numericLabel != null) {
            labels.append(numericLabel);
        }
        if (symbolicLabels.length() > 0) {
            if (labels.length() > 0) {
                labels.append(",");
            }
            labels.append(symbolicLabels);
        }
        IDfId newId = sysObject.checkin(retainLock, labels.toString());
        return getSysObject(newId.getId());
    }
}
