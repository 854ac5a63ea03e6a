package com.seldevia.app.dbtask;

/**
 * The name of a docbase content format (a dm_format name). The name may be null when it is unknown.
 */
public class ContentFormat
{
    public static final String POSTSCRIPT_FORMAT = "ps";

    private final String name;

    public ContentFormat(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * True against another ContentFormat or a String with the same format name.
     */
    public boolean equals(Object other)
    {
        String otherName;
        if (other instanceof ContentFormat) {
            otherName = ((ContentFormat)other).name;
        } else if (other instanceof String) {
            otherName = (String)other;
        } else {
            return false;
        }
        return name == null ? otherName == null : name.equals(otherName);
    }

    public int hashCode()
    {
        return name == null ? 0 : name.hashCode();
    }
}
