/*
 * Stacks named components in one container so that normally one card is visible and enabled,
 * filling the area inside the insets and gaps. Components register under a String constraint in a
 * name table, and each one added while the table is non-empty is deactivated at once. Navigation
 * takes the first visible child in container order as the current card, deactivates it, activates
 * another child by position or name, and revalidates so the new card gets bounds. Preferred and
 * minimum sizes use the largest child in each direction.
 */
package com.seldevia.app.common.ui.graphical.dialogs.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class DeckLayout implements LayoutManager2, Serializable {

    /**
     * Gap kept on each side between the insets and the card; every size and bounds computation
     * counts it twice.
     */
    private int myHGap;
    private int myVGap;
    /**
     * Maps each constraint name to its component; a repeated name replaces the earlier entry,
     * leaving the older component in the container but unreachable by name.
     */
    private Hashtable myComponentsTable = new Hashtable();
    /**
     * When true, next from the last child goes to index 0 and previous from index 0 goes to the
     * last child; when false both stop and return the current index.
     */
    private boolean myComponentsWrap = false;

    /**
    * Prefer using one of the other constructors which allows control
    * over custom horizontal and vertical offsets using <code>
    * setHGap()</code> and <code>setVGap()</code> methods.
    */
    public DeckLayout() {
        this(0, 0, false);
    }

    /**
    * The wrap parameter specifies whether the last card should be followed by
    * the first one and vice versa or not.
    *
    */
    public DeckLayout(boolean theComponentsWrap) {
        this(0, 0, theComponentsWrap);
    }

    /**
    * @param theHGap the horizontal offset( same as setHGap() )
    * @param theVGap the vertical offset( same as setVGap() )
    * @see #setHGap
    * @see #setVGap
    */
    public DeckLayout(int theHGap,
                      int theVGap) {
        this(theHGap, theVGap, false);
    }

    public DeckLayout(int theHGap,
                      int theVGap, boolean theComponentsWrap) {

        setHGap(theHGap);
        setVGap(theVGap);
        myComponentsWrap = theComponentsWrap;
    }

    public int getHGap() {
        return myHGap;
    }

    public void setHGap(int theHGap) {
        myHGap = theHGap;
    }

    public int getVGap() {
        return myVGap;
    }

    public void setVGap(int theVGap) {
        myVGap = theVGap;
    }

    public Dimension maximumLayoutSize(Container theTarget) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container theTarget) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container theTarget) {
        return 0.5f;
    }

    /**
     * Nothing to discard: no sizes are cached, because the size methods recompute from the
     * children on every call.
     */
    public void invalidateLayout(Container theTarget) {}

    public void addLayoutComponent(String theName,
                                   Component theComponent) {

        // Navigation by name goes through the table, so a name is required; a null constraint from
        // the other overload also ends here.
        if (theName == null) {
            throw new IllegalArgumentException("Component must have a name");
        }

        // A component added while the table is empty keeps its state; each later one is made
        // invisible and disabled with all its descendants, so adding cards leaves the displayed
        // one alone.
        if (myComponentsTable.size() > 0) {
            setActive(theComponent, false);
        }

        myComponentsTable.put(theName, theComponent);
    }

    public void addLayoutComponent(Component theComponent,
                                   Object theConstraints) {

        // Any non-String constraint is refused here; null passes this test and is refused by the
        // name check in the String overload.
        if ( (! (theConstraints instanceof String)) && (theConstraints != null)) {
            throw new IllegalArgumentException(
                "Cannot add to layout: constraint must be a string");
        }

        addLayoutComponent((String)theConstraints, theComponent);
    }

    public void removeLayoutComponent(Component theComponent) {

        // Matches by identity and removes only the first name found; an unregistered component
        // leaves the table unchanged, and no other card is activated in place of a removed one.
        Enumeration theEnum = myComponentsTable.keys();

        while (theEnum.hasMoreElements()) {

            String theKey = (String)theEnum.nextElement();

            if (myComponentsTable.get(theKey) == theComponent) {
                myComponentsTable.remove(theKey);
                return;
            }
        }

    }

    /**
     * Takes the largest preferred width and largest preferred height over all children, hidden or
     * not, so any card fits. Example: children 200x100 and 150x300, insets 5 on every side, hgap
     * 10, vgap 4 give 5+5+200+20 = 230 by 5+5+300+8 = 318.
     */
    public Dimension preferredLayoutSize(Container theParent) {

        Insets theInsets = theParent.getInsets();
        int theNumberOfComps = theParent.getComponentCount();
        int theWidth = 0;
        int theHeight = 0;

        for (int i = 0; i < theNumberOfComps; i++) {

            Component theComponent = theParent.getComponent(i);
            Dimension theDimension = theComponent.getPreferredSize();

            if (theDimension.width > theWidth) {
                theWidth = theDimension.width;
            }

            if (theDimension.height > theHeight) {
                theHeight = theDimension.height;
            }
        }

        return new Dimension(theInsets.left + theInsets.right + theWidth +
                             myHGap * 2,
                             theInsets.top + theInsets.bottom + theHeight +
                             myVGap * 2);
    }

    /**
     * Same computation as preferredLayoutSize with minimum sizes; an empty container yields just
     * the insets plus twice each gap.
     */
    public Dimension minimumLayoutSize(Container theParent) {

        Insets theInsets = theParent.getInsets();
        int theNumberOfComps = theParent.getComponentCount();
        int theWidth = 0;
        int theHeight = 0;

        for (int i = 0; i < theNumberOfComps; i++) {

            Component theComponent = theParent.getComponent(i);
            Dimension theDimension = theComponent.getMinimumSize();

            if (theDimension.width > theWidth) {
                theWidth = theDimension.width;
            }

            if (theDimension.height > theHeight) {
                theHeight = theDimension.height;
            }
        }

        return new Dimension(theInsets.left + theInsets.right + theWidth +
                             myHGap * 2,
                             theInsets.top + theInsets.bottom + theHeight +
                             myVGap * 2);
    }

    public void layoutContainer(Container theParent) {

        Insets theInsets = theParent.getInsets();
        int theNumberOfComps = theParent.getComponentCount();

        for (int i = 0; i < theNumberOfComps; i++) {

            Component theComponent = theParent.getComponent(i);

            // Hidden cards are skipped and keep their old bounds, which is why each navigation
            // method calls validate after activating a card.
            if (theComponent.isVisible()) {

                // Each visible card gets the whole inner area. Example: a 400x300 parent with zero
                // insets, hgap 10 and vgap 5 places the card at (10,5) sized 380x290.
                int theXCoord = myHGap + theInsets.left;
                int theYCoord = myVGap + theInsets.top;
                int theWidth = theParent.getSize().width -
                               (myHGap * 2 + theInsets.left + theInsets.right);
                int theHeight = theParent.getSize().height -
                                (myVGap * 2 + theInsets.top + theInsets.bottom);

                theComponent.setBounds(theXCoord, theYCoord, theWidth,
                                       theHeight);
            }
        }
    }

    /**
     * Every navigation method calls this first and throws IllegalArgumentException unless the
     * parent's layout manager is this very instance.
     */
    private void checkLayout(Container theParent) {

        if (theParent.getLayout() != this) {
            throw new IllegalArgumentException("Wrong parent for DeckLayout");
        }
    }

    /**
     * Recurses into every descendant so that controls inside a hidden card are disabled as well as
     * invisible.
     */
    private void setActive(Component c, boolean on) {

        c.setVisible(on);
        c.setEnabled(on);

        if (c instanceof Container) {

            Container cnt = (Container) c;
            int n = cnt.getComponentCount();

            for (int i = 0; i < n; i++) {
                setActive(cnt.getComponent(i), on);
            }
        }
    }

    public void first(Container theParent) {

        // The AWT tree lock keeps the child list from changing between counting the children and
        // switching cards.
        synchronized (theParent.getTreeLock()) {

            checkLayout(theParent);
            int theNumberOfComps = theParent.getComponentCount();

            for (int i = 0; i < theNumberOfComps; i++) {

                Component theComponent = theParent.getComponent(i);

                // Only the first visible child is hidden; with no visible child the method returns
                // without showing anything.
                if (theComponent.isVisible()) {

                    setActive(theComponent, false);
                    // Index 0 is activated even when it is the child just hidden, so calling first
                    // on the first card leaves it shown.
                    theComponent = theParent.getComponent(0);
                    setActive(theComponent, true);
                    theParent.validate();

                    return;
                }
            }
        }
    }

    /**
    * @return index of new active component (user can decide what to do next).
    */
    public int next(Container theParent) {

        synchronized (theParent.getTreeLock()) {

            checkLayout(theParent);
            int theNumberOfComps = theParent.getComponentCount();

            for (int i = 0; i < theNumberOfComps; i++) {

                Component theComponent = theParent.getComponent(i);

                if (theComponent.isVisible()) {

                    // At the last child without wrap nothing changes and the current index comes
                    // back, which lets the caller detect the end.
                    if ( (i + 1 >= theNumberOfComps) && (!myComponentsWrap)) {
                        return i;
                    }

                    // Example: with three children and child 2 visible, wrap gives 0. With one
                    // child and wrap, that child is hidden and shown again.
                    int theIndex = ( (i + 1 < theNumberOfComps)) ? (i + 1) : 0;

                    setActive(theComponent, false);
                    theComponent = theParent.getComponent(theIndex);
                    setActive(theComponent, true);
                    theParent.validate();

                    return theIndex;
                }
            }
        }

        // Reached only when no child is visible, so nothing was switched.
        return -1;
    }

    public int previous(Container theParent) {

        synchronized (theParent.getTreeLock()) {

            checkLayout(theParent);
            int theNumberOfComps = theParent.getComponentCount();

            for (int i = 0; i < theNumberOfComps; i++) {

                Component theComponent = theParent.getComponent(i);

                if (theComponent.isVisible()) {

                    // At index 0 without wrap the call changes nothing and returns 0.
                    if ( (i <= 0) && (!myComponentsWrap)) {
                        return i;
                    }

                    // Example: with three children, child 0 visible and wrap on, the previous
                    // index is 2.
                    int theIndex = (i > 0) ? (i - 1) : (theNumberOfComps - 1);

                    setActive(theComponent, false);
                    theComponent = theParent.getComponent(theIndex);
                    setActive(theComponent, true);
                    theParent.validate();

                    return theIndex;
                }
            }
        }

        return -1;
    }

    public void last(Container theParent) {

        synchronized (theParent.getTreeLock()) {

            checkLayout(theParent);
            int theNumberOfComps = theParent.getComponentCount();

            for (int i = 0; i < theNumberOfComps; i++) {

                Component theComponent = theParent.getComponent(i);

                if (theComponent.isVisible()) {

                    setActive(theComponent, false);
                    theComponent = theParent.getComponent(theNumberOfComps - 1);
                    setActive(theComponent, true);
                    theParent.validate();

                    return;
                }
            }
        }
    }

    public void show(Container theParent,
                     String theName) {

        synchronized (theParent.getTreeLock()) {

            checkLayout(theParent);

            Component theNextComp = (Component)myComponentsTable.get(theName);

            // Unknown names give null, and a card that is already visible is not hidden and
            // re-shown; both cases change nothing.
            if ( (theNextComp != null) && (!theNextComp.isVisible())) {

                int theNumberOfComps = theParent.getComponentCount();

                for (int i = 0; i < theNumberOfComps; i++) {

                    Component theComponent = theParent.getComponent(i);

                    if (theComponent.isVisible()) {

                        // Only the first visible child is hidden; if none is visible, the named
                        // card is still activated.
                        setActive(theComponent, false);
                        break;
                    }
                }

                setActive(theNextComp, true);
                theParent.validate();
            }
        }
    }

    public void show(Container theParent,
                     int theIndex) {

        synchronized (theParent.getTreeLock()) {

            checkLayout(theParent);
            int theNumberOfComps = theParent.getComponentCount();

            // An index outside 0 to count-1 is ignored.
            if ( (theIndex < 0) || (theIndex > theNumberOfComps - 1)) {
                return;
            }

            for (int i = 0; i < theNumberOfComps; i++) {

                Component theComponent = theParent.getComponent(i);

                // Unlike show by name, this switch needs some visible child; with all children
                // hidden the index is never activated.
                if (theComponent.isVisible()) {

                    setActive(theComponent, false);
                    theComponent = theParent.getComponent(theIndex);
                    setActive(theComponent, true);
                    theParent.validate();

                    return;
                }
            }
        }
    }

    public Component getComponent(String theName) {
        return (Component)myComponentsTable.get(theName);
    }

    public String getName(Container theParent,
                          int theIndex) {

        // Walks the keys and elements enumerations in step, relying on both to list entries in the
        // same order; returns null when the child at the index has no name.
        Component theComponent = theParent.getComponent(theIndex);
        Enumeration theKeys = myComponentsTable.keys();
        Enumeration theElements = myComponentsTable.elements();

        while (theElements.hasMoreElements()) {

            String theKey = (String)theKeys.nextElement();

            if (theComponent == (Component)theElements.nextElement()) {
                return theKey;
            }
        }

        return null;
    }

    public int getIndex(Container theParent,
                        String theName) {

        // An unknown name gives null, which matches no child, so the result is -1; a named
        // component that is not a child of this parent also gives -1.
        Component theComponent = getComponent(theName);
        int theNumberOfComps = theParent.getComponentCount();

        for (int i = 0; i < theNumberOfComps; i++) {

            if (theParent.getComponent(i) == theComponent) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Reports only the gaps, not the wrap flag or registered names.
     */
    public String toString() {
        return getClass().getName() + "[hgap=" + myHGap + ",vgap=" + myVGap +
               "]";
    }
}
