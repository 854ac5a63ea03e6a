package com.seldevia.app.fss.test;

import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSCredentials;
import com.seldevia.app.fss.components.tasks.attributedefn.IAttributeDefinitionTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.util.Enumeration;

import junit.framework.TestCase;

/** test the attribute info for an object. */

public class RemoteSyncAttributeInfoTaskTest extends TestCase
{
    public RemoteSyncAttributeInfoTaskTest(String name)  
    {
        super(name);
    }
    
    public void testCreate()
    {
        String ipAddress = "192.168.6.209";
        String docbase = "ghost";
        String userName = "testuser3";
        String password = "x";
        
        FSSSessionKey theKey = new FSSSessionKey(ipAddress, docbase, userName);
        
        try 
        {
            IFSSCredentials theCreds = 
                FSSSessionManager.getCredentials(ipAddress, userName);
            
            theCreds.authenticate(userName, password, null, docbase, "en_US");
            
        } 
        catch (Exception x) 
        {
          fail(x.getMessage());
        }
            
        
        ITask attributeInfoTask =
            Kernel.createTask("AttributeDefinitionTask");
            
        ((IAttributeDefinitionTaskContext)attributeInfoTask.getContext()).setSessionKey(theKey);    
        ((IAttributeDefinitionTaskContext)attributeInfoTask.getContext()).setObjectType("sample_doc3");
        System.out.println("Attribute Info Request");
        for (Enumeration parameterKeys = attributeInfoTask.getContext().getParameterKeys(); parameterKeys.hasMoreElements();) 
        {
            String s = (String) parameterKeys.nextElement();
            System.out.println(s + "=" + attributeInfoTask.getContext().getParameter(s));
             
        }
        
        try 
        {
            attributeInfoTask.process(attributeInfoTask.getContext());
            
            Enumeration parameterKeys = 
                attributeInfoTask.getContext().getResult().getParameterKeys();
                
            assertTrue("No results returned", parameterKeys.hasMoreElements());
            System.out.println("Attribute Info Response");
            while (parameterKeys.hasMoreElements())
            {
                String s = (String) parameterKeys.nextElement();
                System.out.println(s + "=" + 
                    attributeInfoTask.getContext().getResult().getParameter(s));
                
            }
                
        } 
        catch (TaskProcessException e) 
        {
            fail(e.getMessage());
        }
    }
}
