// Stand-in for JGoodies UIF's UIFFocusTraversalPolicy: the layout policy with a chosen first component.
package com.jgoodies.uif.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

public class UIFFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

    private final Component myInitialComponent;

    public UIFFocusTraversalPolicy(Component theInitialComponent) {
        myInitialComponent = theInitialComponent;
    }

    public Component getInitialComponent(java.awt.Window theWindow) {
        if (myInitialComponent != null && myInitialComponent.isShowing() && accept(myInitialComponent)) {
            return myInitialComponent;
        }
        return super.getInitialComponent(theWindow);
    }

    public Component getDefaultComponent(Container theRoot) {
        if (myInitialComponent != null && myInitialComponent.isShowing() && accept(myInitialComponent)) {
            return myInitialComponent;
        }
        return super.getDefaultComponent(theRoot);
    }
}
