package com.seldevia.app.fss.components.tasks;

import static org.junit.Assert.assertEquals;

import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.tasks.authorization.IAuthorizeActionTaskContext;
import com.seldevia.app.fss.components.tasks.authorization.IAuthorizeActionTaskResult;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each configured action, asked as the plug-ins ask (share paths after the docbase), for the
 * owner of testuser1's documents (testuser1), a member of the docu group with write permit
 * (testuser, also a system administrator) and a user with the world's read permit (testuser3).
 * testuser2's cabinet is private to testuser.
 */
public class AuthorizeActionTaskTest
{
    private static final String README = "\\testuser1\\testfolder1\\readme.txt";
    private static final String NOTES = "\\testuser2\\testfolder2\\notes.txt";

    private static ShareClients ourClients = new ShareClients();
    private static FSSSessionKey[] ourKeys;

    @BeforeClass
    public static void connect() throws Exception
    {
        FSSTestSupport.startFSS();
        ourKeys = new FSSSessionKey[] {ourClients.connect("authowner11", "testuser1", "x"),
            ourClients.connect("authgroup11", "testuser", "PASSWORD"), ourClients.connect("authworld11", "testuser3", "x")};
    }

    @AfterClass
    public static void disconnect() throws Exception
    {
        ourClients.close();
    }

    /** The answers for owner, group member and world, as "yyn". */
    private static String answers(String theAction, String thePath) throws Exception
    {
        StringBuffer theAnswers = new StringBuffer();
        for (int i = 0; i < ourKeys.length; i++)
        {
            ITask theTask = Kernel.createTask("AuthorizeActionTask");
            IAuthorizeActionTaskContext theContext = (IAuthorizeActionTaskContext) theTask.getContext();
            theContext.setRemote(true);
            theContext.setRemoteAddress("localhost");
            theContext.setSynchronous(true);
            theContext.setSessionKey(ourKeys[i]);
            theContext.setAction(theAction);
            theContext.setObjectPath(thePath);
            theTask.process(theContext);
            theAnswers.append(((IAuthorizeActionTaskResult) theContext.getResult()).canPeformAction() ? 'y' : 'n');
        }
        return theAnswers.toString();
    }

    @Test
    public void objectActionsNeedTheirPermit() throws Exception
    {
        assertEquals("yyn", answers("UpdateMetadataAction", README));
        assertEquals("yyn", answers("CheckinObjectAction", README));
        assertEquals("ynn", answers("DeleteObjectAction", README));
        assertEquals("nyn", answers("ReadObjectAction", NOTES));
        assertEquals("nyn", answers("DeleteObjectAction", NOTES));
    }

    /** On the deepest folder that exists. */
    @Test
    public void writeToPathNeedsWriteOnTheDeepestExistingFolder() throws Exception
    {
        assertEquals("yyn", answers("WriteToPathAction", "\\testuser1\\testfolder1\\new.txt"));
        assertEquals("yyn", answers("WriteToPathAction", "\\testuser1\\testfolder1\\newfolder\\new.txt"));
        assertEquals("nyn", answers("WriteToPathAction", "\\testuser2\\testfolder2\\new.txt"));
        assertEquals("nnn", answers("WriteToPathAction", README));
    }

    @Test
    public void createCabinetNeedsAPrivilege() throws Exception
    {
        assertEquals("nyn", answers("CreateCabinetAction", "\\newcabinet"));
    }

    /** Check-in of what exists, else a write to the path; an unknown action is refused. */
    @Test
    public void saveFromAnApplicationAndUnknownActions() throws Exception
    {
        assertEquals("yyn", answers("SaveFromAppAction", README));
        assertEquals("nyn", answers("SaveFromAppAction", NOTES));
        assertEquals("nyn", answers("SaveFromAppAction", "\\testuser2\\testfolder2\\new.txt"));
        assertEquals("nnn", answers("NoSuchAction", README));
    }
}
