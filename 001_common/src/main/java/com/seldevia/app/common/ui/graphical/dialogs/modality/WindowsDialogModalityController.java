package com.seldevia.app.common.ui.graphical.dialogs.modality;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Attach only to BaseDialogImpl windows: windowOpened casts its source. The dialog twin of
 * WindowsFrameModalityController; dialogs are modal by themselves, so closing needs no handling.
 */
public class WindowsDialogModalityController implements WindowListener {

    public WindowsDialogModalityController() {
        super();
    }

    public void windowOpened(WindowEvent e) {
        toFront( (BaseDialogImpl) e.getSource());
    }

    public void windowClosing(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowActivated(WindowEvent e) {}

    public void windowDeactivated(WindowEvent e) {}

    /**
     * The native handle is looked up by window and title, so the dialog's title must be set by
     * the time it opens.
     */
    private void toFront(BaseDialogImpl dialog) {
        if ( dialog.isAlwaysOnTop() ) {
            int hwnd = WindowUtil.getHwnd(dialog, dialog.getTitle());
            WindowUtil.WindowAlwaysOnTop( hwnd, true);
        }
    }

}
