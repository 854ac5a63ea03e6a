package com.seldevia.app.fss.dialog.bulkimport;

import com.seldevia.app.common.ui.graphical.dialogs.wizard.AbstractBaseWizardPanel;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.IWizardWindow;
import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.seldevia.app.common.ui.graphical.report.GraphicalTableReport;
import com.seldevia.app.common.ui.graphical.widgets.sortabletable.TableSorter;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * This panel shows the summary of the import.
 *
 */
public class ResultsSummaryPanel extends AbstractBaseWizardPanel implements ComponentListener {
	
	/** Name of the properties file to load. */
	private static final String RESOURCE_BUNDLE_NAME = "com.seldevia.app.fss.resources.BulkImportDialogResources";
	
	private static final int MAX_ROWS_TO_DISPLAY = 10;
	
	private JTable myResultsTable;
	private JScrollPane myScrollPane;
	private ImportResultTableModel myTableModel;
	
	//	 Icon keys
	protected static String SUCCESSFUL_ICON_KEY = null;
	protected static String UNSUCCESSFUL_ICON_KEY = null;
	
	//	 OS Name
	private String myOs = System.getProperty("os.name");

	static Class resultsSummaryPanelClass;
	static {
		// The class is looked up by name; classForName turns a missing class into a
		// NoClassDefFoundError, so a failure here stops class initialization.
		Class theClass = (resultsSummaryPanelClass == null) ? (resultsSummaryPanelClass = classForName("com.seldevia.app.fss.dialog.bulkimport.ResultsSummaryPanel")) : resultsSummaryPanelClass;
        if(theClass != null) {
        	String theClassName = theClass.getName();
        	int thePackageIndex = theClassName.lastIndexOf('.');
        	
        	if(thePackageIndex != -1) {
	            String thePackageName = theClassName.substring(0, thePackageIndex);            
	            
	            // The package name becomes a resource path, e.g.
	            // "com.seldevia.app.fss.dialog.bulkimport" becomes
	            // "com/seldevia/app/fss/dialog/bulkimport/".
	            SUCCESSFUL_ICON_KEY = thePackageName.replace('.', '/');
	            SUCCESSFUL_ICON_KEY = SUCCESSFUL_ICON_KEY + "/";
	            
	            UNSUCCESSFUL_ICON_KEY = SUCCESSFUL_ICON_KEY;
        	}
        }
    
        // Gives keys such as "com/seldevia/app/fss/dialog/bulkimport/images/Successful.gif".
        SUCCESSFUL_ICON_KEY = SUCCESSFUL_ICON_KEY + "images/Successful.gif";
        UNSUCCESSFUL_ICON_KEY = UNSUCCESSFUL_ICON_KEY + "images/Failed.gif";
    
        // Icons are registered before any panel exists, because build() reads the failed icon's
        // height to size the rows.
        IconManager.getInstance().addIcon( SUCCESSFUL_ICON_KEY );
        IconManager.getInstance().addIcon( UNSUCCESSFUL_ICON_KEY );
	}


	/**
	 * Constructor.
	 * 
	 * @param wizard	The wizard this panel is a part of.
	 * @param locale	The locale for displaying resources.
	 */
	public ResultsSummaryPanel( IWizardWindow wizard, Locale locale ){
		super( wizard, "ResultsSummaryHeaderText", "ResultsSummaryHeaderDescription", RESOURCE_BUNDLE_NAME, locale );		
		build();
		
		addComponentListener( this );
		
		//	We can move forward from this page
		myPanelCanMoveForward = true;
		myPanelCanMoveBackward = false;
		myPanelCanCancel = false;
	}


