package com.seldevia.app.dbtask;

/**
 * An absolute path in a docbase, e.g. /Cabinet/Folder/name. The docbase name is not part of it.
 * "/" is the docbase root, the parent of the cabinets. Instances are immutable.
 */
public class DocbasePath
{
    private static final String SEPARATOR = "/";

    private final String path;

    /**
     * @param absPath a path starting with "/". A trailing "/" is dropped.
     */
    public DocbasePath(String absPath)
    {
        if (absPath == null || !absPath.startsWith(SEPARATOR)) {
            throw new IllegalArgumentException("Not an absolute docbase path: " + absPath);
        }
        String normalized = absPath;
        while (normalized.length() > 1 && normalized.endsWith(SEPARATOR)) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        path = normalized;
    }

    /**
     * The path of name inside parent.
     */
    public DocbasePath(DocbasePath parent, String name)
    {
        this(parent.isRoot() ? SEPARATOR + name : parent.getName() + SEPARATOR + name);
    }

    /**
     * @return the containing path; "/" for a cabinet and null for "/" itself.
     */
    public DocbasePath getParentPath()
    {
        if (isRoot()) {
            return null;
        }
        int lastSep = path.lastIndexOf(SEPARATOR);
        return new DocbasePath(lastSep == 0 ? SEPARATOR : path.substring(0, lastSep));
    }

    /**
     * @return the last segment, "" for "/".
     */
    public String getLastName()
    {
        return path.substring(path.lastIndexOf(SEPARATOR) + 1);
    }

    /**
     * @return the full path.
     */
    public String getName()
    {
        return path;
    }

    /**
     * @return the number of segments: 0 for "/", 1 for a cabinet.
     */
    public int getSegmentCount()
    {
        if (isRoot()) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < path.length(); i++) {
            if (path.charAt(i) == '/') {
                count++;
            }
        }
        return count;
    }

    public boolean isRoot()
    {
        return path.equals(SEPARATOR);
    }

    /**
     * @return the path in single quotes, for messages.
     */
    public String toQuoted()
    {
        return "'" + path + "'";
    }

    public String toString()
    {
        return path;
    }
}
