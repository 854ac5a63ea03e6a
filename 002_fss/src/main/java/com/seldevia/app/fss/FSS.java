package com.seldevia.app.fss;

import com.apple.eawt.Application;
import com.seldevia.app.common.ui.console.util.Arguments;
import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.seldevia.app.common.ui.graphical.widgets.splashscreen.SplashWindow;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.impl.UCF;

import javax.swing.ImageIcon;

public class FSS
{  
	private static final String DISPLAY_LOGO_ARG = "-logo";
	
	private static String SPLASHCREEN_ICON_KEY = null;

	static Class fssClass = null;

    static
    {
        // fssClass is always null when this first runs, so the lookup happens here. A missing
        // class stops class loading with NoClassDefFoundError.
        Class theClass = (fssClass == null ?
            (fssClass = classForName("com.seldevia.app.fss.FSS")) : fssClass);
        
        // Build the splash screen icon key from this class's package path
        if(theClass != null)
        {
        	String theClassName = theClass.getName();
        	String thePackageName;

        	int thePackageIndex = theClassName.lastIndexOf('.');
        	
        	if (thePackageIndex != -1)
        	{
        		// For "com.seldevia.app.fss.FSS" this yields "com/seldevia/app/fss/", so the
        		// key becomes "com/seldevia/app/fss/SplashScreen.jpg".
        		thePackageName = theClassName.substring(0, thePackageIndex);
        		SPLASHCREEN_ICON_KEY = thePackageName.replace('.','/');
        		SPLASHCREEN_ICON_KEY = SPLASHCREEN_ICON_KEY + "/";
        	}
        }
        
        SPLASHCREEN_ICON_KEY = SPLASHCREEN_ICON_KEY + "SplashScreen.jpg";
        // The icon is registered once, when the class loads, so start() can fetch it later by the
        // same key.
        IconManager.getInstance().addIcon( SPLASHCREEN_ICON_KEY );
    }

    /**
     * @brief Starts UCF
     * @param theArgs [in]
     */
    public void start ( String[] theArgs )
    {
        try {
            Log.init(UCF.createStartupLog("UCF.log","UCF",false));
            Log.setSeverityLevel(UCF.getLoggingLevel());
            
            Arguments theArguments = new Arguments();
            theArguments.setArgs(theArgs, false);
            
            // Check for an argument that tells us to display a splash screen
            boolean isShowingSplashScreen = theArguments.hasFlag(DISPLAY_LOGO_ARG);
            
            // The splash is shown before UCF.start so that it is visible while the framework
            // starts.
            if (isShowingSplashScreen)
            {            	
            	// No need to adapt here by making the image a file path,
            	// since we are using the version from the jar
                ImageIcon theIcon = IconManager.getInstance().getIcon( SPLASHCREEN_ICON_KEY );
                SplashWindow   theSplashScreen = new SplashWindow( theIcon , 5000 );
            	theSplashScreen.display();
            }
           
            
            // Start up the framework
            UCF.start ( theArgs );
            
            // check if we're on os/x and enable the os/x Quit handler for the application
            String theOs = System.getProperty("os.name");
            // The handler is given this instance so that a confirmed quit can call stop().
            if (OSAnalyzer.isMacOSX(theOs)) {
                Application.getApplication().addApplicationListener(
                        new FSSOSXQuitHandler(this));
            }            
            
        }
        catch ( Throwable theError )
        {
            // Failures are logged and not rethrown, so callers such as FSSService.start never see
            // them.
            System.out.println("Unable to start framework");
            theError.printStackTrace();
            Log.logError("Unable to start framework");
            Log.logError(theError);
        }
    }
    
    /**
     * @brief Stops the framework
     */
    public void stop() {
        try
        {
            // Shutdown the framework
            UCF.stop ( );
        }
        catch ( Exception theError )
        {
            theError.printStackTrace();
        }
    }

    /**
     * @brief Starts an FSS instance.
     * 
     * @param        theArgs command line arguments passed on to the framework
     */
    public static void main ( String theArgs[] ) {
        FSS  theFSSInstance = new FSS();
        theFSSInstance.start(theArgs);
    }
    
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException notFound) {
			// This is rethrown as an Error because a static initializer cannot throw the checked
			// ClassNotFoundException.
			throw new java.lang.NoClassDefFoundError(notFound.getMessage());
        }
    }
}
