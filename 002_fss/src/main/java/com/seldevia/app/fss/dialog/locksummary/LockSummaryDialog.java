package com.seldevia.app.fss.dialog.locksummary;

import com.seldevia.app.common.ui.graphical.dialogs.BaseDialogImpl;
import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.seldevia.app.common.ui.graphical.widgets.sortabletable.TableSorter;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.togglelock.ToggleLockResult;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This is the summary dialog for when a lock or unlock operation has been 
 * performed in FSS.
 */
public class LockSummaryDialog extends BaseDialogImpl
{
    // Instance variables
    // Session key
    private FSSSessionKey mySessionKey;

    // Whether we are locking or unlocking (i.e. mode)
    private boolean myIsLocking;

    // The vector that holds the results from the run
    private Vector mySummaryResults;
    
    // The number of failed operations. We assume the remaining
    // are successes.
    private int myFailedCount;
    /**
     * Derived in the constructor as the result count minus the failures.
     */
    private int mySuccessCount;
    
    // The maximum number of rows that we want to display in the
    // results table at one time
    private static final int MAX_ROWS_TO_DISPLAY = 10;
    
    // Whether the detail table is being shown or not
    private boolean myIsShowingDetails = false;
        
    // The OS
    private String myOs;
    
    // References to UI elements
    private JPanel myContent;
    private JTable myResultsTable;
    private JButton myCloseButton;
    private JButton myDetailsButton;
    
    // The scroll pane that gets added when we go to show details
    private JScrollPane myScrollPane;
    
    // Our FormLayout
    private FormLayout myFormLayout;
    
    // Icon Keys
    protected static String SUCCESSFUL_ICON_KEY = null;
    /**
     * Both keys are set once by the static initializer below.
     */
    protected static String UNSUCCESSFUL_ICON_KEY = null;
    
    // The name of the bundle that contains the gui resources
    private static final String 
        RESOURCE_BUNDLE_NAME ="com.seldevia.app.fss.resources.LockSummaryDialogResources";
    
    /**
     * Cached class object for the static initializer, filled on first use.
     */
    static Class lockSummaryDialogClass;
    
    // Setup some icons we want to use
    static
    {    
        // Locate the images.
        Class theClass = (lockSummaryDialogClass == null) ? (lockSummaryDialogClass = classForName("com.seldevia.app.fss.dialog.locksummary.LockSummaryDialog")) : lockSummaryDialogClass;
        if (theClass != null)
        {
            String theClassName = theClass.getName();
            int thePackageIndex = theClassName.lastIndexOf('.');
            if (thePackageIndex != -1)
            {
                String thePackageName = theClassName.substring(0, thePackageIndex);
                // For this class the prefix becomes "com/seldevia/app/fss/dialog/locksummary/",
                // and the image file names are appended below.
                SUCCESSFUL_ICON_KEY = thePackageName.replace('.', '/');
                SUCCESSFUL_ICON_KEY = SUCCESSFUL_ICON_KEY + "/";
                // Both icon keys share the same package path prefix.
                UNSUCCESSFUL_ICON_KEY = SUCCESSFUL_ICON_KEY;
            }
        }
        // The icons sit in an images folder beside this class. Both keys are registered once, at
        // class load, before any dialog or renderer looks them up.
        SUCCESSFUL_ICON_KEY = SUCCESSFUL_ICON_KEY + "images/Successful.gif";
        UNSUCCESSFUL_ICON_KEY = UNSUCCESSFUL_ICON_KEY + "images/Failed.gif";
        
        // Add the icons to our icon manager
        IconManager.getInstance().addIcon(SUCCESSFUL_ICON_KEY);
        IconManager.getInstance().addIcon(UNSUCCESSFUL_ICON_KEY);
    }
    
