// Stand-in for JGoodies UIF's CardPanel: a panel showing one named card at a time.
package com.jgoodies.uif.panel;

import java.awt.CardLayout;

import javax.swing.JPanel;

public class CardPanel extends JPanel {

    public CardPanel() {
        super(new CardLayout());
    }

    /** Shows the card added under the given name. */
    public void showCard(String theName) {
        ((CardLayout) getLayout()).show(this, theName);
    }
}
