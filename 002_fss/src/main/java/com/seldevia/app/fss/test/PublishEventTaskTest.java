/*
 * Holds one test, testCreate, whose body is empty and so passes whenever run.
 */
package com.seldevia.app.fss.test;

import junit.framework.TestCase;

public class PublishEventTaskTest extends TestCase
{
    public PublishEventTaskTest(String name) 
    {
        super(name);
    }
    
    public void testCreate()
    {        
    }
}
