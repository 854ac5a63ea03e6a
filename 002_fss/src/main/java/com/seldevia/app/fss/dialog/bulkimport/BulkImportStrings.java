/*
 * Holds the shared string constants of the bulk import wizard: the names of its panels, and the
 * property keys and values for the chosen application, destination, docbase, server and file list,
 * along with a few status keys.
 */
package com.seldevia.app.fss.dialog.bulkimport;

/**
 * <p>This class defines the constant variables used by the Bulk Import tool.</p>
 * 
 */
public interface BulkImportStrings {
	/**
	 * These panel names are the same literals that BulkImportTool passes to addPanel, spelling
	 * included, so a panel name must change in both places together.
	 */
	public static final String INTRO_PANEL_NAME = "IntroPanel";
	public static final String SELECT_APP_PANEL_NAME = "SelectApplicationPanel";
	public static final String SELECT_FILES_PANEL_NAME = "SelectFilesPanel";
	public static final String SELECT_DEST_PANEL_NAME = "SelectDestinationPanel";
	public static final String IMPORT_SUMMARY_PANEL_NAME = "ImportSummaryPanel";
	public static final String IMPORT_PROGRESS_PANEL_NAME = "ImportProgessPanel";
	public static final String IMPORT_RESULTS_PANEL_NAME = "ImportResultsPanel";
	
	/**
	 * The panel that shows a summary of the import results.
	 */
	public static final String RESULTS_SUMMARY_PANEL_NAME= "ResultsSummaryPanel"; 
	
	/**
	 * The property keys and values below are plain identifiers, so renaming one changes the key
	 * that every reader and writer of that property must share.
	 */
	public static final String APPLICATION_PROPERTY_KEY = "application";
	public static final String QUARK_PROPERTY_VALUE = "Quark";
	public static final String INDESIGN_CS_PROPERTY_VALUE = "InDesignCS";
	public static final String INDESIGN_CS2_PROPERTY_VALUE = "InDesignCS2";
	public static final String DESTINATION_PROPERTY_KEY = "destination";
	public static final String DESTINATION_DOCBASE_PROPERTY_KEY = "destinationDocbase";
	public static final String FILE_LIST_PROPERTY_KEY = "filelist";
	public static final String SELECTED_SERVER = "selectedServer";
	public static final String DOCBASE_LIST = "docbaseList";
	
	/**
	 * These status keys are kept apart from the panel names above.
	 */
	public static final String IMPORTING = "importing";
	public static final String SUMMARY_RESULTS = "TheSummaryResults";
	public static final String FINISHED = "Finished";
	
}