    /**
     * Constructor
     */
    public LockSummaryDialog(FSSSessionKey theSessionKey,
                             boolean isLocking,
                             Vector theSummaryResults,
                             int theFailedCount)
    {
        mySessionKey = theSessionKey;
        myIsLocking = isLocking;
        mySummaryResults = theSummaryResults;
        myFailedCount = theFailedCount;
        
        // Determine the success count
        mySuccessCount = mySummaryResults.size() - myFailedCount;
        
        // Get the OS
        myOs = System.getProperty("os.name");
        
        // Modal and always on top, so the summary blocks the other windows until it is closed.
        setModal(true);
        setAlwaysOnTop(true);
        setCentered(true);
    }
    
    /**
     * This returns the full name of the resource bundle that contains
     * all of the gui strings for this dialog.
     */
    protected String getResourceBundleName()
    {
        // Names the bundle holding the titles, status texts and button labels looked up through
        // getResources().
        return RESOURCE_BUNDLE_NAME;
    }
    
    /**
     * This retrieves the session's locale so we can properly load the
     * resource bundle.
     */
    protected Locale getDialogLocale()
    {                       
        // The session key supplies the locale, so it must not be null.
        return mySessionKey.getLocale();
    }
    
    /**
     * This sets the dialog's resizable status to true.
     */
    protected void setResizable()
    {                              
        setResizable(true);
            
        // Set the dialog size to be just big enough for the viewport plus the scroll bar 
        Dimension theSize = getSize();
        // The width is the table's viewport width plus one vertical scroll bar plus the dialog
        // border insets, so the table fits without a horizontal bar. The current height from
        // getSize is kept. For example, 400 + 17 + 12 + 12, plus 10 on Windows, gives 451.
        // myResultsTable must already exist, so this only works after buildContent has run.
        int theWidth = myResultsTable.getPreferredScrollableViewportSize().width;
        theWidth += new JScrollBar(JScrollBar.VERTICAL).getPreferredSize().width;
        Insets theInsets = getDialogBorder().getBorderInsets(this);
        theWidth += theInsets.left + theInsets.right;
            
        // This is a hack so that when the table is added to
        // the scroll pane and if the scroll pane decided it
        // needed the horizontal scroll bar because in certain
        // cases the table is not able to get just the right
        // width...
        if (OSAnalyzer.isWindows(myOs))
        {
            // Extra slack is 10 px on Windows and 2 px on Mac OS X. Other systems get none.
            theWidth += 10;
        }
        else if (OSAnalyzer.isMacOSX(myOs))
        {
            theWidth += 2;         
        }
        theSize.width = theWidth;
            
        setSize(theSize);
    }
    
