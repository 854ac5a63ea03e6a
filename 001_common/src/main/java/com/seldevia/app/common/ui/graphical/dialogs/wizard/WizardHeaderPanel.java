package com.seldevia.app.common.ui.graphical.dialogs.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * Provides the UI representation of a wizard header. Handles
 * rendering the header title in boldface and the header
 * description in plain text.
 * <p>
 * While this component may be used as a stand-alone, it was 
 * designed primarily for use in conjunction with a 
 * <i>cards</i> 
 * {@link AbstractBaseWizardPanel wizard panel}. 
 * Each card represents the panel for one step within 
 * a multi-step wizard. 
 * </p>
 * 
 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.AbstractBaseWizardPanel
 */
public class WizardHeaderPanel extends JPanel
{
    /**
     * The header title text.
     */
    private String myHeaderText;
    /**
     * The header title description.
     */
    private String myHeaderDescription;

    /**
     * Constructs a header panel using the specified header title
     * and description.
     * @param theHeaderText the header title text
     * @param theHeaderDescription the header description, or <code>null</code> for none
     */
    public WizardHeaderPanel(String theHeaderText, String theHeaderDescription)
    {
        setLayout(new BorderLayout());

        myHeaderText = theHeaderText;
        myHeaderDescription = theHeaderDescription;
        add(buildHeaderTitle(), BorderLayout.NORTH);
        // With a null description, only the title is added and the CENTER region stays empty.
        if (myHeaderDescription != null)
        {
            add(buildHeaderDescription(), BorderLayout.CENTER);
        }
    }

    /**
     * Constructs the header title panel and returns the constructed component.
     * @return the constructed header title panel
     */
    private JComponent buildHeaderTitle()
    {
        JPanel theHeaderTitlePanel = new JPanel(new BorderLayout());
        // Only the title strip is white; the description panel keeps the default background.
        theHeaderTitlePanel.setBackground(Color.white);
        JLabel theTitleLabel = new JLabel(myHeaderText);
        // set the title font as boldface and two points larger
        Font theFont = theTitleLabel.getFont();
        // Keeps the font family but forces bold, discarding any other style. For example, a
        // 12-point plain font becomes 14-point bold.
        theTitleLabel.setFont(new Font(theFont.getName(), Font.BOLD, theFont.getSize() + 2));
        // 10-pixel padding on every side of the title text.
        theTitleLabel.setBorder(new EmptyBorder(10, 10, 10, 10));
        theHeaderTitlePanel.add(theTitleLabel, BorderLayout.CENTER);
        theHeaderTitlePanel.add(new JSeparator(), BorderLayout.SOUTH);
        return theHeaderTitlePanel;
    }

    /**
     * Constructs the header description panel and returns the constructed panel.
     * @return the constructed header description panel
     */
    private JComponent buildHeaderDescription()
    {
        JPanel theHeaderDescPanel = new JPanel(new BorderLayout());
        // Insets are top 15, left 10, bottom 5, right 15.
        theHeaderDescPanel.setBorder(new EmptyBorder(15, 10, 5, 15));

        // A plain-text JLabel does not wrap, so a long description stays on one line.
        JLabel theHeaderDescLabel = new JLabel(myHeaderDescription);

        theHeaderDescPanel.add(theHeaderDescLabel, BorderLayout.CENTER);
        return theHeaderDescPanel;
    }

}
