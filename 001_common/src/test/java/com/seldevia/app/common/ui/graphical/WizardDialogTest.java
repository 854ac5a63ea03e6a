/*
 * Opens a non-modal two-page wizard on the event dispatch thread and drives it by clicking its
 * buttons, which are found by their English labels. After each click it checks the current page
 * name and the state of the buttons. A navigation listener records each next, back and finished
 * event in myEvents, and the last assertion checks their order once the Swing work is done. The
 * pages are Page panels that can always move forward and can move backward everywhere but on the
 * first page; their texts come from the WizardTestResources bundle.
 */
package com.seldevia.app.common.ui.graphical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.seldevia.app.common.ui.graphical.dialogs.wizard.AbstractBaseWizardPanel;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.WizardDialog;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.WizardSequenceManager;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationAdapter;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationEvent;

/** A two-page wizard dialog opened on screen and stepped through with its buttons. */
public class WizardDialogTest {

    private static final String BUNDLE = "com.seldevia.app.common.ui.graphical.WizardTestResources";

    /**
     * The listener fills this on the event thread and the test thread reads it after invokeAndWait
     * returns; Vector's methods are synchronized.
     */
    private final Vector myEvents = new Vector();

    @Test
    public void stepsThroughItsPagesAndFinishes() throws Exception {
        // A one-element array lets the anonymous Runnable hand the new dialog back, since it can
        // only capture final locals.
        final TestWizard[] theWizard = new TestWizard[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                theWizard[0] = new TestWizard();
                // Non-modal, so open returns to the Runnable instead of holding the event thread
                // until the dialog closes.
                theWizard[0].setModal(false);
                theWizard[0].open();
            }
        });
        final TestWizard theDialog = theWizard[0];
        // All checks and clicks run on the event thread, and doClick fires the button's action
        // there synchronously, so each assertion sees the effect of the click just before it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                assertTrue(theDialog.isShowing());
                assertEquals("first", theDialog.getManager().getCurrent());
                // On the first page Back is hidden, not only disabled.
                assertFalse(button(theDialog, "< Back").isVisible());

                button(theDialog, "Next >").doClick();
                assertEquals("second", theDialog.getManager().getCurrent());
                assertTrue(button(theDialog, "< Back").isVisible());
                assertTrue(button(theDialog, "Finish").isEnabled());

                button(theDialog, "< Back").doClick();
                assertEquals("first", theDialog.getManager().getCurrent());

                button(theDialog, "Next >").doClick();
                button(theDialog, "Finish").doClick();
                // Finish hides the dialog; dispose then releases its native window resources.
                assertFalse(theDialog.isVisible());
                theDialog.dispose();
            }
        });
        // Each of the two Next clicks, the Back click and the Finish click fired exactly one
        // event, in the order of the clicks.
        assertEquals("[next, back, next, finished]", myEvents.toString());
    }

    /**
     * Depth-first search through nested containers for the first button whose text equals theText
     * exactly; it returns null when there is none, and the caller then fails with a
     * NullPointerException.
     */
    private static AbstractButton button(Container theParent, String theText) {
        Component[] theChildren = theParent.getComponents();
        for (int i = 0; i < theChildren.length; i++) {
            if (theChildren[i] instanceof AbstractButton && theText.equals(((AbstractButton) theChildren[i]).getText())) {
                return (AbstractButton) theChildren[i];
            }
            if (theChildren[i] instanceof Container) {
                AbstractButton theButton = button((Container) theChildren[i], theText);
                if (theButton != null) {
                    return theButton;
                }
            }
        }
        return null;
    }

    private class TestWizard extends WizardDialog {

        TestWizard() {
            super(Locale.ENGLISH);
            // A wizard's own sequence manager, installed after construction, runs its pages
            setManager(new WizardSequenceManager());
            // The names given here are what getCurrent reports, as the assertions on "first" and
            // "second" show.
            addPanel("first", new Page(this, "First", true));
            addPanel("second", new Page(this, "Second", false));
            addNavigationListener(new WizardNavigationAdapter() {
                public void wizardNext(WizardNavigationEvent e) {
                    myEvents.addElement("next");
                }
                public void wizardBack(WizardNavigationEvent e) {
                    myEvents.addElement("back");
                }
                public void wizardFinished(WizardNavigationEvent e) {
                    myEvents.addElement("finished");
                }
            });
        }

        /**
         * The wizard and its pages read their texts from the same test bundle.
         */
        protected String getResourceBundleName() {
            return BUNDLE;
        }

        protected Locale getDialogLocale() {
            return Locale.ENGLISH;
        }
    }

    private static class Page extends AbstractBaseWizardPanel {

        /**
         * theName picks the bundle keys, so "First" gives the keys FirstHeader and
         * FirstDescription.
         */
        Page(WizardDialog theWizard, String theName, boolean isFirst) {
            super(theWizard, theName + "Header", theName + "Description", BUNDLE, Locale.ENGLISH);
            // Forward moves are always allowed; backward moves only when the page is not the
            // first.
            myPanelCanMoveForward = true;
            myPanelCanMoveBackward = !isFirst;
            // The header built from the bundle texts is the panel's only content.
            add(buildHeader());
        }
    }
}
