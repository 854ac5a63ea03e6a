package com.seldevia.app.dbtask;

/**
 * Which version number a checkin gives the new content.
 */
public final class CheckinVersion
{
    /** No choice was made; the repository's default (the next minor version, or a branch). */
    public static final CheckinVersion VERSION_NOT_SET = new CheckinVersion();
    public static final CheckinVersion NEXT_MINOR = new CheckinVersion();
    public static final CheckinVersion NEXT_MAJOR = new CheckinVersion();
    /** The content replaces that of the checked out version, which keeps its number. */
    public static final CheckinVersion SAME_VERSION = new CheckinVersion();
    /** A new version on a branch of the checked out version. */
    public static final CheckinVersion BRANCH_VERSION = new CheckinVersion();

    private CheckinVersion()
    {
    }
}