	/**
	 * Build the panel.
	 * 
	 */
	private void build(){
		//	Create an empty table model
		myTableModel = new ImportResultTableModel( getResources( ), new Vector( ) );
		
		TableSorter theSorter = new TableSorter( myTableModel );
		myResultsTable = new JTable( theSorter );
		// Columns are created once by the JTable constructor; turning this off keeps the renderers
		// and widths set in createTable from being rebuilt on model changes.
		myResultsTable.setAutoCreateColumnsFromModel( false );
		myResultsTable.getTableHeader( ).setReorderingAllowed( false );
		// Preferred widths from createTable are applied as given; wider content scrolls
		// horizontally instead of being squeezed.
		myResultsTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		// Rows leave 4 pixels around the status icon, e.g. a 16 pixel icon gives 20 pixel rows.
		myResultsTable.setRowHeight( IconManager.getInstance( ).getIcon( UNSUCCESSFUL_ICON_KEY ).getIconHeight( ) + 4 );
		
		theSorter.setTableHeader( myResultsTable.getTableHeader( ) );
		// Starts sorted on model column 0, the status column.
		theSorter.setSortingStatus( 0, 1 );
		
		// The model is still empty here, so this sizing gives a zero-height viewport; createTable
		// repeats it once rows are loaded.
		Dimension theViewportSize = myResultsTable.getPreferredScrollableViewportSize( );
		int theRowsToDisplay = MAX_ROWS_TO_DISPLAY;
		if ( myResultsTable.getRowCount( ) < MAX_ROWS_TO_DISPLAY ) {
			theRowsToDisplay = myResultsTable.getRowCount( );
		}
		
		int theTableHeight = ( theRowsToDisplay * myResultsTable.getRowHeight( ) );
		int theTableWidth = theViewportSize.width;
		myResultsTable.setPreferredScrollableViewportSize( new Dimension( theTableWidth, theTableHeight ) );
		myScrollPane = new JScrollPane( myResultsTable );

		JPanel theTablePanel = new JPanel( new BorderLayout( 5, 15 ) );
		theTablePanel.setBorder( new EmptyBorder( 0, 0, 0, 25 ) );		
		theTablePanel.add( myScrollPane, BorderLayout.CENTER );

		FormLayout theLayout = new FormLayout( "25dlu, pref:grow", "pref, 25dlu, pref:grow" );
		PanelBuilder thePanelBuilder = new PanelBuilder( theLayout, this );
		CellConstraints theCellConstraints = new CellConstraints( );
		
		//	Add the components to the panel
		thePanelBuilder.add( buildHeader( ), theCellConstraints.xyw( 1, 1, 2 ) );		
		thePanelBuilder.add( theTablePanel, theCellConstraints.xy( 2, 3 ) );
		
		JButton theSaveCSVButton = new JButton( getResources( ).getString( "SaveCSVButtonText" ) );
		theSaveCSVButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				saveCSV( );
			}
		});
		
		JButton thePrintButton = new JButton( getResources( ).getString( "PrintButtonText" ) );
		thePrintButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				printReport( );
			}
		});
		
	    JPanel theButtonBar = ButtonBarFactory.buildRightAlignedBar( theSaveCSVButton, thePrintButton );
	    theTablePanel.add( theButtonBar, BorderLayout.SOUTH );
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden( ComponentEvent e ) {
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved( ComponentEvent e ) {
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized( ComponentEvent e ) {
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown( ComponentEvent e ) {

		// Override the move Back/Forward settings
		myPanelCanMoveBackward = false;
		myPanelCanMoveForward = true;

		// Rows are loaded when the panel becomes visible, not at construction.
		createTable( );
	}
	
	
	/**
	 * Create & show the table.
	 * 
	 */
	private void createTable( ){
		//	Override the move Back/Forward settings
		myPanelCanMoveForward = true;
		myPanelCanMoveBackward = false;
		myPanelCanCancel = false;
		
		//	Mark it as finished
		getModel( ).setValue( "Finished", Boolean.TRUE );		
		
		// The model value must be a non-null Vector of ImportResult, or this cast or the loop
		// fails.
		Vector theSummaryResults = (Vector)getModel( ).getValue( "TheSummaryResults" );
		
		for ( int i = 0; i < theSummaryResults.size( ); i++ ) {
			ImportResult theResult = (ImportResult)theSummaryResults.elementAt( i );
			myTableModel.add( theResult );
		}
		
		//	Resize the table
    	Dimension theViewportSize = myResultsTable.getPreferredScrollableViewportSize( );
    	// At most 10 rows are shown without scrolling, e.g. 25 rows at 20 pixels give 200 pixels,
    	// and 3 rows give 60.
    	int theRowsToDisplay = MAX_ROWS_TO_DISPLAY;
    	if ( myResultsTable.getRowCount( ) < MAX_ROWS_TO_DISPLAY ) {
			theRowsToDisplay = myResultsTable.getRowCount( );
		}
    	
    	int theTableHeight = ( theRowsToDisplay * myResultsTable.getRowHeight( ) );
    	int theTableWidth = theViewportSize.width;
    	myResultsTable.setPreferredScrollableViewportSize( new Dimension( theTableWidth, theTableHeight ) );
    	
    	int theTotalWidth = 0;
    	TableColumn theColumn = null;
    	FontMetrics theFontMetrics = myResultsTable.getFontMetrics( myResultsTable.getFont( ) );
    	for ( int i = 0; i < myResultsTable.getColumnCount( ); i++ ) {
    		theColumn = myResultsTable.getColumn( myResultsTable.getColumnName( i ) );
			
    		// Append a Tooltip to the Column
    		if ( i != 0 ) {
				// Column 0 shows the status icon; every other column gets a tooltip with its full
				// text.
				theColumn.setCellRenderer( new TooltipCellRenderer( ) ); 
			} else {
				theColumn.setCellRenderer( new StatusCellRenderer( ) );
			}
    		
    		// Widths are built left to right; theTotalWidth holds the width already given to
    		// earlier columns.
    		int theColumnWidth = determineColumnWidth( myTableModel, theColumn, theFontMetrics );
    		int theColumnWidthToUse = theColumnWidth;
    		
    		// The "Filename" column is clamped to a fraction of the remaining horizontal space
    		if ( i == 1 ) {
    			// -- Windows: half of the remaining width --
    			if ( OSAnalyzer.isWindows( myOs ) ) {
    				// Example: table width 450 and 40 already used gives a cap of 205 on Windows
    				// and 102 on Mac OS X; other systems keep the measured width.
    				theColumnWidthToUse = Math.min( theColumnWidth, (theTableWidth - theTotalWidth) / 2 );
    			// -- Mac OS X: a quarter of the remaining width --
    			} else if ( OSAnalyzer.isMacOSX( myOs ) ) {
    				theColumnWidthToUse = Math.min( theColumnWidth, (theTableWidth - theTotalWidth) / 4 );
    			}
    		// The last column needs to take all of the remaining space available
    		} else if ( i == myResultsTable.getColumnCount( ) - 1 ) {    		
    			// When earlier columns already fill the table, the last column keeps its measured
    			// width and the table scrolls.
    			if ( theTableWidth > theTotalWidth ) {
					theColumnWidthToUse = theTableWidth - theTotalWidth;
				}
    		}
    		
    		theTotalWidth += theColumnWidthToUse;
    		theColumn.setPreferredWidth( theColumnWidthToUse );
    	}
	}
	
	
	/**
	 * Returns the maximum width required to display the column in pixels.
	 */
	private int determineColumnWidth( TableModel theTableModel, TableColumn theColumn, FontMetrics theFontMetrics ) {
		// Initiate the width with the header's text size
		int theHeaderWidth = theFontMetrics.stringWidth( (String)theColumn.getHeaderValue( ) );
		// The model index is used because the view order may differ; values are read from the
		// unsorted model.
		int theColumnNumber = theColumn.getModelIndex( );
    	
		int theMax = theHeaderWidth;
		int theColumnWidth = 0;
		String theCellText = "";
		
		// Check each row's column for the max width
		for ( int i = 0 ; i < theTableModel.getRowCount( ) ; i++ ) {        		
    		Object theValue = theTableModel.getValueAt( i, theColumnNumber );
    		
    		if ( theValue instanceof Icon ) {
				// Icons and text get 5 pixels of padding, plus 10 on the final maximum, e.g.
				// header 60 and longest text 120 give 135.
				theColumnWidth = ((Icon)theValue).getIconWidth( ) + 5;
			} else {
	    		if ( theValue != null ) {
					theCellText = theValue.toString( );
				}
	    		theColumnWidth = theFontMetrics.stringWidth( theCellText ) + 5;
			}
    		
    		if ( theColumnWidth > theMax ) {
				theMax = theColumnWidth;
			}
    	}
		
		return theMax + 10;
	}
	
	
	/**
	 * Give the user a chance to save the results listing to a CSV file 
	 * 
	 */	
	private void saveCSV( ) {
		JFileChooser theFileChooser = new JFileChooser( );
		theFileChooser.setAcceptAllFileFilterUsed( true );
		theFileChooser.setMultiSelectionEnabled( false );
		theFileChooser.setFileFilter( new CSVFileFilter( ) );
		// Directories stay selectable so the chooser can navigate; the filter below hides non-CSV
		// files.
		theFileChooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
		
		int theResult = theFileChooser.showSaveDialog( this );
		if ( theResult == JFileChooser.APPROVE_OPTION ) {
			//	The user did select a file to save to
			File theFile = theFileChooser.getSelectedFile( );
			// Append the CSV extension if not
			if ( !theFile.getName( ).endsWith( ".csv" ) ){
				// The check is case sensitive, so "report.CSV" is saved as "report.CSV.csv".
				theFile = new File( theFile.getParentFile( ), theFile.getName( ) + ".csv" );
			}
			PrintWriter theWriter = null;
			try {
				// An existing file is overwritten without asking.
				theWriter = new PrintWriter( new FileWriter( theFile ) );
				
				// Headers
				theWriter.print( "\"" + getResources( ).getString( "TableFilenameColumnName" ) + "\"" );
				theWriter.print( "," );
				theWriter.print( "\"" + getResources( ).getString( "TableResultColumnName" ) + "\"" );
				theWriter.println( );
				
				// Body
				int theNumRows = myResultsTable.getRowCount( );
				int theNumColumns = myResultsTable.getColumnCount( );
				// Rows are read through the JTable, so the file follows the current sort order.
				for ( int theRowIndex = 0; theRowIndex < theNumRows; theRowIndex++ ) {
					for ( int theColumnIndex = 1; theColumnIndex < theNumColumns; theColumnIndex++ ) {
						Object theValue = myResultsTable.getValueAt( theRowIndex, theColumnIndex );
						theWriter.print( "\"" + theValue.toString( ) + "\"" );
						// Append a ',' if not the last column
						if ( theColumnIndex != (theNumColumns-1) ) {
							theWriter.print( "," );
						}
					}
					theWriter.println( );
				}
			} catch( IOException theError ) {
				// Only opening the file can throw here; PrintWriter reports later write failures
				// through checkError, not exceptions.
				Log.logError( this, theError );
				Object[] theArgs = new Object[] { theError.getMessage( ) };
				String theMessage = MessageFormat.format( getResources( ).getString( "CSVFileError" ), theArgs );
				JOptionPane.showMessageDialog( this, theMessage );
			} finally {
				if ( theWriter != null ) {
					theWriter.close( );
				}
			}
		}
	}
	
	
	private void printReport( ) {
		// The report prints the JTable as displayed, with its current sort and widths.
		GraphicalTableReport theReport = new GraphicalTableReport( myResultsTable );
		try {
			theReport.printReport( );
		} catch( PrinterException theError ) {
			Log.logError( this, theError );
			Object[] theArgs = new Object[] { theError.getMessage( ) };
			String theMessage = MessageFormat.format( getResources( ).getString( "PrintFileError" ), theArgs );
			JOptionPane.showMessageDialog( this, theMessage );
		}
	}


	class CSVFileFilter extends FileFilter {
	    public boolean accept( File theFile ) {
	        // Directories are accepted so the user can browse into them.
	        if ( theFile.isDirectory( ) ) {
	            return true;
	        }

	        return theFile.getName( ).endsWith( ".csv" );
	    }

	    public String getDescription( ) {
	        return getResources( ).getString( "CSVFilesDialogFilterDescription" );
	    }
	}
	

	static class StatusCellRenderer extends DefaultTableCellRenderer {
		
		IconManager myIconManager;
		
		StatusCellRenderer( ) {
			super( );
			myIconManager = IconManager.getInstance( );
		}
		public Component getTableCellRendererComponent( JTable theTable, java.lang.Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn ) {
    		Component theComponent = super.getTableCellRendererComponent( theTable, theValue, isSelected, hasFocus, theRow, theColumn );
    		
    		// Column 0 values must be non-null Booleans; the text is cleared so only the icon
    		// shows.
    		if ( theColumn == 0 ) {
        		setText( null );
        		Boolean isSuccessful = (Boolean)theValue;
        		if ( isSuccessful.booleanValue( ) ) {
					setIcon( myIconManager.getIcon( SUCCESSFUL_ICON_KEY ) );
				} else {
					setIcon( myIconManager.getIcon( UNSUCCESSFUL_ICON_KEY ) );
				}
        		setHorizontalAlignment( SwingConstants.CENTER );
    		}
        	
    	    return theComponent;
    	}
	}
	
	
	static class TooltipCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent( JTable theTable, java.lang.Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn ) {
    		// The tooltip is set before the base renderer builds the cell; a null value leaves the
    		// tooltip from the previous cell this renderer drew.
    		if ( theColumn != 0 && theValue != null ) {
				setToolTipText( theValue.toString( ) );
			}
			return super.getTableCellRendererComponent( theTable, theValue, isSelected, hasFocus, theRow, theColumn );
    	}
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException notFound) {
			// The checked exception becomes an Error so this can be called from the static
			// initializer.
			throw new NoClassDefFoundError(notFound.getMessage());
		}
	}

}
