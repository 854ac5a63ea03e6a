// Stand-in for JGoodies UIF-extras' HeaderPanel: a dialog header with a title, a description and an optional icon.
package com.jgoodies.uifextras.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.text.JTextComponent;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.uifextras.util.UIFactory;

public class HeaderPanel extends JPanel {

    public static final ConstantSize DEFAULT_MINIMUM_WIDTH = new ConstantSize(300, ConstantSize.PIXEL);

    public static final ConstantSize DEFAULT_MINIMUM_HEIGHT = new ConstantSize(60, ConstantSize.PIXEL);

    public HeaderPanel(String theTitle, String theDescription) {
        this(theTitle, theDescription, null);
    }

    public HeaderPanel(String theTitle, String theDescription, Icon theIcon) {
        this(theTitle, theDescription, theIcon, DEFAULT_MINIMUM_WIDTH, DEFAULT_MINIMUM_HEIGHT);
    }

    public HeaderPanel(String theTitle, String theDescription, Icon theIcon,
                       ConstantSize theMinimumWidth, ConstantSize theMinimumHeight) {
        this(theTitle, theDescription, theIcon, null, theMinimumWidth, theMinimumHeight);
    }

    /**
     * @param theBackground component painted behind the header's text and icon (may be null)
     */
    public HeaderPanel(String theTitle, String theDescription, Icon theIcon, JComponent theBackground,
                       ConstantSize theMinimumWidth, ConstantSize theMinimumHeight) {
        super(new BorderLayout());

        JLabel theTitleLabel = createTitleLabel();
        theTitleLabel.setText(theTitle);
        JTextComponent theDescriptionArea = createDescriptionArea();
        theDescriptionArea.setText(theDescription);

        JPanel theText = new JPanel(new BorderLayout(0, 4));
        theText.setOpaque(false);
        theText.add(theTitleLabel, BorderLayout.NORTH);
        theText.add(theDescriptionArea, BorderLayout.CENTER);

        JComponent theBody = theBackground != null ? theBackground : new JPanel();
        theBody.setLayout(new BorderLayout(8, 0));
        theBody.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
        theBody.add(theText, BorderLayout.CENTER);
        if (theIcon != null) {
            theBody.add(new JLabel(theIcon), BorderLayout.EAST);
        }
        add(theBody, BorderLayout.CENTER);
        add(new JSeparator(), BorderLayout.SOUTH);

        Dimension theMinimum = new Dimension(theMinimumWidth.getPixelSize(this), theMinimumHeight.getPixelSize(this));
        setMinimumSize(theMinimum);
        Dimension thePreferred = getPreferredSize();
        setPreferredSize(new Dimension(Math.max(thePreferred.width, theMinimum.width),
                                       Math.max(thePreferred.height, theMinimum.height)));
    }

    /** Creates the title label; the constructor sets its text. */
    protected JLabel createTitleLabel() {
        return new JLabel();
    }

    /** Creates the description area; the constructor sets its text. */
    protected JTextComponent createDescriptionArea() {
        return UIFactory.createWrappedMultilineLabel("");
    }
}
