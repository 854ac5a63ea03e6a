package com.seldevia.app.common.ui.console.widgets;

/**
 * Collection of common constants used for attributes of
 * tools and widgets run from the command line.
 */
public interface CommandLineConstants {
    /** Command line flag that indicates that a tool should output verbose messages */
    public static final String VERBOSE_FLAG = "-v";
}
