/*
 * Calls ExtensionHelper.isValidShare on a UNC share path and prints the boolean it returns. No
 * assertion is made, so the test passes whatever the result is.
 */
package com.seldevia.app.fss.test;

import com.seldevia.app.fss.helpers.ExtensionHelper;

import junit.framework.TestCase;

public class ExtensionHelperTest extends TestCase
{    
    public ExtensionHelperTest(String name) {
        super(name);
    }
    
    public void testIsValidShare()
    {
    
        String theShareName = "\\\\fss-server.example\\cujo\\testuser3\\testuser3_1";
		ExtensionHelper theHelper = new ExtensionHelper();
		boolean theValidShare = theHelper.isValidShare(theShareName);
		
		System.out.println("theValidShare = " + theValidShare);
    }
    
}
