package com.seldevia.app.dbtask;

import java.io.File;

/**
 * A local file to be stored as a rendition in the given format.
 */
public class RenditionFile
{
    private final File localFile;
    private final ContentFormat format;

    public RenditionFile(File localFile, ContentFormat format)
    {
        this.localFile = localFile;
        this.format = format;
    }

    public File getLocalFile()
    {
        return localFile;
    }

    public ContentFormat getFormat()
    {
        return format;
    }
}
