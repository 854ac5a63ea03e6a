/*
 * Adds local files as renditions of an object, in the format each file names or one looked up by
 * its file extension. No save is made by this class itself.
 */
package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.util.List;

/**
 * Adds renditions to saved objects.
 */
public class RenditionAdd extends SysObjectTask
{
    public RenditionAdd(IDfSession session)
    {
        super(session);
    }

    public void addRendition(IDfSysObject sysObject, RenditionFile rendition) throws DfException
    {
        // Passing the absolute path lets the file be found whatever the working directory is.
        sysObject.addRendition(rendition.getLocalFile().getAbsolutePath(),
            getFormatName(rendition.getFormat(), rendition.getLocalFile()));
    }

    /**
     * @param renditions RenditionFile elements, added in order
     */
    public void addRenditions(IDfSysObject sysObject, List renditions) throws DfException
    {
        for (int i = 0; i < renditions.size(); i++) {
            addRendition(sysObject, (RenditionFile)renditions.get(i));
        }
    }
}
