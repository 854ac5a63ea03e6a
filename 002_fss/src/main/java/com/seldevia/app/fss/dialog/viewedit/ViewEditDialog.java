package com.seldevia.app.fss.dialog.viewedit;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Main ViewEdit dialog
 *
 */
public class ViewEditDialog extends BaseDialogImpl implements ActionListener
{
  // Static stuff -------------------------------------------------------------
  // the resource names used by this class
  private static final String RESOURCE_BUNDLE_NAME =
            "com.seldevia.app.fss.resources.ViewEditDialogResources";

  /**
   * These are the only values getResult returns besides null, so callers should compare against
   * these constants.
   */
  public static final String VIEW = "VIEW";
  public static final String EDIT = "EDIT";

  // Private Data -------------------------------------------------------------
  // the name of the document selected to be viewed/edited
  private String myDocumentName;

  // the view/edit buttons
  private JButton myViewButton;
  private JButton myEditButton;

  // the dialog result
  private String myResult;

  // Locale
  private Locale myLocale;

  // Constructors -------------------------------------------------------------
  /**
   * Constructor for the dialog
   *
   * @param theDocumentName    the name of the document selected for viewing/editing
   * @param theLocale          the locale
   */
  public ViewEditDialog(String theDocumentName,
                        Locale theLocale)
  {
    // set the document name
    myDocumentName = theDocumentName;

    // the locale
    myLocale = theLocale;

    // the dialog should always stay on top
    setAlwaysOnTop(true);

    // not resizable
    setResizable(false);

    // modal dialog
    setModal(true);

    // center dialog
    setCentered(true);
  }

  // Abstract Method Implementations -------------------------------------------

  /**
   * The base name of a resource bundle providing all localizeable attributes.
   *
   * @return The name of the <code>ResourceBundle</code> bundle
   */
  protected String getResourceBundleName()
  {
    return RESOURCE_BUNDLE_NAME;
  }

  /**
   * Returns the <code>Locale</code> used for localizing the dialog.
   *
   * @return The locale given to this dialog.
   */
  protected Locale getDialogLocale()
  {
    return myLocale;
  }

  /**
   * Creates and returns the content of the <code>BaseDialogImpl</code>;
   * it is the core dialog content (usually a JPanel) and does not contain
   * a message or a button bar.
   *
   * @return This dialog's content.
   */
  protected JComponent buildContent()
  {
    // set the dialog title
    Object[] theArgs = new Object[] { myDocumentName };
    // MessageFormat puts the document name into the {0} placeholder of the "DialogTitle" pattern;
    // any single quotes in the pattern must be doubled.
    setTitle(MessageFormat.format(getResources().getString("DialogTitle"), theArgs));

    // create the message label
    JLabel theMessageLabel = new JLabel(getResources().getString("ViewEditMessage"));

    // Panel that holds the other content dialog parts
    JPanel theContent = new JPanel(new BorderLayout(20, 20));
    theContent.add(theMessageLabel, BorderLayout.CENTER);
    // The message fills the centre and the button bar sits below it, with 20 pixel gaps between
    // the areas.
    theContent.add(buildViewEditButtonBar(), BorderLayout.SOUTH);
    return theContent;
  }

  /**
   * Builds and return a component with the view button
   * and the edit button.
   *
   * @return A component containing the view and edit buttons
   */
  private Component buildViewEditButtonBar()
  {
    // create the view button
    myViewButton = new JButton(getResources().getString("ViewButtonText"));
    myViewButton.addActionListener(this);
    myViewButton.setDefaultCapable(true);
    // A root pane has only one default button, and the later call for the Edit button replaces
    // this one, so Enter triggers Edit.
    getRootPane().setDefaultButton(myViewButton);

    // create the edit button
    myEditButton = new JButton(getResources().getString("EditButtonText"));
    myEditButton.addActionListener(this);
    // make this the default button
    getRootPane().setDefaultButton(myEditButton);

    // create the builder
    ButtonBarBuilder builder = ButtonBarBuilder.createLeftToRightBuilder();
    builder.addGlue();
    // Gridded buttons share one width, and the glue on both sides centres the pair in the bar.
    builder.addGriddedButtons(new JButton[] { myViewButton, myEditButton});
    builder.addGlue();

    return builder.getPanel();
  }

  // Public Methods -----------------------------------------------------
  /**
   * Sets the dialog result
   *
   * If no result is set, getResult returns null (the default).
   *
   * @param theResult    the result of the dialog
   */
  public void setResult(String theResult)
  {
    // The result stays null until a button is pressed, e.g. when the dialog is closed from the
    // window frame.
    myResult = theResult;
  }

  /**
   * Returns the result from this dialog.  It could be either
   * VIEW or EDIT, or null if no button was pressed.
   *
   * @return the dialog action result
   */
  public String getResult()
  {
    // This is read after open returns: the dialog is modal, and the result is only set on a button
    // press.
    return myResult;
  }

// Listener Methods --------------------------------------------------------------
  /**
   * Called when <code>actionPerformed</code> in this class is triggered.
   * Simply sets the result of the dialog and causes the dialog to
   * close.
   *
   * @param theEvent   The event that triggered this call.
   */
  public void actionPerformed(ActionEvent theEvent)
  {
    // get the source of this event
    Object theEventSource = theEvent.getSource();
    // An action from any other source leaves the result unchanged, but the dialog still closes
    // below.
    if (theEventSource.equals(myViewButton))
    {
      setResult(VIEW);
    }
    else if (theEventSource.equals(myEditButton))
    {
      setResult(EDIT);
    }

    // Every action event closes the dialog, whichever button sent it.
    close();
  }


  //////////////////////////////////////////////////////////////////////////////
  // The main method to test the ViewEdit Dialog
  //////////////////////////////////////////////////////////////////////////////
  public static void main(String[] args)
  {
    // create and display the frame
    ViewEditDialog theDialog = new ViewEditDialog("Document1.indd", Locale.getDefault());
    theDialog.open();
  }
}
