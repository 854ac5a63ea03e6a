package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.util.List;

/**
 * Replaces the content of saved objects, format by format.
 */
public class RenditionReplace extends RenditionAdd
{
    public RenditionReplace(IDfSession session)
    {
        super(session);
    }

    /**
     * A file in the object's primary format replaces the primary content; otherwise it replaces
     * the rendition of its format, or is added when there is none.
     */
    public void replaceRendition(IDfSysObject sysObject, RenditionFile rendition) throws DfException
    {
        String path = rendition.getLocalFile().getAbsolutePath();
        String format = getFormatName(rendition.getFormat(), rendition.getLocalFile());
        if (format.equals(sysObject.getContentType())) {
            sysObject.setFile(path);
            saveKeepingLock(sysObject);
            return;
        }
        if (hasRendition(sysObject, format)) {
            sysObject.removeRendition(format);
        }
        sysObject.addRendition(path, format);
    }

    /**
     * @param renditions RenditionFile elements, replaced in order
     */
    public void replaceRenditions(IDfSysObject sysObject, List renditions) throws DfException
    {
        for (int i = 0; i < renditions.size(); i++) {
            replaceRendition(sysObject, (RenditionFile)renditions.get(i));
        }
    }

    private boolean hasRendition(IDfSysObject sysObject, String format) throws DfException
    {
        IDfCollection collection = sysObject.getRenditions("rendition, full_format");
        try {
            while (collection.next()) {
                if (collection.getInt("rendition") != 0 && format.equals(collection.getString("full_format"))) {
                    return true;
                }
            }
        } finally {
            collection.close();
        }
        return false;
    }
}
