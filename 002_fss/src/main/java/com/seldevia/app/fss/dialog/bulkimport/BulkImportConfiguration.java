/*
 * Gives the bulk import code static access to one shared BulkImportConfigurationImpl, and each
 * getter forwards to it.
 */
package com.seldevia.app.fss.dialog.bulkimport;

/**
 * Static access to the bulk import configuration.
 * 
 */
public class BulkImportConfiguration {

	/**
	 * This instance is created during class initialization and reads its settings in its
	 * constructor, so the values are fixed for as long as the class stays loaded.
	 */
	private static BulkImportConfigurationImpl ourImpl = new BulkImportConfigurationImpl();
	
	public static int getMaxDocsBeforeQuit() {
		return ourImpl.getMaxDocsBeforeQuit();
	}
	
	public static String getInDesignCSComObjectName() {
		return ourImpl.getInDesignCSComObjectName();
	}
	
	public static String getInDesignCS2ComObjectName() {
		return ourImpl.getInDesignCS2ComObjectName();
	}
	
	public static String getInDesignCSApplescriptApplication() {
		return ourImpl.getInDesignCSApplescriptApplication();
	}
	
	public static String getInDesignCS2ApplescriptApplication() {
		return ourImpl.getInDesignCS2ApplescriptApplication();
	}
	
	public static String getQuark6ApplescriptApplication() {
		return ourImpl.getQuark6ApplescriptApplication();
	}
}
