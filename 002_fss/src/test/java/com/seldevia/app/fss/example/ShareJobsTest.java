package com.seldevia.app.fss.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.app.common.busobjects.TypedProperty;
import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.components.services.preferences.impl.PreferencesServiceImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.smb.ISMBService;
import com.seldevia.app.fss.components.services.transcode.ITranscodeService;
import com.seldevia.app.fss.components.tasks.docbaseimport.IImportToDocbaseTaskContext;
import com.seldevia.app.fss.components.tasks.togglelock.IToggleLockTaskContext;
import com.seldevia.app.fss.components.tasks.validate.IValidateTaskContext;
import com.seldevia.app.fss.components.tasks.validate.IValidateTaskResult;
import com.seldevia.app.fss.dialog.ingest.IngestDialog;
import com.seldevia.app.fss.dialog.message.MessageDialog;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.services.registry.RegistryService;
import com.seldevia.uc.impl.config.Configuration;
import com.starla.server.auth.ClientInfo;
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

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of a docbase share, driven as ShareClient drives them: an SMB client of docbase cujo
 * (user testuser1) through FSS's authenticator and disk driver, with the server's monitors and
 * ingest behind it.
 */
public class ShareJobsTest
{
	private static final String FOLDER = "\\testuser1\\testfolder1";
	private static final String PATH = "/testuser1/testfolder1/";
	private static final int READ_WRITE = 0x12019F;

	/** Component, property, and the value the tests use (the shipped one while they run) */
	private static final String[][] TIMEOUTS = {
		{ "FileDeleteManager", "ClientActivityTimeout", "300" }, { "FileDeleteManager", "CheckerThreadPeriod", "100" },
		{ "CacheMonitor", "ClientActivityTimeout", "300" }, { "CacheMonitor", "CheckerThreadPeriod", "100" },
		{ "FileMonitor", "FileActivityTimeout", "300" }, { "FileMonitor", "CheckerThreadPeriod", "100" },
		{ "ImportToDocbaseService", "WaitForPostScriptThreadTimeOut", "1" } };

	private static Client ourClient;
	private static String ourProfile;
	private static String ourConfiguredProfile;

	@BeforeClass
	public static void connect() throws Exception
	{
		FSSTestSupport.startFSS();
		// Short client idle, file activity and postscript waits, read when the session's monitors are made
		for (int i = 0; i < TIMEOUTS.length; i++)
			TIMEOUTS[i][2] = set(TIMEOUTS[i][0], TIMEOUTS[i][1], TIMEOUTS[i][2]);

		// Documents of the tests, made before the client first looks at their folder
		IDfSession theRepository = repository();
		create(theRepository, "old-notes.txt", "testuser1");
		create(theRepository, "rules.txt", "dmadmin");
		create(theRepository, "draft.txt", "testuser1");
		create(theRepository, "report.txt", "testuser1");
		// PostScript transformation profiles: the import's default one, and the one the transcode service is configured with
		ourProfile = profile(theRepository, "/System/Media Server/System Profiles/postscript_toPDF_toPreview");
		ourConfiguredProfile = profile(theRepository, Configuration.getInstance().getServiceConfig("TranscodeService").getPropertyValue("TranscodePostscriptProfile"));

		ourClient = new Client("testuser1", "testuser1", "x");
	}

	@AfterClass
	public static void disconnect() throws Exception
	{
		ourClient.close();
		for (int i = 0; i < TIMEOUTS.length; i++)
			set(TIMEOUTS[i][0], TIMEOUTS[i][1], TIMEOUTS[i][2]);
	}

	@Test
	public void browseAndRead() throws Exception
	{
		assertEquals("testfolder1\\", ourClient.list("\\testuser1\\*"));
		assertTrue(ourClient.list(FOLDER + "\\*").indexOf("welcome.txt") >= 0);

		assertEquals("Welcome to cujo.\n", ourClient.read(FOLDER + "\\welcome.txt"));
		String theCacheRoot = FSSSessionManager.getSession(ourClient.myKey).getCacheRoot();
		assertTrue(new File(theCacheRoot, "testuser1/testfolder1/welcome.txt").isFile());

		// A system file, an application's work file and a shared lock file stay in the cache
		String[] theNames = { ".directory", ".~lock.welcome.txt#", "layout.idlk" };
		for (int i = 0; i < theNames.length; i++)
		{
			ourClient.write(FOLDER + "\\" + theNames[i], "x", true);
			assertEquals(theNames[i], 1, ourClient.exists(FOLDER + "\\" + theNames[i]));
			assertEquals(theNames[i], null, repository().getObjectByPath(PATH + theNames[i]));
			ourClient.delete(FOLDER + "\\" + theNames[i]);
		}
	}