    /**
     * This builds the content component for the dialog.
     */
    protected JComponent buildContent()
    {   
        // The two labels that display the counts of successes/failures at
        // the top of the dialog
        String theSuccessfulStatusMessage = "";
        // Each label stays empty when its count is zero. With an empty result vector both stay
        // empty, but their rows are still laid out.
        String theFailedStatusMessage = "";
        
        // Format the text and get the labels
        Object[] theFailedArgs = { new Integer(myFailedCount) };
        Object[] theSuccessfulArgs = { new Integer(mySuccessCount) };
        
        Log.logVerboseDebug(this, "mySuccessCount = " + mySuccessCount);
        Log.logVerboseDebug(this, "myFailedCount = " + myFailedCount);
        
        // Determine which text to use depending on several factors
        if (myIsLocking)
        {                
            // Title
            setTitle(getResources().getString("LockSummaryDialogTitle"));

            // Determine which text, if any, to use depending on the status
            // of the locks.
            if ( (myFailedCount != 0) &&
                 (mySuccessCount != 0) )
            {
                // Some failed and some succeeded
                theFailedStatusMessage = MessageFormat.format(getResources().getString("FailedLockStatusMessageText"), theFailedArgs);
                // The formatting order does not matter. The success label is always placed above
                // the failure label below.
                theSuccessfulStatusMessage = MessageFormat.format(getResources().getString("SuccessfulLockStatusMessageText"), theSuccessfulArgs);                 
            }
            else if (myFailedCount != 0)
            {
                // All failed
                theFailedStatusMessage = MessageFormat.format(getResources().getString("AllFailedLockStatusMessageText"), theFailedArgs);                
            }
            else if (mySuccessCount != 0)
            {
                // All successful
                theSuccessfulStatusMessage = MessageFormat.format(getResources().getString("AllSuccessfulLockStatusMessageText"), theSuccessfulArgs);
            }            
        }
        else
        {
            // Title
            setTitle(getResources().getString("UnlockSummaryDialogTitle"));
                    
            // Determine which text, if any, to use depending on the status
            // of the locks.
            if ( (myFailedCount != 0) &&
                 (mySuccessCount != 0) )
            {
                // Some failed and some succeeded
                theSuccessfulStatusMessage = MessageFormat.format(getResources().getString("SuccessfulUnlockStatusMessageText"), theSuccessfulArgs);                
                theFailedStatusMessage = MessageFormat.format(getResources().getString("FailedUnlockStatusMessageText"), theFailedArgs);
            }
            else if (myFailedCount != 0)
            {
                // All failed
                theFailedStatusMessage = MessageFormat.format(getResources().getString("AllFailedUnlockStatusMessageText"), theFailedArgs);
            }
            else if (mySuccessCount != 0)
            {
                // All successful
                theSuccessfulStatusMessage = MessageFormat.format(getResources().getString("AllSuccessfulUnlockStatusMessageText"), theSuccessfulArgs);
            }
        }
            
        //set the model of the table
        LockSummaryResultTableModel theModel = new LockSummaryResultTableModel(getResources(), mySummaryResults);

        //attach the model to the table model
        TableSorter theSorter = new TableSorter(theModel);
        // The table shows the sorter, so view row order can differ from the model. Column widths
        // are measured from the model, where row order does not matter.
        myResultsTable = new JTable(theSorter);
        // Keeps the columns and the widths set below even if the model later reports a structure
        // change.
        myResultsTable.setAutoCreateColumnsFromModel(false);
        // Column reordering stays off because both renderers and the width loop below treat view
        // column 0 as the status column. Moved columns would hand them a different index.
        myResultsTable.getTableHeader().setReorderingAllowed(false);
        // With auto-resize off, the preferred widths set below are used as they are, and the
        // scroll pane can scroll sideways.
        myResultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Row height follows the failure icon, so the static initializer must have registered it
        // before the table is built. A 16 px icon gives 20 px rows.
        myResultsTable.setRowHeight(IconManager.getInstance().getIcon(UNSUCCESSFUL_ICON_KEY).getIconHeight() + 4); // The padding is for readability only...
        // Header clicks reach the sorter only once it holds the table's header.
        theSorter.setTableHeader(myResultsTable.getTableHeader());
        // The view starts sorted on column 0, the status column, with TableSorter status value 1.
        theSorter.setSortingStatus(0, 1);

        //reset the table dimensions
        Dimension theViewportSize = myResultsTable.getPreferredScrollableViewportSize();
        // The viewport shows at most ten rows. 29 rows of 20 px give 200 px, 3 rows give 60 px,
        // and an empty result gives a zero-height viewport.
        int theRowsToDisplay = MAX_ROWS_TO_DISPLAY;
        if (myResultsTable.getRowCount() < MAX_ROWS_TO_DISPLAY)
        {
            theRowsToDisplay = myResultsTable.getRowCount();
        }
        int theTableHeight = theRowsToDisplay * myResultsTable.getRowHeight();
        int theTableWidth = theViewportSize.width;
        myResultsTable.setPreferredScrollableViewportSize(new Dimension(theTableWidth, theTableHeight));

        //set the renderers and widths for the columns
        int theTotalWidth = 0;
        TableColumn theColumn = null;
        FontMetrics theFontMetrics = myResultsTable.getFontMetrics(myResultsTable.getFont());
        for (int i = 0; i < myResultsTable.getColumnCount(); i++)
        {
            // Columns are looked up by header name, so two columns with the same name would both
            // resolve to the first.
            theColumn = myResultsTable.getColumn(myResultsTable.getColumnName(i));
            if (i != 0)
            {
                theColumn.setCellRenderer(new TooltipCellRenderer());
            }
            else
            {
                theColumn.setCellRenderer(new StatusCellRenderer());
            }

            // Measured from the model by model index, so sorting never changes the width.
            int theColumnWidth = determineColumnWidth(theModel, theColumn, theFontMetrics);

            // Allow columns 0 and the last column to grow as much as necessary
            // (we don't need a width flag because we want it to fill out the
            // whole table).
            int theColumnWidthToUse = theColumnWidth;
            // Column 1 is capped to a share of the width not yet given to earlier columns. With a
            // 450 px table and 60 px used by column 0, Windows allows up to 195 px and Mac OS X up
            // to 97 px. On any other system it keeps its full measured width.
            if (i == 1)
            {
                // Only give up to 1/2 (Windows) or 1/4 (Mac OS X) of the remaining table width
                if (OSAnalyzer.isWindows(myOs))
                {
                    theColumnWidthToUse = Math.min(theColumnWidth, (theTableWidth - theTotalWidth) / 2);
                }
                else if (OSAnalyzer.isMacOSX(myOs))
                {
                    theColumnWidthToUse = Math.min(theColumnWidth, (theTableWidth - theTotalWidth) / 4);
                }
            }
            else
            {
                // The last column takes whatever width is left, so the row fills the viewport. If
                // earlier columns already use it all, it keeps its measured width. When column 1
                // is also the last column, the cap above applies instead.
                if ( (i == myResultsTable.getColumnCount() - 1) &&
                     (theTableWidth > theTotalWidth) )
                {
                    // Last column should expand to take up the remainder of
                    // the table width if possible.
                    theColumnWidthToUse = theTableWidth - theTotalWidth;
                }
            }
            // Column 1's cap and the last column's fill are both measured against this running
            // total, so it must include every column already sized.
            theTotalWidth += theColumnWidthToUse;
            theColumn.setPreferredWidth(theColumnWidthToUse);
        }
        
        // Scroll Pane
        myScrollPane = new JScrollPane(myResultsTable);
                       
        // Our Actions and Buttons
        myCloseButton = new JButton(getCloseAction());
        // The scroll pane is built now but appears only when the details button adds it.
        myDetailsButton = new JButton(getResources().getString("ShowDetailsButtonText"));
                            
        // Add a listener to our details button
        myDetailsButton.addActionListener(new MoreDetailsActionListener());
        
        // Make our button bar
        JPanel theButtonBar = ButtonBarFactory.buildRightAlignedBar(myDetailsButton, myCloseButton);
        theButtonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        
        // Create our form layout using the appropriate layout string
        myFormLayout = new FormLayout("left:pref", "");
                
        // Create a DefaultFormBuilder for our form builder
        DefaultFormBuilder theBuilder = new DefaultFormBuilder(myFormLayout);

        // Four dialog units separate the label rows.
        theBuilder.setLineGapSize(Sizes.DLUX4);
               
        // Add the success label
        theBuilder.append(new JLabel(theSuccessfulStatusMessage));
        theBuilder.nextLine();
        
        // Add the failure label
        theBuilder.append(new JLabel(theFailedStatusMessage));
        theBuilder.nextLine();
        
        // Add "filler"
        theBuilder.append(new JLabel(""));
        // The empty label adds one more row, plus its line gap, between the status text and the
        // table.
        theBuilder.nextLine();        
        
        // Create our content panel using just a BorderLayout
        myContent = new JPanel(new BorderLayout());
                
        // Add the pieces
        myContent.add(theBuilder.getPanel(), BorderLayout.NORTH);
        // The centre of this panel stays free; the details button adds the scroll pane there.
        myContent.add(theButtonBar, BorderLayout.SOUTH);
        
        // myContent is kept so the details listener can add and remove the scroll pane later.
        return myContent;
    }
    
