package com.seldevia.app.common.ui.graphical.dialogs.wizard;

/**
 * Objects that implement this interface can be hooked to
 * a DeckPanel to directly control the sequence of panels
 * being shown in that container.
 * Each panel that is part of the container is linked to
 * a previous and next panel within the container, thus
 * providing a mechanism to dictate the flow of panels.
 *
 */
public interface ISequenceManager {

    /*
     * The special name used to denote the end of a sequence.
     */
    public static final String END_OF_SEQ_NAME = "";

    /**
     * Retrieves the name of the first panel in the sequence.
     *
     * @return The logical name of the first panel.
     */
    public abstract String getFirst();

    /**
     * Sets the first panel in the sequence to be the panel
     * with the given name.
     *
     * @param theName The logical name of the panel to be set as first.
     */
    public abstract void setFirst(String theName);

    /**
     * Retrieves the name of the currently visible panel.name.
     *
     * @return The logical name of the current visibble panel.
     */
    public abstract String getCurrent();

    /**
     * Sets the given panels to be the current one.
     *
     * @param theName The name of the panel to set as the current one.
     */
    public abstract void setCurrent(String theName);

    /**
     * Retrieves the name of the next panel in the sequence.
     *
     * @return The logical name of the next panel.
     */
    public abstract String getNext(String theCurrent);

    /**
     * Sets the name of the next panel following the current
     * one being passed.
     *
     * @param theCurrent The name of the current panel.
     * @param theNext The name of the next panel in the sequence.
     */
    public abstract void setNext(String theCurrent, String theNext);

    /**
     * Retrieves the name of the previous panel in the sequence.
     *
     * @return The logical name of the previous panel.
     */
    public abstract String getPrevious(String theCurrent);

    /**
     * Sets the name of the previous panel preceding the current one
     * being passed.
     *
     * @param theCurrent The name of the current panel.
     * @param theNext The name of the previous panel.
     */
    public abstract void setPrevious(String theCurrent, String theNext);

}
