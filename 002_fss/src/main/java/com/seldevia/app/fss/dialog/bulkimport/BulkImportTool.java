package com.seldevia.app.fss.dialog.bulkimport;

import com.seldevia.app.common.ui.graphical.dialogs.wizard.WizardFrame;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationEvent;
import com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationListener;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.impl.UCF;

import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * This class represents the Bulk Import tool
 */
public class BulkImportTool extends WizardFrame implements WizardNavigationListener {

	private final static String RESOURCE_BUNDLE_NAME = "com.seldevia.app.fss.resources.BulkImportDialogResources";
	
	/**
	 * <p>This boolean is set to true when the selected application is Quark.</p>
	 */
	private static boolean ourImportIsQuark = false;
	
	/**
	 * <p>This boolean is set to true when the selected application is InDesign</p>
	 */
	private static boolean ourImportIsInDesign = false;
	private Locale myLocale;
	
	public BulkImportTool(Locale theLocale) {
		super(theLocale);
		
		myLocale = theLocale;
		
		// Do not default this wizard as always on top.
		setAlwaysOnTop(false);
	}
	
	@Override
	protected String getResourceBundleName() {
		return RESOURCE_BUNDLE_NAME;
	}
	
	@Override
	protected Locale getDialogLocale() {
		return myLocale;
	}
	
	@Override
	protected JComponent buildContentPane() {
		// The base pane is built first. The panels below are then registered into it, and the
		// finished pane is returned.
		JComponent theContentPane = super.buildContentPane();
		
		setTitle(getResources().getString("WindowTitle"));
		
		IntroductionPanel theIntroPanel = new IntroductionPanel(this, myLocale);

    SelectApplicationPanel theSelectAppPanel = new SelectApplicationPanel(this, myLocale);
    SelectFilesPanel theSelectFilePanel = new SelectFilesPanel(this, myLocale);
    SelectDestinationPanel theSelectDestPanel = new SelectDestinationPanel(this, myLocale);
    ImportSummaryPanel theSummaryPanel = new ImportSummaryPanel(this, myLocale);
    
    ImportProgressPanel theProgressPanel = new ImportProgressPanel(this, myLocale);
    
    ResultsSummaryPanel theResultsSummaryPanel = new ResultsSummaryPanel(this, myLocale);
		
		// These names are literal copies of the BulkImportStrings values. Any change must be made
		// in both places.
		addPanel("IntroPanel", theIntroPanel);		
		addPanel("SelectApplicationPanel", theSelectAppPanel);
		addPanel("SelectFilesPanel", theSelectFilePanel);
		addPanel("SelectDestinationPanel", theSelectDestPanel);
		addPanel("ImportSummaryPanel", theSummaryPanel);
		addPanel("ImportProgessPanel", theProgressPanel);
    addPanel("ResultsSummaryPanel", theResultsSummaryPanel);

		// This tool listens to its own navigation so that it can close when the wizard finishes or
		// is cancelled.
		addNavigationListener(this);
		
		return theContentPane;
	}
	
	/**
	 * @return true if Quark is the selected application
	 */
	public static boolean isImportIsQuark() {
		return ourImportIsQuark;
	}

	/**
	 * @param theImportIsQuark true if the files to import are Quark files
	 */
	public static void setImportIsQuark(boolean theImportIsQuark) {
		ourImportIsQuark = theImportIsQuark;
	}
	
	/**
	 * @return true if the files to import are already InDesign format
	 */
	public static boolean isImportIsInDesign() {
		return ourImportIsInDesign;
	}

	/**
	 * @param theImportIsInDesign true if the files to import are already
	 * InDesign format
	 */
	public static void setImportIsInDesign(boolean theImportIsInDesign) {
		ourImportIsInDesign = theImportIsInDesign;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationListener#wizardBack(com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationEvent)
	 */
	public void wizardBack(WizardNavigationEvent theEvent) {}
	
	/*
	 * (non-Javadoc)
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationListener#wizardNext(com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationEvent)
	 */
	public void wizardNext(WizardNavigationEvent theEvent) {}
	
	/*
	 * (non-Javadoc)
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationListener#wizardFinished(com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationEvent)
	 */
	public void wizardFinished(WizardNavigationEvent theEvent) {
		// Finishing and cancelling both just hide the modal frame.
		hideModal();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationListener#wizardCancelled(com.seldevia.app.common.ui.graphical.dialogs.wizard.event.WizardNavigationEvent)
	 */
	public void wizardCancelled(WizardNavigationEvent theEvent) {
		hideModal();
	}
	
	/**
	 * Overrides the default implementation to show a dialog confirming that the
	 * user wishes to cancel.
	 * (non-Javadoc)
	 * @see com.seldevia.app.common.ui.graphical.dialogs.wizard.WizardFrame#promptUserForCancel()
	 */
	protected boolean promptUserForCancel() {
    int theDialogResult = JOptionPane.showConfirmDialog(this,
                            myResources.getString("CancelDialogMessage"),
                            myResources.getString("CancelDialogTitle"),
                            JOptionPane.YES_NO_OPTION);
    // Only an explicit Yes cancels. No, or closing the confirm box, keeps the wizard open.
    return theDialogResult == JOptionPane.YES_OPTION;
    
	}
	
	public static void main(String[] theArgs) {
		try {
      // Logging is set up before the framework starts, so that startup failures are logged.
      Log.init(UCF.createStartupLog("BulkImport.log", "BulkImport", false));
      Log.setSeverityLevel(UCF.getLoggingLevel());

      UCF.start(theArgs);

			FSSSessionKey theKey = new FSSSessionKey("192.168.6.209", "ghost", "demo_user");
			theKey.setLocale("en_US");

			// Display the dialog.
			BulkImportTool theDialog = new BulkImportTool(Locale.ENGLISH);
			// Blocks until the wizard is hidden by finish or cancel.
			theDialog.showModal();
		} catch (Exception theError) {
			// Launch errors go to standard output, and to the log at debug level only.
			theError.printStackTrace(System.out);
			Log.logDebug("Unable to launch the connection manager");
			Log.logDebug(theError);
		}
		finally {
		  Log.logDebug("Shutting down the framework");
		    
      try {
        // Runs even when launching fails, so the framework is always stopped. A failed stop is
        // only logged.
        UCF.stop();
      }
      catch (Exception theError) {
        Log.logWarning("Unable to shutdown the framework gracefully.");
      }
		}
	}
}