    /**
     * This method determines what the width of the specified column in the table
     * should be.
     *
     * This value will be the length of the column header or the longest entry length
     * in the column, whichever is greater, plus some padding.
     *
     * @param theTableModel The model for the table.
     * @param theColumn The column that we're interested in.
     * @param theFontMetrics FontMetrics for the table.
     * @return An int that gives the desired width of the column.
     */
    private int determineColumnWidth(TableModel theTableModel, 
                                     TableColumn theColumn,
                                     FontMetrics theFontMetrics)
    {
        // Our result variable
        int theResultWidth;

        // Get the header width
        int theHeaderWidth = theFontMetrics.stringWidth((String) theColumn.getHeaderValue());

        // The model index for this column
        int theColumnNumber = theColumn.getModelIndex();
                
        // Set this to the header width to begin with
        theResultWidth = theHeaderWidth;
        int theColumnWidth = 0;
         
        // The object value at the cell we're looking at      
        Object theValue = null;

        // Now go through each row and determine the width necessary
        // to contain the longest object value in this column
        String theCellText= "";
        // Rows are read straight from the model. With no rows, the result is the header width plus
        // 10. The header value must be a String and every cell value non-null.
        for (int i = 0; i < theTableModel.getRowCount(); i++)
        {
            // Get the object at this row/column
            theValue = theTableModel.getValueAt(i, theColumnNumber);
                
            // Determine the width of the object
            if (theValue instanceof Icon)
            {
                // Icons get 5 px beyond their width, the same as text below.
                theColumnWidth = ((Icon) theValue).getIconWidth() + 5;
            }
            else
            {
                // We assume it is a String and convert it
                theCellText = theValue.toString();
                theColumnWidth = theFontMetrics.stringWidth(theCellText) + 5;
            }
                
            // Compare this column's width with the result
            if (theColumnWidth > theResultWidth)
            {
                // This one is wider than what we currently have
                theResultWidth = theColumnWidth;
            }
        }

        // Add a little padding too just for extra readability
        theResultWidth += 10;
        // For example, a 40 px header and a 120 px longest text give 125, plus 10, so 135 is
        // returned.
        return theResultWidth;
    }
    
    
    /**
     * This is the main used for testing this dialog.  
     * 
     * @param theArgs The command line arguments (unused).
     */
    public static void main(String[] theArgs)
    {
        // Build some sample results
        Vector theResults = new Vector();
        
        // The sample mixes successes with result codes 0 and 2 and failures carrying an error
        // message. There are enough rows to exceed the ten-row viewport.
        ToggleLockResult theResult1 = new ToggleLockResult();
        theResult1.setObjectPath("/Abcdefghijk/Common/Common/Common/Common/Common/Common/Common/Common/01.jpg");
        theResult1.setSuccessful(true);
        theResult1.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult1);
        
