/*
 * Gives static access to two native calls from a library loaded once at class initialization; the
 * int that getHwnd returns is what WindowAlwaysOnTop takes.
 */
package com.seldevia.app.common.ui.graphical.dialogs.modality;

import java.awt.Window;

public final class WindowUtil {

    static {
        try {
            System.loadLibrary("WindowUtil");
        }
        catch ( Throwable e ) {
            System.out.println("Couldn't load WindowUTIL");
            e.printStackTrace();
        }
    }

    private WindowUtil() {
        super();
    }

    public static native void WindowAlwaysOnTop(int hwnd, boolean on_off);

    public static native int getHwnd(Window window, String title);
}
