package com.seldevia.app.common.ui.graphical.dialogs.wizard;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * A JPanel descendant that uses a DeckLayout to layout its sub panels.
 * In addition to managing the logical name to object mapping done by
 * the DeckLayout. This class also manages the sequential order of the
 * various sub panels.
 *
 * This panel is extremely useful for building wizard interfaces.
 *
 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.DeckLayout
 */
public class DeckPanel extends JPanel {

    /**
     * Constructs a new DeckPanel giving the specified ISequenceManager
     * control of the underlying layout.
     *
     * @param theSequenceManager The manager to be used to control the layout.
     */
    public DeckPanel(ISequenceManager theSequenceManager) {

        // The layout is kept so that named lookups and show calls reach the same instance that
        // arranges the panels.
        setLayout(myLayout = new DeckLayout());
        mySequenceManager = theSequenceManager;
    }

    /**
     * Gives the specified ISequenceManager control of the underlying layout.
     *
     * @param theSequenceManager The manager to be used to control the layout.
     */
    public void setSequenceManager(ISequenceManager theSequenceManager) {
        mySequenceManager = theSequenceManager;
    }

    /**
     * Add a new panel to this container. If this is not the first panel
     * in the container, the newly added panel is added to the end of the
     * panel swquence. If it is the first panel int the container, it is
     * set as both the first panel and the current panel in the sequence
     * manager.
     *
     * @param theName The name by which to refer to the panel.
     * @param thePanel The Component to add with the given name.
     */
    public void addPanel(String theName, Component thePanel) {

        // The index of the last panel added, -1 before any. It assumes the container's children
        // were all added through this method.
        if (myIndex < 0) {

            mySequenceManager.setFirst(theName);
            mySequenceManager.setCurrent(theName);
        }
        else {
            // Links the new panel back to the panel added just before it. This runs before add so
            // the index still names that panel.
            mySequenceManager.setPrevious(theName, getName(myIndex));
        }

        add(theName, thePanel);
        myIndex++;
    }

    /**
     * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.DeckLayout#getIndex
     */
    public int getIndex(String theName) {
        return myLayout.getIndex(this, theName);
    }

    /**
     * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.DeckLayout#getName
     */
    public String getName(int theIndex) {
        return myLayout.getName(this, theIndex);
    }

    /**
     * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.DeckLayout#getComponent
     */
    public Component getComponent(String theName) {
        return(myLayout.getComponent(theName));
    }

    /**
     * Retrieves the name of the first panel in the sequence.
     *
     * @return The logical name of the first panel.
     */
    public String getFirst() {
        return mySequenceManager.getFirst();
    }

    /**
     * Shows the panel currently set as first in the sequence.
     * The given name is not used.
     *
     * @param theName The logical name of a panel.
     */
    public void setFirst(String theName) {

        setPanel(getFirst());
    }

    /**
     * Retrieves the name of the currently visible panel.name.
     *
     * @return The logical name of the current visibble panel.
     */
    public String getCurrent() {
        return mySequenceManager.getCurrent();
    }

    /**
     * Determines if  the panel whose logical name is passed
     * in is last in the sequence of panels in this container.
     *
     * @param theName The name of the panel to check.
     *
     * @return true, if the panel is last in the sequence. false if not.
     */
    public boolean isLast(String theName) {

        // The end of the sequence is marked by END_OF_SEQ_NAME; the panel is last when its next
        // name equals that constant.
        return (mySequenceManager.getNext(theName).equals(ISequenceManager.END_OF_SEQ_NAME));
    }

    /**
     * Retrieves the name of the next panel in the sequence.
     *
     * @return The logical name of the next panel.
     */
    public String getNext() {
        return mySequenceManager.getNext(getCurrent());
    }

    /**
     * Retrieves the name of the previous panel in the sequence.
     *
     * @return The logical name of the previous panel.
     */
    public String getPrevious() {
        return mySequenceManager.getPrevious(getCurrent());
    }

    /**
     * Shows the panel whose logical name is passed in.
     * Does nothing for the end-of-sequence name.
     *
     * @param theName The name of the panel to show.
     */
    public void setPanel(String theName) {

        // The sequence manager is updated before the layout, so getCurrent reports the new name
        // even though the layout ignores names it does not know.
        if (theName.equals(ISequenceManager.END_OF_SEQ_NAME)) {
            return;
        }

        mySequenceManager.setCurrent(theName);
        myLayout.show(this, theName);
    }

    private DeckLayout myLayout;
    private int myIndex = -1;
    private ISequenceManager mySequenceManager;
}
