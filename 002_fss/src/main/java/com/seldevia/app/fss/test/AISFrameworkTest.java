package com.seldevia.app.fss.test;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.uc.impl.UCF;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AISFrameworkTest
{    
    public static Test suite() 
    {
        TestSuite theTests = new TestSuite();
        
        try
        {
            Log.init(UCF.createStartupLog("AISFramework.log", "TEST", true));
            Log.setSeverityLevel(UCF.getLoggingLevel());
            
            UCF.start(new String[0]);
            
            theTests.addTest(new ExtensionHelperTest("testIsValidShare"));
        }
        catch (Exception theError)
        {
            System.out.println("Unable to start framework");
            System.out.println(theError);
            theError.printStackTrace();
        }
        
        return theTests;
    }
    
}
