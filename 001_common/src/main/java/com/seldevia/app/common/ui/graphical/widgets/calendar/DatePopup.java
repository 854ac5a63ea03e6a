/*
 * Provides the drop-down for a date/time combo box as a calendar popup. It has a header with year
 * and month step buttons around a month label, a grid of day labels, an optional time spinner and
 * a label that clears the selection. All of these read and change one shared Calendar. show seeds
 * that Calendar by parsing the combo's current text, and updatePopup redraws from it after every
 * change. Picking a day hands that Calendar to the combo box and closes the popup. Mouse and key
 * events that reach this object through the ComboPopup listener getters toggle the popup, and a
 * popup-menu listener records where the pointer was when the menu closed.
 */
package com.seldevia.app.common.ui.graphical.widgets.calendar;

import com.seldevia.app.common.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.Caret;

/**
 * Acts as its own mouse, key and popup-menu listener, so one object both renders the popup and
 * reacts to the events that open and close it.
 */
public class DatePopup implements ComboPopup,
        MouseMotionListener,
        MouseListener,
        KeyListener,
        PopupMenuListener {

    /**
     * Parses the combo box's selected item text in show; text it cannot parse leaves myCalendar
     * unchanged.
     */
    protected DateFormat myFormat;
    /**
     * Cast from the JComboBox passed to the constructor, so any other combo type fails there with
     * ClassCastException.
     */
    protected DateTimePicker myComboBox;

    /**
     * Shared state for the whole popup: the month on screen and the date and time a day click
     * submits. Navigation buttons, day labels and the time spinner all mutate it in place.
     */
    protected Calendar myCalendar;

    /**
     * Read from the look-and-feel ComboBox keys in the constructor; the normal colours paint idle
     * labels and the selection colours paint hovered ones.
     */
    Color myBackgroundColour;
    Color myForegroundColour;
    Color mySelectedBackgroundColour;
    Color mySelectedForegroundColour;

    private JPopupMenu myPopupMenu;
    private JLabel myMonthLabel;
    private JPanel myDaysPanel;
    private JPanel myDateTimePanel;
    /**
     * Day labels registered during updatePopup; hide walks them to strip mouse motion listeners
     * and then empties the vector.
     */
    private Vector myListenerComponents = new Vector();

    private JList myJList = new JList();
    /**
     * Tracks whether the pointer is over the component this listener is attached to, via
     * mouseEntered and mouseExited.
     */
    private boolean myMouseIsInside = false;

    /**
     * Set when the popup menu closes while the pointer was inside; togglePopup then hides instead
     * of showing and clears it.
     */
    private boolean myIsHiddenNext = false;

    private SimpleDateFormat myMonthFormat;
    private SimpleDateFormat myDayOfWeekFormat;

    /**
     * Adds the time spinner below the day grid when true; it is read on each updatePopup, so
     * setIsTimePicker takes effect at the next rebuild.
     */
    private boolean myIsTimePicker;

    JLabel myNoneLabel;
    private JPanel myNonePanel;

    private ResourceBundle myResources;
    Locale myLocale;

    /**
     * Uses medium date and medium time formats for the locale and enables the time spinner.
     */
    public DatePopup(JComboBox theComboBox, Locale theLocale) {
        this(theComboBox, theLocale, DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM, theLocale), true);

    }

    /**
     * Same medium date and time formats, with the caller choosing whether the time spinner
     * appears.
     */
    public DatePopup(JComboBox theComboBox, Locale theLocale, boolean theIsTimePicker) {
        this(theComboBox, theLocale, DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM, theLocale), theIsTimePicker);

    }

    public DatePopup(JComboBox theComboBox,
                     Locale theLocale,
                     DateFormat theFormat,
                     boolean theIsTimePicker) {
        // The bundle is loaded from the argument before myLocale is assigned; a null locale falls
        // back to the default inside loadResourceBundle.
        loadResourceBundle(theLocale);
        myLocale = theLocale;
        myFormat = theFormat;
        myComboBox = (DateTimePicker) theComboBox;

        // Without a locale, the calendar and the month and weekday formats use the JVM default
        // locale.
        if (myLocale != null) {
            myCalendar = Calendar.getInstance(myLocale);
            myMonthFormat = new java.text.SimpleDateFormat("MMM yyyy", myLocale);
            myDayOfWeekFormat = new java.text.SimpleDateFormat("EEE", myLocale);
        } else {
            myCalendar = Calendar.getInstance();
            myMonthFormat = new java.text.SimpleDateFormat("MMM yyyy");
            myDayOfWeekFormat = new java.text.SimpleDateFormat("EEE");

        }

        myIsTimePicker = theIsTimePicker;
        myBackgroundColour = UIManager.getColor("ComboBox.background");
        myForegroundColour = UIManager.getColor("ComboBox.foreground");
        mySelectedBackgroundColour = UIManager.getColor("ComboBox.selectionBackground");
        mySelectedForegroundColour = UIManager.getColor("ComboBox.selectionForeground");

        // The None label clears the combo's selection: on release it restores idle colours, sets
        // the selected item to null, hides the popup and returns focus to the combo.
        myNoneLabel = new JLabel(getResources().getString("NoneLabelText"));
        myNoneLabel.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent e) {
                myNoneLabel.setOpaque(false);
                myNoneLabel.setBackground(myBackgroundColour);
                myNoneLabel.setForeground(myForegroundColour);
                myComboBox.setSelectedItem(null);
                hide();
                myComboBox.requestFocus();
            }

            public void mouseEntered(MouseEvent e) {
                myNoneLabel.setOpaque(true);
                myNoneLabel.setBackground(mySelectedBackgroundColour);
                myNoneLabel.setForeground(mySelectedForegroundColour);
            }

            public void mouseExited(MouseEvent e) {
                myNoneLabel.setOpaque(false);
                myNoneLabel.setBackground(myBackgroundColour);
                myNoneLabel.setForeground(myForegroundColour);
            }
        });
        // Right-aligned strip holding the None label; updatePopup places it at the south of the
        // popup menu on every rebuild.
        myNonePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        myNonePanel.setBackground(myBackgroundColour);
        myNonePanel.setOpaque(true);
        myNonePanel.add(myNoneLabel);

        // Must run after the colours are set, since the header labels read them. It also creates
        // myPopupMenu, which show, hide and isVisible rely on.
        initializePopup();
    }

    /**
     * On a missing bundle the error is logged and myResources stays null, so getResources tries
     * again on its next call.
     */
    private void loadResourceBundle(Locale theLocale) {
        try {
            if (theLocale == null) {
                theLocale = Locale.getDefault();
            }

            myResources = ResourceBundle
                    .getBundle("com.seldevia.app.common.resources.CalendarResources", theLocale);
        } catch (MissingResourceException theError) {
            Log.logError(this, theError);
        }
    }

    /**
     * Lazily reloads using myLocale if an earlier load failed; it can still return null when the
     * bundle cannot be found.
     */
    protected ResourceBundle getResources() {
        if (myResources == null) {
            loadResourceBundle(myLocale);
        }
        return myResources;
    }

    /**
     * Only affects the popup after the next updatePopup, which runs on each show.
     */
    protected void setIsTimePicker(boolean theIsTimePicker) {
        myIsTimePicker = theIsTimePicker;
    }

    /**
     * The new format is used by the next show to parse the combo's text.
     */
    protected void setFormat(DateFormat theFormat) {
        myFormat = theFormat;
    }

    // ///////
    // Methods
    // ///////

    public void show() {
        // A null selection or unparsable text throws here and is ignored, so the calendar keeps
        // whatever month and time it last held.
        try {
            myCalendar.setTime(myFormat.parse(myComboBox.getSelectedItem().toString()));
        } catch (Exception theError) {
            // DON'T CARE
        }
        // Rebuilds the grid for the parsed month before the menu appears.
        updatePopup();
        // Removing before adding keeps a single registration of this listener, since Swing's
        // listener lists accept duplicates.
        myPopupMenu.removePopupMenuListener(this);
        myPopupMenu.addPopupMenuListener(this);
        // Anchors the popup at the combo's left edge, directly below it.
        myPopupMenu.show(myComboBox, 0, myComboBox.getHeight());
    }

    public void hide() {
        // For each day label collected by updatePopup, strips its mouse motion listeners, then
        // clears the collection, unregisters this popup listener and hides the menu.
        for (int i = 0; i < myListenerComponents.size(); i++) {
            Component theComponent = (Component) myListenerComponents.get(i);
            EventListener[] theEventListeners = theComponent
                    .getListeners(MouseMotionListener.class);

            for (int j = 0; j < theEventListeners.length; j++) {
                theComponent.removeMouseMotionListener((MouseMotionListener) theEventListeners[j]);
            }

            myListenerComponents.removeAllElements();
            myPopupMenu.removePopupMenuListener(this);
            myPopupMenu.setVisible(false);
        }
    }

    public JList getList() {
        return myJList;
    }

    public MouseListener getMouseListener() {
        return this;
    }

    public MouseMotionListener getMouseMotionListener() {
        return this;
    }

    public KeyListener getKeyListener() {
        return this;
    }

    public boolean isVisible() {
        return myPopupMenu.isVisible();
    }

    /**
     * Detaches from the popup menu when the combo's UI is removed, so the menu stops calling back
     * into this object.
     */
    public void uninstallingUI() {
        myPopupMenu.removePopupMenuListener(this);
    }

    // //////////
    // Listeners
    // //////////

    /* MouseListener, MouseMotionListener */

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Only an enabled combo responds, and only to the left button. Focus goes to the editor
     * component when the combo is editable, otherwise to the combo itself, before the popup
     * toggles.
     */
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (!myComboBox.isEnabled()) {
            return;
        }
        if (myComboBox.isEditable()) {
            myComboBox.getEditor().getEditorComponent().requestFocus();
        } else {
            myComboBox.requestFocus();
        }
        togglePopup();
    }

    public void mouseEntered(MouseEvent e) {
        myMouseIsInside = true;
    }

    public void mouseExited(MouseEvent e) {
        myMouseIsInside = false;
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    /* KeyListener */

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        // Space or Enter toggles the popup on key release.
        if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER) {
            togglePopup();
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    /* PopupMenuListener */

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Records whether the pointer was over the combo as the menu closes; togglePopup reads
        // this on the next toggle.
        myIsHiddenNext = myMouseIsInside;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    // //////////////
    // Utility Code
    // //////////////

    protected void togglePopup() {
        // Shows only when the menu is hidden and the last close did not happen with the pointer
        // inside. For example, a close with myMouseIsInside true sets the flag, so the following
        // toggle calls hide instead. The flag is cleared either way, so it affects a single
        // toggle.
        if (!isVisible() && !myIsHiddenNext) {
            show();
        } else {
            hide();
        }
        myIsHiddenNext = false;
    }

    /**
     * Builds a clickable label that adds theAmount to theField of myCalendar and redraws.
     * Calendar.add clamps the day, so stepping MONTH by 1 from January 31 gives the last day of
     * February.
     */
    protected JLabel createUpdateButton(final int theField, final int theAmount) {
        JLabel theLabel = new JLabel();
        final Border theSelectedBorder = new EtchedBorder();
        // An empty border with the etched border's insets keeps the label the same size when
        // hovering swaps the borders, so the header does not shift.
        final Border theUnselectedBorder = new EmptyBorder(theSelectedBorder
                .getBorderInsets(new JLabel()));
        theLabel.setBorder(theUnselectedBorder);
        theLabel.setForeground(myForegroundColour);
        theLabel.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent e) {
                // Only the shown month changes; the combo's selection is untouched until a day is
                // clicked.
                myCalendar.add(theField, theAmount);
                updatePopup();
            }

            public void mouseEntered(MouseEvent e) {
                theLabel.setBorder(theSelectedBorder);
            }

            public void mouseExited(MouseEvent e) {
                theLabel.setBorder(theUnselectedBorder);
            }
        });
        return theLabel;
    }

    /**
     * Builds the fixed header once; updatePopup adds the day grid and time spinner later. Struts
     * space the buttons, and the glue on both sides of the month label centres it between them.
     */
    protected void initializePopup() {
        JPanel theHeader = new JPanel();
        theHeader.setLayout(new BoxLayout(theHeader, BoxLayout.X_AXIS));
        theHeader.setBackground(myBackgroundColour);
        theHeader.setOpaque(true);

        JLabel thePrevYearLabel = createUpdateButton(Calendar.YEAR, -1);
        thePrevYearLabel.setText(getResources().getString("PreviousYearLabel"));
        thePrevYearLabel.setToolTipText(getResources().getString("PreviousYearTooltip"));
        theHeader.add(Box.createHorizontalStrut(12));
        theHeader.add(thePrevYearLabel);

        JLabel thePrevMonthLabel = createUpdateButton(Calendar.MONTH, -1);
        thePrevMonthLabel.setText(getResources().getString("PreviousMonthLabel"));
        thePrevMonthLabel.setToolTipText(getResources().getString("PreviousMonthTooltip"));
        theHeader.add(Box.createHorizontalStrut(12));
        theHeader.add(thePrevMonthLabel);

        theHeader.add(Box.createHorizontalStrut(6));
        // updatePopup fills in the text from myMonthFormat.
        myMonthLabel = new JLabel("", SwingConstants.CENTER);
        myMonthLabel.setForeground(myForegroundColour);

        theHeader.add(Box.createHorizontalGlue());
        theHeader.add(myMonthLabel);
        theHeader.add(Box.createHorizontalGlue());

        JLabel theNextMonthLabel = createUpdateButton(Calendar.MONTH, 1);
        theNextMonthLabel.setText(getResources().getString("NextMonthLabel"));
        theNextMonthLabel.setToolTipText(getResources().getString("NextMonthTooltip"));
        theHeader.add(Box.createHorizontalStrut(6));
        theHeader.add(theNextMonthLabel);

        JLabel theNextYearLabel = createUpdateButton(Calendar.YEAR, 1);
        theNextYearLabel.setText(getResources().getString("NextYearLabel"));
        theNextYearLabel.setToolTipText(getResources().getString("NextYearTooltip"));
        theHeader.add(Box.createHorizontalStrut(12));
        theHeader.add(theNextYearLabel);
        theHeader.add(Box.createHorizontalStrut(12));

        myPopupMenu = new JPopupMenu();
        myPopupMenu.setBorder(BorderFactory.createLineBorder(Color.black));
        myPopupMenu.setLayout(new BorderLayout());
        myPopupMenu.setBackground(myBackgroundColour);
        // Registered here and again in show after a remove, which keeps a single registration.
        myPopupMenu.addPopupMenuListener(this);
        myPopupMenu.add(theHeader, BorderLayout.NORTH);
    }

    /**
     * Rebuilds the centre of the popup on every call: the month label, a seven-column grid of
     * weekday headings and day labels, and the optional spinner. Only the header and the None
     * panel carry over between calls.
     */
    protected void updatePopup() {
        myMonthLabel.setText(myMonthFormat.format(myCalendar.getTime()));

        // The previous grid is removed first so repeated calls do not stack panels;
        // myDateTimePanel is null only before the first call.
        if (myDateTimePanel != null) {
            myPopupMenu.remove(myDateTimePanel);
        }

        myDateTimePanel = new JPanel(new BorderLayout());

        // Zero rows lets GridLayout grow rows as cells are added, seven per row.
        myDaysPanel = new JPanel(new GridLayout(0, 7, 4, 0));
        myDaysPanel.setBackground(myBackgroundColour);
        myDaysPanel.setOpaque(true);

        // Works on a clone, so moving to the week's start and rolling through days leaves
        // myCalendar untouched.
        Calendar theSetupCalendar = (Calendar) myCalendar.clone();

        // Forces the calendar fields to be computed before they are changed
        theSetupCalendar.get(Calendar.DAY_OF_WEEK);

        int theFirstDayOfWeek = theSetupCalendar.getFirstDayOfWeek();
        // Jumps to the locale's first weekday in the current week. Rolling DAY_OF_WEEK forward
        // then wraps within the week, e.g. Monday-first gives Mon through Sat and then wraps to
        // Sun, yielding seven headings.
        theSetupCalendar.set(Calendar.DAY_OF_WEEK, theFirstDayOfWeek);
        for (int i = 0; i < 7; i++) {
            JLabel theDayOfWeekLabel = new JLabel(myDayOfWeekFormat
                    .format(theSetupCalendar.getTime()));
            theDayOfWeekLabel.setHorizontalAlignment(SwingConstants.CENTER);
            theDayOfWeekLabel.setForeground(myForegroundColour);
            myDaysPanel.add(theDayOfWeekLabel);

            theSetupCalendar.roll(Calendar.DAY_OF_WEEK, true);
        }

        // Counts every cell after the headings so the trailing padding knows how many were added.
        int theGridCellsAdded = 0;
        theSetupCalendar = (Calendar) myCalendar.clone();
        theSetupCalendar.get(Calendar.DAY_OF_WEEK);
        // Moves the clone to day 1 so its weekday gives the grid offset.
        theSetupCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // E.g. a month starting on Wednesday (4) with Monday (2) as the first weekday gives (4 - 2
        // + 7) % 7 = 2 blank cells; with Sunday (1) first it gives 3.
        int theFirstDay = theSetupCalendar.get(Calendar.DAY_OF_WEEK);
        theFirstDayOfWeek = theSetupCalendar.getFirstDayOfWeek();
        // Blank cells before the first of the month, counted from the locale's first day of week
        for (int i = 0; i < (theFirstDay - theFirstDayOfWeek + 7) % 7; i++) {
            myDaysPanel.add(new JLabel(""));
            theGridCellsAdded++;
        }

        // The actual maximum follows the month and leap year, e.g. 29 for February in a leap year.
        int theMaximumDayOfMonth = theSetupCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= theMaximumDayOfMonth; i++) {
            // Final copy so the listener below captures this day number rather than the loop
            // variable.
            final int theDay = i;
            final JLabel theDayLabel = new JLabel(String.valueOf(theDay));
            theDayLabel.setHorizontalAlignment(SwingConstants.CENTER);
            theDayLabel.setForeground(myForegroundColour);

            // Collected so hide can later strip this label's mouse motion listeners.
            myListenerComponents.add(theDayLabel);

            theDayLabel.addMouseListener(new MouseAdapter() {

                public void mouseReleased(MouseEvent e) {
                    // Restores idle colours so the label is not left highlighted.
                    theDayLabel.setOpaque(false);
                    theDayLabel.setBackground(myBackgroundColour);
                    theDayLabel.setForeground(myForegroundColour);
                    // Sets the day on the shared calendar, which keeps the shown month and any
                    // time chosen in the spinner. The Calendar object itself is then passed as the
                    // new selection before the popup closes.
                    myCalendar.set(Calendar.DAY_OF_MONTH, theDay);
                    myComboBox.setSelectedItem(myCalendar);
                    hide();
                    myComboBox.requestFocus();
                }

                public void mouseEntered(MouseEvent e) {
                    // Opaque is switched on for the hover highlight, since a non-opaque JLabel
                    // does not paint its background.
                    theDayLabel.setOpaque(true);
                    theDayLabel.setBackground(mySelectedBackgroundColour);
                    theDayLabel.setForeground(mySelectedForegroundColour);
                }

                public void mouseExited(MouseEvent e) {
                    theDayLabel.setOpaque(false);
                    theDayLabel.setBackground(myBackgroundColour);
                    theDayLabel.setForeground(myForegroundColour);
                }
            });

            myDaysPanel.add(theDayLabel);
            theGridCellsAdded++;

        }

        // Pads with empty labels until 36 cells follow the headings. E.g. 2 blanks plus 30 days
        // makes 32, so i runs from 32 to 35 and adds 4; a count already above 35 adds nothing.
        for (int i = theGridCellsAdded; i <= 35; i++) {
            myDaysPanel.add(new JLabel(""));
            theGridCellsAdded++;
        }

        myDateTimePanel.add(myDaysPanel, BorderLayout.CENTER);

        if (myIsTimePicker) {
            // With SECOND as the model's calendar field, the spinner arrows step by seconds.
            SpinnerDateModel theModel = new SpinnerDateModel();
            theModel.setCalendarField(Calendar.SECOND);

            final JSpinner theSpinner = new JSpinner(theModel);
            // Starts from the shared calendar's full time, date included; the editor pattern shows
            // only the time part.
            theSpinner.setValue(myCalendar.getTime());
            // The pattern comes from the default-locale time format, cast to SimpleDateFormat to
            // read its pattern string.
            SimpleDateFormat theTimeFormat = (SimpleDateFormat) DateFormat.getTimeInstance();
            JSpinner.DateEditor theEditor = new JSpinner.DateEditor(theSpinner, theTimeFormat.toPattern());
            // Matches the editor's font to a plain label's font.
            theEditor.getTextField().setFont((new JLabel()).getFont());
            theSpinner.setEditor(theEditor);
            theSpinner.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent e) {
                    SpinnerModel theDateModel = theSpinner.getModel();
                    if (theDateModel instanceof SpinnerDateModel) {
                        SpinnerDateModel theModel = (SpinnerDateModel) theDateModel;
                        Date theDate = theModel.getDate();
                        // Copies only hour, minute, second and AM/PM onto myCalendar and leaves
                        // its date alone. The new time reaches the combo only with the next day
                        // click.
                        Calendar theSpinnerCalendar = Calendar.getInstance();
                        theSpinnerCalendar.setTime(theDate);
                        myCalendar.set(Calendar.HOUR, theSpinnerCalendar.get(Calendar.HOUR));
                        myCalendar.set(Calendar.MINUTE, theSpinnerCalendar.get(Calendar.MINUTE));
                        myCalendar.set(Calendar.SECOND, theSpinnerCalendar.get(Calendar.SECOND));
                        myCalendar.set(Calendar.AM_PM, theSpinnerCalendar.get(Calendar.AM_PM));
                    }
                }
            });
            theEditor.getTextField().addMouseListener(new MouseAdapter() {

                // Makes the caret visible when the spinner's text field is pressed.
                public void mousePressed(MouseEvent e) {
                    JTextField theTextField = (JTextField) e.getSource();
                    Caret theCaret = theTextField.getCaret();
                    theCaret.setVisible(true);
                }
            });
            // Left inset of 5 pixels, with no padding on the other sides.
            theEditor.getTextField().setBorder(new EmptyBorder(0, 5, 0, 0));

            myDateTimePanel.add(theSpinner, BorderLayout.SOUTH);
        }
        // Re-adding the None panel keeps it at the bottom, and pack resizes the menu to fit the
        // rebuilt grid.
        myPopupMenu.add(myDateTimePanel, BorderLayout.CENTER);
        myPopupMenu.add(myNonePanel, BorderLayout.SOUTH);
        myPopupMenu.pack();

    }
}