	@Test
	public void deleteAfterClientIdle() throws Exception
	{
		IDfSession theRepository = repository();
		ourClient.delete(FOLDER + "\\old-notes.txt");
		ourClient.delete(FOLDER + "\\rules.txt");
		assertEquals(0, ourClient.exists(FOLDER + "\\old-notes.txt"));

		// The user may not delete rules.txt: it stays, and the client is told why
		MessageDialog theMessage = (MessageDialog) waitForWindow(MessageDialog.class);
		String theText = text(theMessage);
		press(theMessage, null);
		assertTrue(theText, theText.indexOf("rules.txt") >= 0);
		assertEquals(null, theRepository.getObjectByPath(PATH + "old-notes.txt"));
		assertNotNull(theRepository.getObjectByPath(PATH + "rules.txt"));
	}

	@Test
	public void ingestThroughTheDialog() throws Exception
	{
		// The user locks a document, changes it and saves a new file
		ourClient.lock(PATH + "draft.txt");
		ourClient.write(FOLDER + "\\draft.txt", "Draft, changed.\n", false);
		ourClient.write(FOLDER + "\\agenda.txt", "1. Minutes\n", true);

		// When the files are ready the client is asked to ingest them: the new one has no name yet
		IngestDialog theDialog = (IngestDialog) waitForWindow(IngestDialog.class);
		Thread.sleep(300);

		final JTabbedPane theTabs = (JTabbedPane) find(theDialog, JTabbedPane.class, null);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { theTabs.setSelectedIndex(1); } });
		AbstractButton theFinish = (AbstractButton) find(theDialog, AbstractButton.class, "Finish");
		// The repository's validation names a required value that is missing
		IValidateTaskResult theResult = validate("<FileSet><File name=\"region.txt\" id=\"0000000000000000\" isValid=\"true\">"
			+ "<ObjectType name=\"sample_doc3\" id=\"0000000000000000\"/><Rendition><ContentLocationSpec>"
			+ "<FileSpec description=\"TargetDocbase\" fullpath=\"cujo/testuser1/testfolder1/region.txt\" separator=\"/\"/>"
			+ "</ContentLocationSpec><Format name=\"crtext\"/></Rendition><AttributeList/><RenditionList/></File></FileSet>");
		assertFalse(theResult.isValid());
		assertTrue(theResult.getFileSet().toXml(), theResult.getFileSet().toXml().indexOf("A value is required for attribute sd_status") >= 0);
		assertFalse(theFinish.isEnabled());
		// The user types the required name and a title, leaving each field in turn
		type(field(theTabs, "Name"), "agenda.txt");
		type(field(theTabs, "Title"), "Agenda of the meeting");
		assertTrue(theFinish.isEnabled());
		theFinish.doClick();

		waitFor(PATH + "agenda.txt");
		// The lifecycle is attached after the import's transaction
		for (int i = 0; i < 50 && repository().getObjectByPath(PATH + "agenda.txt").getId("r_policy_id").isNull(); i++)
			Thread.sleep(100);
		IDfSysObject theNew = (IDfSysObject) repository().getObjectByPath(PATH + "agenda.txt");

		assertEquals("1. Minutes\n", content(theNew));
		assertEquals("1.0", theNew.getRepeatingString("r_version_label", 0));
		assertEquals("Agenda of the meeting", theNew.getString("title"));
		assertEquals("dm_document", theNew.getString("r_object_type"));
		assertEquals(repository().getObjectByQualification("dm_policy where object_name = 'Document Lifecycle'").getObjectId().getId(),
			theNew.getString("r_policy_id"));
		IDfSysObject theVersion = (IDfSysObject) repository().getObjectByPath(PATH + "draft.txt");
		assertEquals("1.1", theVersion.getRepeatingString("r_version_label", 0));
		assertEquals("Draft, changed.\n", content(theVersion));
		assertEquals("", theVersion.getString("r_lock_owner"));

		// Once the import is complete the cache monitor lets go of the files: one deleted now goes from the repository
		ourClient.delete(FOLDER + "\\agenda.txt");
		for (int i = 0; i < 50 && repository().getObjectByPath(PATH + "agenda.txt") != null; i++)
			Thread.sleep(100);
		assertEquals(null, repository().getObjectByPath(PATH + "agenda.txt"));
	}

	@Test
	public void silentImportAndCheckinByPreference() throws Exception
	{
		// testuser's preferences for cujo: import without the dialog, check in major versions with a label, keep the lock
		File theRoot = new File("preferences-silent");
		new File(theRoot, "cujo").mkdirs();
		Files.copy(new File(System.getProperty("FSS_CONF"), "preferences/global.preferences").toPath(),
			new File(theRoot, "global.preferences").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		FileWriter theWriter = new FileWriter(new File(theRoot, "cujo/testuser.preferences"));
		theWriter.write("<fsspreferences><preferenceset name=\"ingest\">"
			+ "<preference name=\"silent ingest\"><value value=\"true\"/></preference>"
			+ "<preference name=\"default checkin version\"><value value=\"MAJOR\"/></preference>"
			+ "<preference name=\"default version label\"><value value=\"reviewed\"/></preference>"
			+ "<preference name=\"retain lock on import\"><value value=\"true\"/></preference>"
			+ "</preferenceset></fsspreferences>");
		theWriter.close();
		String theShipped = set("PreferencesService", "PreferencesRootDir", theRoot.getAbsolutePath());
		PreferencesServiceImpl thePreferences = (PreferencesServiceImpl) Kernel.getService("PreferencesService");
		thePreferences.start();
		Client theClient = new Client("silentclient", "testuser", "PASSWORD");
		try
		{
			theClient.list(FOLDER + "\\*");
			theClient.lock(PATH + "report.txt");
			theClient.write(FOLDER + "\\report.txt", "Report, reviewed.\n", false);
			theClient.write(FOLDER + "\\memo.txt", "Memo.\n", true);

			IDfSysObject theNew = waitFor(PATH + "memo.txt");
			assertEquals("Memo.\n", content(theNew));
			IDfSysObject theVersion = null;
			for (int i = 0; i < 50 && (theVersion == null || theVersion.getRepeatingString("r_version_label", 0).equals("1.0")); i++)
			{
				Thread.sleep(100);
				theVersion = (IDfSysObject) repository().getObjectByPath(PATH + "report.txt");
			}
			assertEquals("2.0", theVersion.getRepeatingString("r_version_label", 0));
			assertEquals("reviewed", theVersion.getRepeatingString("r_version_label", 1));
			assertEquals("Report, reviewed.\n", content(theVersion));
			assertEquals("testuser", theVersion.getString("r_lock_owner"));
			Window[] theWindows = Window.getWindows();
			for (int i = 0; i < theWindows.length; i++)
				assertFalse(theWindows[i] instanceof IngestDialog && theWindows[i].isShowing());
		}
		finally
		{
			theClient.close();
			set("PreferencesService", "PreferencesRootDir", theShipped);
			thePreferences.start();
		}
	}

	@Test
	public void postscriptRendition() throws Exception
	{
		// A printed file set: a document with the PostScript file printed from it, both in the client's cache
		File theFolder = new File(FSSSessionManager.getSession(ourClient.myKey).getCacheRoot(), "testuser1/testfolder1");
		File thePrimary = new File(theFolder, "flyer.txt");
		File thePostscript = new File(theFolder, "flyer.ps");
		Files.write(thePrimary.toPath(), "Flyer.\n".getBytes());
		Files.write(thePostscript.toPath(), "%!PS-Adobe-3.0\nshowpage\n".getBytes());
		String theFileSet = "<FileSet><File canUpdate=\"true\" id=\"0000000000000000\" isValid=\"true\" name=\"flyer.txt\" printPostscript=\"true\">"
			+ "<ObjectType name=\"dm_document\" id=\"0000000000000000\"/>" + rendition(thePrimary, "crtext") + "<AttributeList/>"
			+ "<RenditionList>" + rendition(thePostscript, "ps") + "</RenditionList></File></FileSet>";
		ITask theTask = Kernel.createTask("ImportToDocbaseTask");
		IImportToDocbaseTaskContext theContext = (IImportToDocbaseTaskContext) theTask.getContext();
		theContext.setSynchronous(true);
		theContext.setSessionKey(ourClient.myKey);
		theContext.setFileSetXML(theFileSet);
		theTask.process(theContext);

		// The PostScript rendition is added and its transformation asked of the profile
		IDfSysObject theDocument = waitFor(PATH + "flyer.txt");
		String theId = theDocument.getObjectId().getId();
		for (int i = 0; i < 50 && thePostscript.exists(); i++)
			Thread.sleep(100);
		IDfCollection theRenditions = theDocument.getRenditions("full_format");
		StringBuffer theFormats = new StringBuffer();
		while (theRenditions.next())
			theFormats.append(theRenditions.getString("full_format")).append(' ');
		assertEquals("crtext ps ", theFormats.toString());
		assertEquals(1, requests(theId, ourProfile));

		// The transcode service sends the document to its configured profile
		((ITranscodeService) Kernel.getService("TranscodeService")).transcodePostscript(ourClient.myKey, theId);
		assertEquals(1, requests(theId, ourConfiguredProfile));
	}

	private static String rendition(File theFile, String theFormat)
	{
		return "<Rendition><ContentLocationSpec>"
			+ "<FileSpec description=\"TargetDocbase\" fullpath=\"cujo/testuser1/testfolder1/flyer.txt\" separator=\"/\"/>"
			+ "<FileSpec description=\"Cache\" fullpath=\"" + theFile.getAbsolutePath() + "\" separator=\"/\"/>"
			+ "</ContentLocationSpec><Format name=\"" + theFormat + "\"/></Rendition>";
	}

	/** How many transformation requests of the document name the profile */
	private static int requests(String theDocument, String theProfile) throws Exception
	{
		int theCount = 0;
		IDfQuery theQuery = new DfQuery();
		theQuery.setDQL("select object_id, arg_value from dm_apply_request");
		IDfCollection theRequests = theQuery.execute(repository(), 0);
		while (theRequests.next())
			if (theRequests.getString("object_id").equals(theDocument)
					&& theRequests.getRepeatingString("arg_value", 2).indexOf("-profile_id=\"" + theProfile + "\"") >= 0)
				theCount++;
		return theCount;
	}

	// ------------------------------------------------------------------ the client's requests

	/** An SMB client of the cujo share on this machine, logged in through FSS's authenticator */
	private static class Client
	{
		final DiskInterface myDriver;
		final SMBSrvSession mySession;
		final TreeConnection myTree;
		final FSSSessionKey myKey;

		Client(String theUser, String theDocbaseUser, String thePassword) throws Exception
		{
			SMBServer theServer = SMBServer.findServer(((ISMBService) Kernel.getService("SMBService")).getServerName());
			DiskSharedDevice theShare = (DiskSharedDevice) theServer.getConfiguration().getShares().findShare("cujo", SharedDevice.UNKNOWN, true);
			myDriver = theShare.getDiskInterface();
			ClientInfo theClient = new ClientInfo(theUser, thePassword.getBytes());
			theClient.setClientAddress(InetAddress.getLocalHost().getHostAddress());
			theClient.setOperatingSystem(System.getProperty("os.name"));
			String thePrefix = theClient.getClientAddress() + ".cujo." + theUser + ".";
			RegistryService.addEntry(thePrefix + "username", theDocbaseUser);
			RegistryService.addEntry(thePrefix + "password", thePassword);
			mySession = theServer.openSession(theClient);
			assertEquals(2, theServer.getConfiguration().getAuthenticator().authenticateShareConnect(theClient, theShare, null, mySession));
			myKey = new FSSSessionKey(theClient.getClientAddress(), "cujo", theUser);
			myTree = new TreeConnection(theShare);
			myDriver.treeOpened(mySession, myTree);
		}

		void close() throws Exception
		{
			myDriver.treeClosed(mySession, myTree);
			mySession.closeSession();
			FSSSessionManager.logoutSession(myKey);
		}

		String list(String thePath) throws Exception
		{
			StringBuffer theNames = new StringBuffer();
			SearchContext theSearch = myDriver.startSearch(mySession, myTree, thePath, 0x3F);
			FileInfo theInfo = new FileInfo();
			while (theSearch.nextFileInfo(theInfo))
				theNames.append(theInfo.getFileName()).append(theInfo.isDirectory() ? "\\" : "").append(' ');
			return theNames.toString().trim();
		}

		String read(String thePath) throws Exception
		{
			NetworkFile theFile = myDriver.openFile(mySession, myTree, new FileOpenParams(thePath, 1, FileOpenParams.READONLY, 0));
			byte[] theBuffer = new byte[4096];
			int theCount = myDriver.readFile(mySession, myTree, theFile, theBuffer, 0, theBuffer.length, 0L);
			myDriver.closeFile(mySession, myTree, theFile);
			return new String(theBuffer, 0, Math.max(theCount, 0));
		}

		void write(String thePath, String theText, boolean isNew) throws Exception
		{
			FileOpenParams theParams = new FileOpenParams(thePath, isNew ? 2 : 1, READ_WRITE, FileOpenParams.SHARED_READ, 0);
			NetworkFile theFile = isNew ? myDriver.createFile(mySession, myTree, theParams) : myDriver.openFile(mySession, myTree, theParams);
			myDriver.truncateFile(mySession, myTree, theFile, 0L);
			myDriver.writeFile(mySession, myTree, theFile, theText.getBytes(), 0, theText.length(), 0L);
			myDriver.closeFile(mySession, myTree, theFile);
		}

		int exists(String thePath) throws Exception
		{
			return myDriver.fileExists(mySession, myTree, thePath);
		}

		void delete(String thePath) throws Exception
		{
			myDriver.deleteFile(mySession, myTree, thePath);
		}

		/** The client's editor locks a document for editing, as FSS's plug-ins do */
		void lock(String thePath) throws Exception
		{
			ITask theLock = Kernel.createTask("ToggleLockTask");
			IToggleLockTaskContext theContext = (IToggleLockTaskContext) theLock.getContext();
			theContext.setSynchronous(true);
			theContext.setSessionKey(myKey);
			theContext.setObjectPath(thePath);
			theContext.setLocking(true);
			theLock.process(theContext);
		}
	}

	private static void type(final JTextComponent theField, final String theText) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				theField.setText(theText);
				FocusListener[] theListeners = theField.getFocusListeners();
				for (int i = 0; i < theListeners.length; i++)
					theListeners[i].focusLost(new FocusEvent(theField, FocusEvent.FOCUS_LOST));
			}
		});
	}

	private static IValidateTaskResult validate(String theFileSetXml) throws Exception
	{
		ITask theTask = Kernel.createTask("ValidateTask");
		IValidateTaskContext theContext = (IValidateTaskContext) theTask.getContext();
		theContext.setSynchronous(true);
		theContext.setSessionKey(ourClient.myKey);
		theContext.setFileSet(new FileSetManifest(theFileSetXml));
		theTask.process(theContext);
		return (IValidateTaskResult) theContext.getResult();
	}

	// ------------------------------------------------------------------ set-up and checks

	/** Sets a configuration property the code reads; returns its former value */
	private static String set(String theComponent, String theKey, String theValue)
	{
		Configuration theConfig = Configuration.getInstance();
		Enumeration theProperties = (theConfig.getComponentConfig(theComponent) != null
			? theConfig.getComponentConfig(theComponent) : theConfig.getServiceConfig(theComponent)).getProperties();
		while (theProperties.hasMoreElements())
		{
			TypedProperty theProperty = (TypedProperty) theProperties.nextElement();
			if (theProperty.getKey().equals(theKey))
			{
				String theOld = theProperty.getValue();
				theProperty.setValue(theValue);
				return theOld;
			}
		}
		throw new AssertionError(theComponent + " has no " + theKey);
	}

	private static IDfSession repository() throws Exception
	{
		DfLoginInfo theLogin = new DfLoginInfo();
		theLogin.setUser("dmadmin");
		theLogin.setPassword("dmadmin");
		return DfClient.getLocalClient().newSession("cujo", theLogin);
	}

	private static void create(IDfSession theRepository, String theName, String theOwner) throws Exception
	{
		IDfSysObject theObject = (IDfSysObject) theRepository.newObject("dm_document");
		theObject.setObjectName(theName);
		theObject.setString("owner_name", theOwner);
		theObject.setString("acl_name", "default");
		theObject.link(theRepository.getObjectByPath("/testuser1/testfolder1").getObjectId().getId());
		theObject.save();
	}

	/** Makes the document at that path, and the cabinet and folders above it; returns its id */
	private static String profile(IDfSession theRepository, String thePath) throws Exception
	{
		String[] theNames = thePath.substring(1).split("/");
		String theParent = "";
		IDfPersistentObject theObject = null;
		for (int i = 0; i < theNames.length; i++)
		{
			String theHere = theParent + "/" + theNames[i];
			theObject = theRepository.getObjectByPath(theHere);
			if (theObject == null)
			{
				IDfSysObject theNew = (IDfSysObject) theRepository.newObject(i == 0 ? "dm_cabinet" : i < theNames.length - 1 ? "dm_folder" : "dm_document");
				theNew.setObjectName(theNames[i]);
				if (i > 0)
					theNew.link(theRepository.getObjectByPath(theParent).getObjectId().getId());
				theNew.save();
				theObject = theNew;
			}
			theParent = theHere;
		}
		return theObject.getObjectId().getId();
	}

	private static IDfSysObject waitFor(String thePath) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			IDfSysObject theObject = (IDfSysObject) repository().getObjectByPath(thePath);
			if (theObject != null)
				return theObject;
			Thread.sleep(100);
		}
		throw new AssertionError(thePath + " not imported");
	}

	private static String content(IDfSysObject theObject) throws Exception
	{
		File theFile = File.createTempFile("content", ".txt");
		theObject.getFileEx(theFile.getPath(), "", 0, false);
		String theText = new String(Files.readAllBytes(theFile.toPath()));
		theFile.delete();
		return theText;
	}

	private static Window waitForWindow(Class theClass) throws Exception
	{
		for (int i = 0; i < 150; i++)
		{
			Window[] theWindows = Window.getWindows();
			for (int j = 0; j < theWindows.length; j++)
				if (theClass.isInstance(theWindows[j]) && theWindows[j].isShowing())
					return theWindows[j];
			Thread.sleep(100);
		}
		throw new AssertionError("No " + theClass.getName() + " shown");
	}

	/** Presses the window's button with that text, or its first button. */
	private static void press(Window theWindow, String theText)
	{
		((AbstractButton) find(theWindow, AbstractButton.class, theText)).doClick();
	}

	private static Component find(Container theParent, Class theClass, String theText)
	{
		Component[] theChildren = theParent.getComponents();
		for (int i = 0; i < theChildren.length; i++)
		{
			if (theClass.isInstance(theChildren[i])
					&& (theText == null || theText.equals(((AbstractButton) theChildren[i]).getText())))
				return theChildren[i];
			if (theChildren[i] instanceof Container)
			{
				Component theFound = find((Container) theChildren[i], theClass, theText);
				if (theFound != null)
					return theFound;
			}
		}
		return null;
	}

	/** The text field in the form row whose label holds that text */
	private static JTextComponent field(Container theParent, String theLabel)
	{
		Component[] theChildren = theParent.getComponents();
		for (int i = 0; i < theChildren.length; i++)
		{
			if (theChildren[i] instanceof JLabel && ((JLabel) theChildren[i]).getText().indexOf(theLabel) >= 0 && theChildren[i].isShowing())
				return (JTextComponent) (theChildren[i + 1] instanceof JTextComponent ? theChildren[i + 1]
					: find((Container) theChildren[i + 1], JTextComponent.class, null));
			if (theChildren[i] instanceof Container)
			{
				JTextComponent theFound = field((Container) theChildren[i], theLabel);
				if (theFound != null)
					return theFound;
			}
		}
		return null;
	}

	/** The texts a window shows */
	private static String text(Container theParent)
	{
		StringBuffer theText = new StringBuffer();
		Component[] theChildren = theParent.getComponents();
		for (int i = 0; i < theChildren.length; i++)
		{
			if (theChildren[i] instanceof JLabel)
				theText.append(((JLabel) theChildren[i]).getText()).append('\n');
			else if (theChildren[i] instanceof JTextComponent)
				theText.append(((JTextComponent) theChildren[i]).getText()).append('\n');
			if (theChildren[i] instanceof Container)
				theText.append(text((Container) theChildren[i]));
		}
		return theText.toString();
	}
}
