/*
 * A window listener for BaseFrameImpl sources. When a frame opens and reports always-on-top, it is
 * pinned on top through the two native calls in WindowUtil. When a modal frame is closing, it is
 * hidden through hideModal. The listener ignores every other window event.
 */
package com.seldevia.app.common.ui.graphical.dialogs.modality;

import com.seldevia.app.common.ui.graphical.dialogs.BaseFrameImpl;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class WindowsFrameModalityController implements WindowListener {

    public WindowsFrameModalityController() {
        super();
    }

    public void windowOpened(WindowEvent e) {
        // The cast throws ClassCastException if this listener is attached to a window that is not
        // a BaseFrameImpl.
        toFront( (BaseFrameImpl) e.getSource());
    }

    public void windowClosing(WindowEvent e) {
        BaseFrameImpl theFrame = (BaseFrameImpl) e.getSource();
        if ( theFrame.isModal() ) {
            theFrame.hideModal();
        }
    }

    public void windowClosed(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowActivated(WindowEvent e) {}

    public void windowDeactivated(WindowEvent e) {}

    private void toFront(BaseFrameImpl frame) {
        if ( frame.isAlwaysOnTop() ) {
            int hwnd = WindowUtil.getHwnd(frame, frame.getTitle());
            WindowUtil.WindowAlwaysOnTop( hwnd, true);
        }
    }

}
