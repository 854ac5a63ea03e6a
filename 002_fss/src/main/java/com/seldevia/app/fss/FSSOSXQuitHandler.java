package com.seldevia.app.fss;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.impl.components.services.registry.RegistryService;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * This class is used to default handle Apples proprietary behavior under OS/X
 * when the user exits the application. 
 */
public class FSSOSXQuitHandler extends ApplicationAdapter {

    private FSS myFSSInstance;
    private ResourceBundle myResources;
    private static final String LAST_LOCALE_REGISTRY_KEY = "LAST_LOCALE_USED";

    FSSOSXQuitHandler(FSS theFSSInstance) {
        myFSSInstance = theFSSInstance;
        try {
            Locale theLocale = getLocale();
            myResources = ResourceBundle.getBundle("com.seldevia.app.fss.resources.FSSResources", theLocale);
        }
        catch (MissingResourceException e) {
            // The error is only logged, and myResources stays null.
            Log.logError(this, e);
        }
    }
    
    /**
     * @brief This method will be called when an OS/X Quit operation gets initiated.
     * @param theEvent [in] The OS/X quit application description event.
     */
    public void handleQuit(ApplicationEvent theEvent) {
        Log.logDebug(this, "handleQuit()");

        // set the decoration for the dialog to the system look and feel
        try {
            // This is best effort: on failure the dialog keeps the current look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {}
        
        String theMessageText = myResources.getString("OS9QuitMessageBoxText");
        String theTitle = myResources.getString("OS9QuitMessageBoxTitle");

        Log.logVerboseDebug(this, "About to display the quit prompt");
        Log.logVerboseDebug(this, theMessageText);
        Log.logVerboseDebug(this, theTitle);
        
        int result = JOptionPane.showConfirmDialog(
                null,
                theMessageText, 
                theTitle, 
                JOptionPane.YES_NO_OPTION);
        
        // Pressing No or closing the dialog (-1) both count as declining.
        if (result == JOptionPane.YES_OPTION) {
            Log.logDebug(this, "OS/X Quit Handler: User pressed 'YES' on the dialog");
            // The framework is stopped before the quit is allowed to go on.
            doQuit();
            // Marking the event handled lets the OS X quit proceed; setting false below cancels
            // it.
            theEvent.setHandled(true);
        }
        else {
            Log.logDebug(this, "OS/X Quit Handler: User pressed 'NO' on the dialog");
            theEvent.setHandled(false);
        }
        
        Log.logDebug(this, "done handleQuit()");
    }
    
    /**
     * @brief This method performs the requested OS/X quit action
     */
    private void doQuit() {
        Log.logDebug(this, "doQuit()");
        try {
            Log.logDebug("Shutting down UCF via an OS/X Application quit handler");
            myFSSInstance.stop();
        }
        catch (Exception e) {
            Log.logDebug("Unable to stop framework");
            Log.logDebug(e);
        }
        Log.logDebug(this, "done doQuit()");
    }
    
    /**
     * @brief This method returns back the last locale which the application was run under.
     * Access to the registry service is necessary to retrieve the locale.
     * @return [out] Locale
     */
    private Locale getLocale() {
        Locale theLocale = Locale.getDefault();
        try {
            // A stored value that is not a Locale throws ClassCastException. It is caught below
            // like a registry failure and leaves the default.
            theLocale = (Locale) RegistryService.getEntry(LAST_LOCALE_REGISTRY_KEY);
            // When no entry is stored, the JVM default locale is used.
            if (theLocale == null) {
                theLocale = Locale.getDefault();
            }            
        }
        catch (Exception theError) {
            Log.logWarning(this, "Unable to get locale from registry using default.");
            Log.logDebug(this, theError);
        }
        return theLocale;
    }
}
