package com.seldevia.app.fss.components.services.smb.drivers;

import com.seldevia.app.common.util.WildcardKeyHashtable;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.util.OSUtils;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.impl.components.BaseComponentImpl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;

/**
 * This class can be used to get the proper disk driver for a file or directory
 * depending on the OS of the client of a session.
 */
public class DiskDriverFactory
    extends BaseComponentImpl
{
    /**
     * A singleton instance of the DiskDriverFactory.
     */
    private static DiskDriverFactory ourInstance;

    /**
     * This is the hashtable where we will store the disk handler for the OS.
     */
    private WildcardKeyHashtable myOsFactories;

	/**
	 * The prefix used in the config file for finding disk drivers.
	 */
    private final static String ourConfigPrefix = "DiskDriverFactory:";

    /**
     * Constructor. This is hidden so that we can ensure all instances are
     * created with this classes getInstance() method.
     */
    private DiskDriverFactory()
    {
        // Setup my component id.
        setComponentId("OSInformation");
        // The component id is set first, so it is already in place when the config is read.
        IComponentConfig theConfig = getConfig();
        
        // Create the OS factories for the current implementatino.
        myOsFactories = new WildcardKeyHashtable();
		Enumeration propertyKeys = theConfig.getPropertyKeys();
		while( propertyKeys.hasMoreElements() ) {
			// Only keys that start with the prefix are used. "DiskDriverFactory:Win" registers the
			// class under the OS name "Win".
			String theKey = (String) propertyKeys.nextElement();
			// if we have found something that we care about then setup that key
			// properly.
			if( !theKey.startsWith(ourConfigPrefix) )
				continue;
				
			// The rest of the key after the prefix is the OS name.
			String osName = theKey.substring( ourConfigPrefix.length() );
			String className = theConfig.getPropertyValue( theKey );
			 // Now we will reconstitute the driver factory.
			try {
				// The class needs a public no-argument constructor and must implement
				// IDiskDriverFactory. Any failure is logged, and loading goes on for the other OS
				// entries.
				Class diskFactoryClass = Class.forName(className);
				IDiskDriverFactory osFactory = (IDiskDriverFactory)
					diskFactoryClass.newInstance();
					
				// if the result was null then we are just not gonna do this.
				if( osFactory==null ) {
					Log.logError( this, "Couldn't load the disk driver factory for OS: "+osName);
				} else {
					// Lookup uses a WildcardKeyHashtable keyed by the client OS name of the
					// session.
					myOsFactories.put( osName, osFactory );
				}
				
			} catch(Exception x) {
				// First lets just print this out.
				Log.logError( this, x );
			}
		} //EndLoop
		
		// Touch OSUtils so that its static state is initialized here.
		OSUtils.isIgnoreCharacter("Win", 'a');
		
    } //EndConstructor

    /**
     * Retrieves the local instance of the disk driver factory.
     *
     * @returns DiskDriverFactory
     */
    synchronized public static DiskDriverFactory getInstance()
    {
        // Check for null.
        if(ourInstance==null)
            ourInstance = new DiskDriverFactory();

        // return the singleton.
        return ourInstance;
    } //EndMethod

    /**
     * Gets the local disk driver based on the os for the given session key. The
     * session key may be discarded or not used if the OS requires it.
     * @param theKey The key for the session that the request is
     *          coming from.
     * @param thePath The path that the client thinks it is looking for.
     * @exception java.io.IOException If there is not proper disk
     *              driver located for the given os that wants to operate on the
     *              given file.
     */
    public IFSSDiskInterface getDiskDriver(
        FSSSessionKey theKey, String thePath)
        throws java.io.IOException
    {
        // The factory is chosen for each call from the session's current client OS.
        try {
            // retrieve the correct disk factory.
            IDiskDriverFactory osFactory = getDiskDriverFactory(theKey);

            // Now let the disk driver factory do the work for us.
            return osFactory.getDiskDriver(theKey, thePath);
        } catch(Exception e) {
            Log.logError(this, e);
            // Any failure is rethrown as OSNotSupportedException, including a session with no OS
            // or an unknown OS, and errors from the OS factory itself.
            throw new OSNotSupportedException(e.getMessage( ));
        } //EndTry
    } //EndMethod
    
    /**
     * This provides access to the disk driver that is located in the system.
     *
     * @returns IFSSDiskInterface The disk interface or an IOException.
     * @exception java.io.IOException If there is not proper disk
     *              driver located for the given os that wants to operate on the
     *              given file.
     */
    public IFSSDiskInterface getDiskDriver(FSSSessionKey theKey)
        throws IOException
    {
        try {
            // The factory is chosen by the OS of the session.
            IDiskDriverFactory osFactory = getDiskDriverFactory(theKey);
            return osFactory.getDiskDriver();
        } catch(Exception e) {
            Log.logError(this, e);
            throw new OSNotSupportedException(e.getMessage( ));
        } //EndTry
    } //EndMethod

    /**
     * This will retrieve the documentum search context from the OS factory.
     * @param theKey The session for which the current search has
     *          been set.
     * @param theSearchPath The path name that is being searched
     *          (For an init search...basically a file'ish thing).
     * @param theAttributes The attributes that match the search
     *          mask.
     * @exception java.io.FileNotFoundException
     */
    public BaseSearcher getSearchContext(FSSSessionKey theKey, String theSearchPath,
        int theAttributes)
        throws FileNotFoundException
    {
        try {
            // get the factory and search context
            IDiskDriverFactory osFactory = getDiskDriverFactory(theKey);
            return osFactory.getSearchContext(theKey, theSearchPath, theAttributes);
        } catch(FileNotFoundException e) {
            // A FileNotFoundException from the search is rethrown unchanged, so its message is
            // kept. Other exceptions are logged and wrapped.
            throw e;
        } catch(Exception e) {
            Log.logError(this, e);
            throw new FileNotFoundException(e.getMessage( ));
        }
    } //EndMethod

	/**
	 * Returns the disk driver factory for the OS of the given session.
	 * @param theKey The sesssion from which we can figure out the
	 *          OS type.
	 * @exception IOException If the OS is not set or not supported.
	 */
	private IDiskDriverFactory getDiskDriverFactory( FSSSessionKey theKey )
		throws IOException
	{
		// Get the os name and the info that is required to determine which
		// operating system handler we are gonna use.
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		String theOs = theSession.getClientOs();
		// A session whose client OS is not set yet cannot be mapped to a factory.
		if(theOs==null) {
            Log.logError(this, "The OS has not been set yet");
			throw new IOException("The OS has not been set yet");
		}
		
		// Here we will just look this up in the hashtable.
		IDiskDriverFactory osFactory =	(IDiskDriverFactory)
					                        myOsFactories.get(theOs);

		// If no configured factory matches the OS, an IOException is thrown. Callers turn it into
		// their own exception type.
		if(osFactory==null) {
			if ( osFactory==null ) {
                // Log an error because we couldn't find the driver.
                Log.logError(this, "The OS "+theOs+" is not supported");
				throw new IOException("The OS "+theOs+
					" is not supported");
            }
		}
		
		// return it down at the bottom.
		return osFactory;
	} //EndMethod

} //EndClass
