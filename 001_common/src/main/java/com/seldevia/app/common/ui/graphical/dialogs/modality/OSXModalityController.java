package com.seldevia.app.common.ui.graphical.dialogs.modality;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;
import com.seldevia.app.common.ui.graphical.dialogs.BaseFrameImpl;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Window listener that calls a native toFront whenever an always-on-top dialog or frame is opened,
 * activated, deactivated or restored. Loading this class fails if the native library cannot be
 * loaded.
 */
public class OSXModalityController implements WindowListener {

    public OSXModalityController() {
        super();
    }

    /**
     * One flag for every window this listener is attached to, so iconifying any of them suppresses
     * toFront for all frames.
     */
    private boolean m_iconified = false;

    static {
        System.loadLibrary("OXSModality");

    }

    public void windowOpened(WindowEvent e) {
        toFront(e.getSource());
    }

    public void windowClosing(WindowEvent e) {}

    public void windowActivated(WindowEvent e) {
        toFront(e.getSource());
    }

    public void windowDeactivated(WindowEvent e) {
        toFront(e.getSource());
    }

    public void windowIconified(WindowEvent e) {
        m_iconified = true;
    }

    /**
     * The flag is cleared before toFront so the frame check below lets the call through.
     */
    public void windowDeiconified(WindowEvent e) {
        m_iconified = false;
        toFront(e.getSource());
    }

    public void windowClosed(WindowEvent e) {}

    /**
     * Sources that are neither a BaseDialogImpl nor a BaseFrameImpl are ignored. Dialogs are
     * raised even while the flag is set; frames are not.
     */
    private void toFront(Object source) {
        if ( source instanceof BaseDialogImpl ) {
            BaseDialogImpl theDialog = (BaseDialogImpl) source;
            //This a default dialog
            //Is this dialog an always top dialog (ie is it a
            //modal dialog)
            if ( theDialog.isAlwaysOnTop() ) {
                toFront();
            }
        }
        else if ( source instanceof BaseFrameImpl ) {
            BaseFrameImpl theFrame = (BaseFrameImpl) source;
            //Is this frame an always top frame (ie is it a
            //modal frame)
            if ( theFrame.isAlwaysOnTop() ) {
                //If it is iconified dont do anything
                if ( !m_iconified ) {
                    toFront();
                }
            }
        }
    }

    /**
     * Takes no window argument; the Java side only decides whether to call it.
     */
    private native void toFront();

}