        ToggleLockResult theResult2 = new ToggleLockResult();
        theResult2.setObjectPath("/Common/03.jpg");
        theResult2.setSuccessful(true);
        theResult2.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult2);
        
        ToggleLockResult theResult3 = new ToggleLockResult();
        theResult3.setObjectPath("/Common/02.jpg");
        theResult3.setSuccessful(true);
        theResult3.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult3);
                
        ToggleLockResult theResult4 = new ToggleLockResult();
        theResult4.setObjectPath("/Common/04.jpg");
        theResult4.setSuccessful(false);
        theResult4.setErrorMessage("[DM_API_E_CANT_WITHOUT_OPEN_TRAN]error:  \"You cannot perform 'lock' operation without an open transaction in this session.\"");
        theResults.add(theResult4);
        
        ToggleLockResult theResult5 = new ToggleLockResult();
        theResult5.setObjectPath("/Common/05.jpg");
        theResult5.setSuccessful(false);
        theResult5.setErrorMessage("[DM_API_E_CANT_WITHOUT_OPEN_TRAN]error:  \"You cannot perform 'lock' operation without an open transaction in this session.\"");
        theResults.add(theResult5);
        
        ToggleLockResult theResult6 = new ToggleLockResult();
        theResult6.setObjectPath("/Common/06.jpg");
        theResult6.setSuccessful(true);
        theResult6.setResultCode(ToggleLockResult.ALREADY_LOCKED_BY_ME);
        theResults.add(theResult6);
        
        ToggleLockResult theResult7 = new ToggleLockResult();
        theResult7.setObjectPath("/Common/07.jpg");
        theResult7.setSuccessful(true);
        theResult7.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult7);
        
        ToggleLockResult theResult8 = new ToggleLockResult();
        theResult8.setObjectPath("/Common/08.jpg");
        theResult8.setSuccessful(true);
        theResult8.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult8);
        
        ToggleLockResult theResult9 = new ToggleLockResult();
        theResult9.setObjectPath("/Common/09.jpg");
        theResult9.setSuccessful(false);
        theResult9.setErrorMessage("[DM_API_E_CANT_WITHOUT_OPEN_TRAN]error:  \"You cannot perform 'lock' operation without an open transaction in this session.\"");
        theResults.add(theResult9);
        
        ToggleLockResult theResult10 = new ToggleLockResult();
        theResult10.setObjectPath("/Common/10.jpg");
        theResult10.setSuccessful(true);
        theResult10.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult10);
        
        ToggleLockResult theResult11 = new ToggleLockResult();
        theResult11.setObjectPath("/Common/11.jpg");
        theResult11.setSuccessful(true);
        theResult11.setResultCode(ToggleLockResult.ALREADY_LOCKED_BY_ME);
        theResults.add(theResult11);
        
        ToggleLockResult theResult12 = new ToggleLockResult();
        theResult12.setObjectPath("/Common/12.jpg");
        theResult12.setSuccessful(true);
        theResult12.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult12);
              
        ToggleLockResult theResult13 = new ToggleLockResult();
        theResult13.setObjectPath("/Common/13.jpg");
        theResult13.setSuccessful(true);
        theResult13.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult13);
        
        ToggleLockResult theResult14 = new ToggleLockResult();
        theResult14.setObjectPath("/Common/071.jpg");
        theResult14.setSuccessful(true);
        theResult14.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult14);
        
        ToggleLockResult theResult15 = new ToggleLockResult();
        theResult15.setObjectPath("/Common/081.jpg");
        theResult15.setSuccessful(true);
        theResult15.setResultCode(ToggleLockResult.ALREADY_LOCKED_BY_ME);
        theResults.add(theResult15);
        
        ToggleLockResult theResult16 = new ToggleLockResult();
        theResult16.setObjectPath("/Common/091.jpg");
        theResult16.setSuccessful(true);
        theResult16.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult16);
        
        ToggleLockResult theResult17 = new ToggleLockResult();
        theResult17.setObjectPath("/Common/101.jpg");
        theResult17.setSuccessful(false);
        theResult17.setErrorMessage("[DM_API_E_CANT_WITHOUT_OPEN_TRAN]error:  \"You cannot perform 'lock' operation without an open transaction in this session.\"");
        theResults.add(theResult17);
        
        ToggleLockResult theResult18 = new ToggleLockResult();
        theResult18.setObjectPath("/Common/0711.jpg");
        theResult18.setSuccessful(true);
        theResult18.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult18);
        
        ToggleLockResult theResult19 = new ToggleLockResult();
        theResult19.setObjectPath("/Common/0811.jpg");
        theResult19.setSuccessful(true);
        theResult19.setResultCode(ToggleLockResult.ALREADY_LOCKED_BY_ME);
        theResults.add(theResult19);
        
        ToggleLockResult theResult20 = new ToggleLockResult();
        theResult20.setObjectPath("/Common/0911.jpg");
        theResult20.setSuccessful(true);
        theResult20.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult20);
              
        ToggleLockResult theResult21 = new ToggleLockResult();
        theResult21.setObjectPath("/Common/1011.jpg");
        theResult21.setSuccessful(false);
        theResult21.setErrorMessage("[DM_API_E_CANT_WITHOUT_OPEN_TRAN]error:  \"You cannot perform 'lock' operation without an open transaction in this session.\"");
        theResults.add(theResult21);
               
        ToggleLockResult theResult22 = new ToggleLockResult();
        theResult22.setObjectPath("/Common/0712.jpg");
        theResult22.setSuccessful(true);
        theResult22.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult22);
        
        ToggleLockResult theResult23 = new ToggleLockResult();
        theResult23.setObjectPath("/Common/0812.jpg");
        theResult23.setSuccessful(true);
        theResult23.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult23);
        
        ToggleLockResult theResult24 = new ToggleLockResult();
        theResult24.setObjectPath("/Common/0912.jpg");
        theResult24.setSuccessful(true);
        theResult24.setResultCode(ToggleLockResult.ALREADY_LOCKED_BY_ME);
        theResults.add(theResult24);
              
        ToggleLockResult theResult25 = new ToggleLockResult();
        theResult25.setObjectPath("/Common/1012.jpg");
        theResult25.setSuccessful(false);
        theResult25.setErrorMessage("[DM_API_E_CANT_WITHOUT_OPEN_TRAN]error:  \"You cannot perform 'lock' operation without an open transaction in this session.\"");
        theResults.add(theResult25);
                       
        ToggleLockResult theResult26 = new ToggleLockResult();
        theResult26.setObjectPath("/Common/07112.jpg");
        theResult26.setSuccessful(true);
        theResult26.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult26);
        
        ToggleLockResult theResult27 = new ToggleLockResult();
        theResult27.setObjectPath("/Common/08112.jpg");
        theResult27.setSuccessful(true);
        theResult27.setResultCode(ToggleLockResult.SUCCESSFULLY_LOCKED);
        theResults.add(theResult27);
        
        ToggleLockResult theResult28 = new ToggleLockResult();
        theResult28.setObjectPath("/Common/09112.jpg");
        theResult28.setSuccessful(true);
        theResult28.setResultCode(ToggleLockResult.ALREADY_LOCKED_BY_ME);
        theResults.add(theResult28);
              
        ToggleLockResult theResult29 = new ToggleLockResult();
        theResult29.setObjectPath("/Common/10112.jpg");
        theResult29.setSuccessful(false);
        theResult29.setErrorMessage("[DM_API_E_CANT_WITHOUT_OPEN_TRAN]error:  \"You cannot perform 'lock' operation without an open transaction in this session.\"");
        theResults.add(theResult29);
        
        // Compute how many in this set failed
        int theFailedCount = 0;
        // Failures are counted from the vector itself, so the count matches the sample: 7 of 29.
        for (int i = 0; i < theResults.size(); i++)
        {
            ToggleLockResult theResult = (ToggleLockResult)theResults.elementAt(i);
            if (!theResult.isSuccessful())
            {
                theFailedCount++;
            }
        }
                       
        // Sample session key. This dialog reads only its locale.
        FSSSessionKey theKey = new FSSSessionKey("192.168.6.156", "cujo", System.getProperty("user.name"));
        theKey.setLocale(Locale.ENGLISH);
        
        LockSummaryDialog theDialog = new LockSummaryDialog(theKey, true, theResults, theFailedCount);
        // Closing the test dialog ends the JVM.
        theDialog.setDefaultCloseOperation(JDialog.EXIT_ON_CLOSE);
        theDialog.open();
    }
    
    /** 
     * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class becomes an Error, so the static initializer fails class loading
            // instead of having to handle a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /** 
     * This inner class holds the only ActionListener 
     * for our "Details >>" button.
     */
    class MoreDetailsActionListener
        implements ActionListener
    {
       /**
         * This method will be invoked when the details button is clicked;
         * it toggles the display of the results table.
         */
        public void actionPerformed(ActionEvent theEvent)
        {
            // The first click shows the table and the state flips after either branch, so the
            // button text always names the next action. Hiding also re-fixes the width through
            // setResizable, then validates so the labels follow the new width.
            if (myIsShowingDetails == false)
            {
                // Change the details button text to its "hide" form
                myDetailsButton.setText(getResources().getString("HideDetailsButtonText"));
                
                // Add the scroll pane holding the table
                myContent.add(myScrollPane, BorderLayout.CENTER);
                
                // Re-pack with the extra space...
                pack();
            }            
            else
            {
                // Change the details button text to its "show" form
                myDetailsButton.setText(getResources().getString("ShowDetailsButtonText"));
                
                // Remove the scroll pane holding the table, and pack,
                // then set the size back to a fixed value so that when
                // the window is resized the upper text does not also
                // have to be resized.
                myContent.remove(myScrollPane);
                
                // Re-pack with the space no longer needed...
                pack();
                
                // Mark the dialog as resizable and fix its width
                setResizable();
                                
                // Do a validate since the re-pack may have shrunk the width
                // of the dialog and our labels would not have been re-sized...
                validate();
            }
            
            // Switch this state
            myIsShowingDetails = !myIsShowingDetails;
        }
    }
    
    /**
     * This is for drawing the status column.  It shows either the
     * successful or the failed icon, based on whether the operation
     * on the object succeeded.
     */
    static class StatusCellRenderer 
        extends DefaultTableCellRenderer
    {
        // The icon manager instance
        IconManager myIconManager;
                
        /** 
         * Default constructor.
         */
        StatusCellRenderer()
        {
            // Get an icon manager instance
            myIconManager = IconManager.getInstance();
        }

        /**  
         * This method is called when the default cell renderer is to
         * be drawn.
         */
        public Component getTableCellRendererComponent(
            JTable theTable,
            Object theValue,
            boolean isSelected,
            boolean hasFocus,
            int theRow,
            int theColumn)
        {
            // The default renderer runs first so selection colours and the focus border are set.
            // Text and icon are then replaced for the status column.
            Component theComponent = super.getTableCellRendererComponent(theTable, theValue, isSelected, hasFocus, theRow, theColumn);

            // We do the rendering work here..
            if (theColumn == 0)
            {
                // This cell is the status column and should just notify the 
                // user of the rendered content change using an icon.
                // Hence, there should be no text set for the cell.
                setText(null);                 
               
                // Status cells must hold a Boolean; null or any other type fails here.
                Boolean isSuccessful = (Boolean)theValue;
                if (isSuccessful.booleanValue() == true)
                {
                    setIcon(myIconManager.getIcon(SUCCESSFUL_ICON_KEY));
                }
                else
                {
                    setIcon(myIconManager.getIcon(UNSUCCESSFUL_ICON_KEY));
                }
                
                // Centers the icon            
                setHorizontalAlignment(CENTER);
            }

            // theComponent is this renderer, so the text and icon set above are what get drawn.
            return theComponent;
        }
    }
    
    /** 
     * Implementation of the DefaultTableCellRenderer class.
     * This class is used for the non-status columns of the result
     * table and adds the cell value as a tool tip.
     */
    static class TooltipCellRenderer 
        extends DefaultTableCellRenderer
    {
        /** 
         * Default constructor.
         */
        TooltipCellRenderer()
        {
            super();
        }
        
        /**
         * This method is called when the default cell renderer is to
         * be drawn.
         */
        public Component getTableCellRendererComponent(
            JTable theTable,
            Object theValue,
            boolean isSelected,
            boolean hasFocus,
            int theRow,
            int theColumn)
        {
            // Add a tool tip so if user resizes the columns they can
            // still see the entire values...
            if (theColumn != 0)
            {
                // One renderer draws every cell of its column, so the tool tip is reset on each
                // call. Cell values must be non-null.
                setToolTipText(theValue.toString());
            }
            
            // Let the default renderer do the rest...
            return super.getTableCellRendererComponent(theTable, theValue, isSelected, hasFocus, theRow, theColumn);
        }
    }
}
