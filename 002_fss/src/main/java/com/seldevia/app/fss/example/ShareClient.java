package com.seldevia.app.fss.example;

import com.seldevia.app.fss.FSS;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.ISMBService;
import com.seldevia.app.fss.components.tasks.togglelock.IToggleLockTaskContext;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.starla.server.auth.ClientInfo;
import com.starla.server.auth.SrvAuthenticator;
import com.starla.server.core.SharedDevice;
import com.starla.server.filesys.DiskInterface;
import com.starla.server.filesys.DiskSharedDevice;
import com.starla.server.filesys.FileInfo;
import com.starla.server.filesys.FileOpenParams;
import com.starla.server.filesys.NetworkFile;
import com.starla.server.filesys.SearchContext;
import com.starla.server.filesys.TreeConnection;
import com.starla.smb.server.SMBServer;
import com.starla.smb.server.SMBSrvSession;

import java.net.InetAddress;

/**
 * Example: starts FSS, then plays the SMB server's part for one client of a docbase share. It
 * calls FSS's authenticator and disk driver as the server would on the client's requests:
 * connect, list a cabinet and a folder, read a document, lock and change it, create and write
 * a file, rename and delete a document, close. FSS keeps running: it checks in the changed document and imports the new file.
 * <p>
 * Arguments: [docbase [user password [folder]]], default: ghost testuser1 x \testuser1\testfolder1
 */
public class ShareClient
{
	/** NT access mask of a client opening to read and write (generic read and write rights) */
	private static final int READ_WRITE = 0x12019F;

	public static void main(String[] theArgs) throws Exception
	{
		String theDocbase = theArgs.length > 0 ? theArgs[0] : "ghost";
		String theUser = theArgs.length > 2 ? theArgs[1] : "testuser1";
		String thePassword = theArgs.length > 2 ? theArgs[2] : "x";
		String theFolder = theArgs.length > 3 ? theArgs[3] : "\\testuser1\\testfolder1";
		String theCabinet = theFolder.substring(0, theFolder.indexOf('\\', 1));

		new FSS().start(new String[0]);

		// The server and the share FSS publishes for the docbase
		SMBServer theServer = SMBServer.findServer(((ISMBService) Kernel.getService("SMBService")).getServerName());
		DiskSharedDevice theShare = (DiskSharedDevice) theServer.getConfiguration().getShares().findShare(theDocbase, SharedDevice.UNKNOWN, true);
		DiskInterface theDriver = theShare.getDiskInterface();

		// A client on this machine connects; its credentials are preset as a console connect does
		ClientInfo theClient = new ClientInfo(theUser, thePassword.getBytes());
		theClient.setClientAddress(InetAddress.getLocalHost().getHostAddress());
		theClient.setOperatingSystem(System.getProperty("os.name"));
		String thePrefix = theClient.getClientAddress() + "." + theDocbase + "." + theUser + ".";
		RegistryService.addEntry(thePrefix + "username", theUser);
		RegistryService.addEntry(thePrefix + "password", thePassword);
		SMBSrvSession theSession = theServer.openSession(theClient);
		SrvAuthenticator theAuthenticator = theServer.getConfiguration().getAuthenticator();
		int theAccess = theAuthenticator.authenticateShareConnect(theClient, theShare, null, theSession);
		System.out.println("Connect " + theClient + " to " + theDocbase + ": access " + theAccess);
		if (theAccess < 0)
			System.exit(1);
		TreeConnection theTree = new TreeConnection(theShare);
		theDriver.treeOpened(theSession, theTree);

		list(theDriver, theSession, theTree, theCabinet + "\\*");
		list(theDriver, theSession, theTree, theFolder + "\\*");

		// Read a document
		NetworkFile theFile = theDriver.openFile(theSession, theTree, new FileOpenParams(theFolder + "\\readme.txt", 1, FileOpenParams.READONLY, 0));
		byte[] theBuffer = new byte[4096];
		int theCount = theDriver.readFile(theSession, theTree, theFile, theBuffer, 0, theBuffer.length, 0L);
		theDriver.closeFile(theSession, theTree, theFile);
		System.out.println("Read readme.txt: " + new String(theBuffer, 0, Math.max(theCount, 0)));

		// The client's editor locks the document for editing, as FSS's plug-ins do, then changes it
		ITask theLock = Kernel.createTask("ToggleLockTask");
		IToggleLockTaskContext theLockContext = (IToggleLockTaskContext) theLock.getContext();
		theLockContext.setSynchronous(true);
		theLockContext.setSessionKey(new FSSSessionKey(theClient.getClientAddress(), theDocbase, theUser));
		theLockContext.setObjectPath(theFolder.replace('\\', '/') + "/readme.txt");
		theLockContext.setLocking(true);
		theLock.process(theLockContext);
		byte[] theText = "Read again on Monday.\n".getBytes();
		theFile = theDriver.openFile(theSession, theTree, new FileOpenParams(theFolder + "\\readme.txt", 1, READ_WRITE, FileOpenParams.SHARED_READ, 0));
		theDriver.writeFile(theSession, theTree, theFile, theText, 0, theText.length, Math.max(theCount, 0));
		theDriver.closeFile(theSession, theTree, theFile);

		// Create and write a new file
		theText = "Minutes of the meeting.\n".getBytes();
		theFile = theDriver.createFile(theSession, theTree, new FileOpenParams(theFolder + "\\minutes.txt", 2, READ_WRITE, FileOpenParams.SHARED_READ, 0));
		theDriver.writeFile(theSession, theTree, theFile, theText, 0, theText.length, 0L);
		theDriver.closeFile(theSession, theTree, theFile);
		System.out.println("Wrote readme.txt and minutes.txt");

		// Rename a document, and delete it
		theDriver.renameFile(theSession, theTree, theFolder + "\\plan.txt", theFolder + "\\plan-2006.txt");
		System.out.println("Renamed plan.txt to plan-2006.txt: " + theDriver.fileExists(theSession, theTree, theFolder + "\\plan-2006.txt"));
		theDriver.deleteFile(theSession, theTree, theFolder + "\\plan-2006.txt");
		System.out.println("Deleted plan-2006.txt: " + theDriver.fileExists(theSession, theTree, theFolder + "\\plan-2006.txt"));

		theDriver.treeClosed(theSession, theTree);
		theSession.closeSession();
		System.out.println("Closed; FSS goes on running and ingests readme.txt and minutes.txt");
	}

	private static void list(DiskInterface theDriver, SMBSrvSession theSession, TreeConnection theTree, String thePath) throws Exception
	{
		System.out.println("List " + thePath);
		SearchContext theSearch = theDriver.startSearch(theSession, theTree, thePath, 0x3F);
		FileInfo theInfo = new FileInfo();
		while (theSearch.nextFileInfo(theInfo))
			System.out.println("  " + theInfo.getFileName() + (theInfo.isDirectory() ? "\\" : "  " + theInfo.getFileSize()));
	}
}
