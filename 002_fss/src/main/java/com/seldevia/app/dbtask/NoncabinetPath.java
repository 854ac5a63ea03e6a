package com.seldevia.app.dbtask;

/**
 * The path of an object inside a folder or cabinet, so it has at least two segments.
 */
public class NoncabinetPath extends DocbasePath
{
    public NoncabinetPath(DocbasePath path)
    {
        super(path.getName());
        checkSegments();
    }

    public NoncabinetPath(DocbasePath folder, String name)
    {
        super(folder, name);
        checkSegments();
    }

    private void checkSegments()
    {
        if (getSegmentCount() < 2) {
            throw new IllegalArgumentException("Not a path inside a folder: " + getName());
        }
    }
}
