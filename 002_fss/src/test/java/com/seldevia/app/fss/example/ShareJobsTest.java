/*
 * Runs the docbase share's jobs end to end in one JVM. A Client object talks to FSS's SMB disk
 * driver as a network client would, while a separate administrator session seeds documents in the
 * repository and checks the results there. Setup shortens the monitors' timeouts in the shared
 * configuration and seeds the documents that the tests delete, version and refuse; teardown closes
 * the client and writes the former timeouts back. Work FSS does in the background, such as deletes
 * after client idle, imports, lifecycles and renditions, is checked by polling the repository, the
 * files or the windows for a bounded number of rounds. Compound ingests follow the plug-in
 * handshake through marker files in ExtensionHelper's temporary directory, which the test writes
 * or waits for in the plug-in's place.
 */
package com.seldevia.app.fss.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.app.common.busobjects.TypedProperty;
import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.WindowDriver;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IPrintInfo;
import com.seldevia.app.fss.components.services.preferences.impl.PreferencesServiceImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.smb.ISMBService;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.FSSFileCacheMonitor;
import com.seldevia.app.fss.components.services.smb.filecachemonitor.ICacheMonitor;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.components.services.transcode.ITranscodeService;
import com.seldevia.app.fss.components.tasks.compoundingest.initiate.IInitiateCompoundIngestTaskContext;
import com.seldevia.app.fss.components.tasks.docbaseimport.IImportToDocbaseTaskContext;
import com.seldevia.app.fss.components.tasks.togglelock.IToggleLockTaskContext;
import com.seldevia.app.fss.components.tasks.transferingestfiles.ITransferIngestFilesTaskContext;
import com.seldevia.app.fss.components.tasks.validate.IValidateTaskContext;
import com.seldevia.app.fss.components.tasks.validate.IValidateTaskResult;
import com.seldevia.app.fss.dialog.ingest.IngestDialog;
import com.seldevia.app.fss.dialog.message.MessageDialog;
import com.seldevia.app.fss.helpers.ExtensionHelper;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfDocument;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfVirtualDocument;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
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
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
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
	/**
	 * The share path in the driver's backslash form, used for every request the Client makes.
	 */
	private static final String FOLDER = "\\testuser1\\testfolder1";
	/**
	 * The same folder as a repository path with a trailing slash, so a file name can be appended
	 * directly for getObjectByPath.
	 */
	private static final String PATH = "/testuser1/testfolder1/";
	/**
	 * The access value passed to FileOpenParams for every write; its bits are used as given.
	 */
	private static final int READ_WRITE = 0x12019F;

	/** Component, property, and the value the tests use (the shipped one while they run) */
	private static final String[][] TIMEOUTS = {
		{ "FileDeleteManager", "ClientActivityTimeout", "300" }, { "FileDeleteManager", "CheckerThreadPeriod", "100" },
		{ "CacheMonitor", "ClientActivityTimeout", "300" }, { "CacheMonitor", "CheckerThreadPeriod", "100" },
		{ "FileMonitor", "FileActivityTimeout", "300" }, { "FileMonitor", "CheckerThreadPeriod", "100" },
		{ "ImportToDocbaseService", "WaitForPostScriptThreadTimeOut", "1" } };

	/**
	 * One client session shared by every test. Its key finds the cache root, the cache monitor and
	 * the session the tasks run in, so files one test leaves in the cache are visible to the
	 * others.
	 */
	private static Client ourClient;
	/**
	 * Object id of the default profile, which requests uses to count the document's transformation
	 * requests that name it.
	 */
	private static String ourProfile;
	/**
	 * Object id of the profile the transcode service is configured with, resolved from the
	 * repository path held in the configuration.
	 */
	private static String ourConfiguredProfile;

	@BeforeClass
	public static void connect() throws Exception
	{
		// Each set call returns the value it replaced, and that value overwrites the test value in
		// TIMEOUTS. After this loop the table therefore holds the shipped values, which disconnect
		// writes back.
		FSSTestSupport.startFSS();
		// Short client idle, file activity and postscript waits, read when the session's monitors are made
		for (int i = 0; i < TIMEOUTS.length; i++)
			TIMEOUTS[i][2] = set(TIMEOUTS[i][0], TIMEOUTS[i][1], TIMEOUTS[i][2]);

		// Documents of the tests, made before the client first looks at their folder
		IDfSession theRepository = repository();
		// The seeds are owned by testuser1 except rules.txt and policy.txt, which dmadmin owns.
		// The refused delete and the refused checkin tests rely on those two owners.
		create(theRepository, "old-notes.txt", "testuser1");
		create(theRepository, "rules.txt", "dmadmin");
		create(theRepository, "draft.txt", "testuser1");
		create(theRepository, "report.txt", "testuser1");
		create(theRepository, "policy.txt", "dmadmin");
		create(theRepository, "logo.jpg", "testuser1");
		// The seeded PostScript transformation profiles: the import's default one, and the one the transcode service is configured with
		ourProfile = theRepository.getObjectByPath("/System/Media Server/System Profiles/postscript_toPDF_toPreview").getObjectId().getId();
		ourConfiguredProfile = theRepository.getObjectByPath(Configuration.getInstance().getServiceConfig("TranscodeService")
			.getPropertyValue("TranscodePostscriptProfile")).getObjectId().getId();

		// The SMB user testuser1 logs into the docbase as testuser1 with password x, reporting
		// this machine's operating system.
		ourClient = new Client("testuser1", "testuser1", "x");
	}

	@AfterClass
	public static void disconnect() throws Exception
	{
		// The client is closed before the timeouts are restored.
		ourClient.close();
		for (int i = 0; i < TIMEOUTS.length; i++)
			set(TIMEOUTS[i][0], TIMEOUTS[i][1], TIMEOUTS[i][2]);
	}

	@Test
	public void browseAndRead() throws Exception
	{
		// list joins entry names with spaces and marks folders with a trailing backslash, so this
		// checks that the user's folder holds exactly the one folder.
		assertEquals("testfolder1\\", ourClient.list("\\testuser1\\*"));
		assertTrue(ourClient.list(FOLDER + "\\*").indexOf("welcome.txt") >= 0);

		// Reading through the share copies the document into the session's cache, which the next
		// lines check on disk.
		assertEquals("Welcome to cujo.\n", ourClient.read(FOLDER + "\\welcome.txt"));
		String theCacheRoot = FSSSessionManager.getSession(ourClient.myKey).getCacheRoot();
		assertTrue(new File(theCacheRoot, "testuser1/testfolder1/welcome.txt").isFile());

		// A system file, an application's work file and a shared lock file stay in the cache
		String[] theNames = { ".directory", ".~lock.welcome.txt#", "layout.idlk" };
		// Each name is written as a new file, must exist on the share and must have no repository
		// object. It is then deleted so later listings are unaffected.
		for (int i = 0; i < theNames.length; i++)
		{
			ourClient.write(FOLDER + "\\" + theNames[i], "x", true);
			assertEquals(theNames[i], 1, ourClient.exists(FOLDER + "\\" + theNames[i]));
			assertEquals(theNames[i], null, repository().getObjectByPath(PATH + theNames[i]));
			ourClient.delete(FOLDER + "\\" + theNames[i]);
		}

		// A Mac OS X client's cabinets: each folder of its cache shows once, beside the docbase's
		Client theMac = new Client("macuser", "testuser1", "x", "MacOSX");
		try
		{
			String theMacRoot = FSSSessionManager.getSession(theMac.myKey).getCacheRoot();
			new File(theMacRoot, "testuser1").mkdirs();
			new File(theMacRoot, "drafts").mkdirs();
			// The root lists the docbase's System and testuser1 cabinets plus drafts from the
			// cache. testuser1 is present in both places and is listed once.
			assertEquals("System\\ testuser1\\ drafts\\", theMac.list("\\*"));
		}
		finally
		{
			theMac.close();
		}
	}

	@Test
	public void deleteAfterClientIdle() throws Exception
	{
		IDfSession theRepository = repository();
		// A share delete takes effect on the share at once. The repository object is removed
		// later, after the client has been idle for the shortened timeout set in connect.
		ourClient.delete(FOLDER + "\\old-notes.txt");
		ourClient.delete(FOLDER + "\\rules.txt");
		assertEquals(0, ourClient.exists(FOLDER + "\\old-notes.txt"));

		// The user may not delete rules.txt: it stays, and the client is told why
		MessageDialog theMessage = (MessageDialog) waitForWindow(MessageDialog.class);
		// The dialog's text is read before its button is clicked, because the click closes it.
		String theText = text(theMessage);
		((AbstractButton) WindowDriver.find(theMessage, AbstractButton.class)).doClick();
		assertTrue(theText, theText.indexOf("rules.txt") >= 0);
		// By the time the refusal is shown, the delete pass has run, so old-notes.txt is already
		// gone from the repository.
		assertEquals(null, theRepository.getObjectByPath(PATH + "old-notes.txt"));
		assertNotNull(theRepository.getObjectByPath(PATH + "rules.txt"));
	}

	@Test
	public void ingestThroughTheDialog() throws Exception
	{
		// The user locks a document, changes it and saves a new file
		ourClient.lock(PATH + "draft.txt");
		// isNew false opens the existing file and truncates it before writing, while agenda.txt is
		// created. The lock taken just before lets the changed draft.txt come back as version 1.1
		// with the lock released.
		ourClient.write(FOLDER + "\\draft.txt", "Draft, changed.\n", false);
		ourClient.write(FOLDER + "\\agenda.txt", "1. Minutes\n", true);

		// When the files are ready the client is asked to ingest them: the new one has no name yet
		IngestDialog theDialog = (IngestDialog) waitForWindow(IngestDialog.class);
		// A short pause after the dialog shows, before its components are driven.
		Thread.sleep(300);

		final JTabbedPane theTabs = (JTabbedPane) WindowDriver.find(theDialog, JTabbedPane.class);
		// The second tab is selected on the event thread first, because field only matches labels
		// that are showing.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { theTabs.setSelectedIndex(1); } });
		AbstractButton theFinish = WindowDriver.button(theDialog, "Finish");
		// The repository's validation names a required value that is missing
		IValidateTaskResult theResult = validate("<FileSet><File name=\"region.txt\" id=\"0000000000000000\" isValid=\"true\">"
			+ "<ObjectType name=\"sample_doc3\" id=\"0000000000000000\"/><Rendition><ContentLocationSpec>"
			+ "<FileSpec description=\"TargetDocbase\" fullpath=\"cujo/testuser1/testfolder1/region.txt\" separator=\"/\"/>"
			+ "</ContentLocationSpec><Format name=\"crtext\"/></Rendition><AttributeList/><RenditionList/></File></FileSet>");
		assertFalse(theResult.isValid());
		assertTrue(theResult.getFileSet().toXml(), theResult.getFileSet().toXml().indexOf("A value is required for attribute sd_status") >= 0);
		// Finish stays disabled while the new file has no name.
		assertFalse(theFinish.isEnabled());
		// The user types the required name and a title, leaving each field in turn
		type(field(theTabs, "Name"), "agenda.txt");
		type(field(theTabs, "Title"), "Agenda of the meeting");
		assertTrue(theFinish.isEnabled());
		// Finish starts the import, and the new document then appears in the repository in the
		// background.
		theFinish.doClick();

		waitFor(PATH + "agenda.txt");
		// The lifecycle is attached after the import's transaction
		for (int i = 0; i < 300 && repository().getObjectByPath(PATH + "agenda.txt").getId("r_policy_id").isNull(); i++)
			Thread.sleep(100);
		// The loop above polls up to 300 times at 100 ms, about thirty seconds, until r_policy_id
		// is set. The object is then fetched afresh so the assertions see the attached lifecycle.
		IDfSysObject theNew = (IDfSysObject) repository().getObjectByPath(PATH + "agenda.txt");

		assertEquals("1. Minutes\n", content(theNew));
		// A new document starts at 1.0. The locked draft.txt was checked in as the minor version
		// 1.1, and its lock was released.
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
		ICacheMonitor theMonitor = FSSFileCacheMonitor.getCacheMonitor(ourClient.myKey);
		// Polls up to thirty seconds until the monitor stops watching agenda.txt, with the path
		// first converted to the share's form. The delete follows only after that, and the next
		// loop waits up to thirty seconds more for the object to go.
		for (int i = 0; i < 300 && theMonitor.isMonitored(FSSPathConverter.docbaseToSMB(PATH + "agenda.txt")); i++)
			Thread.sleep(100);
		ourClient.delete(FOLDER + "\\agenda.txt");
		for (int i = 0; i < 300 && repository().getObjectByPath(PATH + "agenda.txt") != null; i++)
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
		// set points the service at the new root and returns the shipped one, and start makes the
		// service read from the root now set. The finally block does both again with the shipped
		// value.
		String theShipped = set("PreferencesService", "PreferencesRootDir", theRoot.getAbsolutePath());
		PreferencesServiceImpl thePreferences = (PreferencesServiceImpl) Kernel.getService("PreferencesService");
		thePreferences.start();
		// This client logs in as docbase user testuser, whose preferences file was just written.
		Client theClient = new Client("silentclient", "testuser", "PASSWORD");
		try
		{
			theClient.list(FOLDER + "\\*");
			theClient.lock(PATH + "report.txt");
			theClient.write(FOLDER + "\\report.txt", "Report, reviewed.\n", false);
			theClient.write(FOLDER + "\\memo.txt", "Memo.\n", true);

			// Silent ingest imports memo.txt with no dialog, and waitFor polls up to thirty
			// seconds for it.
			IDfSysObject theNew = waitFor(PATH + "memo.txt");
			assertEquals("Memo.\n", content(theNew));
			IDfSysObject theVersion = null;
			// Polls until report.txt's first version label is no longer 1.0, fetching the object
			// each round. theVersion starts null, so at least one round always runs.
			for (int i = 0; i < 300 && (theVersion == null || theVersion.getRepeatingString("r_version_label", 0).equals("1.0")); i++)
			{
				Thread.sleep(100);
				theVersion = (IDfSysObject) repository().getObjectByPath(PATH + "report.txt");
			}
			// MAJOR takes 1.0 to 2.0, the configured label becomes the second version label, and
			// testuser still holds the lock.
			assertEquals("2.0", theVersion.getRepeatingString("r_version_label", 0));
			assertEquals("reviewed", theVersion.getRepeatingString("r_version_label", 1));
			assertEquals("Report, reviewed.\n", content(theVersion));
			assertEquals("testuser", theVersion.getString("r_lock_owner"));
			// No IngestDialog may be showing, because silent ingest skips it.
			Window[] theWindows = Window.getWindows();
			for (int i = 0; i < theWindows.length; i++)
				assertFalse(theWindows[i] instanceof IngestDialog && theWindows[i].isShowing());
		}
		finally
		{
			// The client is closed and the shipped preferences are restored even when an assertion
			// fails.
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
		// A file set for flyer.txt with printPostscript set, crtext as the primary rendition, and
		// flyer.ps in its rendition list. The two-argument rendition gives both of them the
		// TargetDocbase name flyer.txt.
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
		// The PostScript file leaves the cache after it is added, and this loop waits up to thirty
		// seconds for that.
		for (int i = 0; i < 300 && thePostscript.exists(); i++)
			Thread.sleep(100);
		// formats ends every format with a space, which gives "crtext ps ".
		assertEquals("crtext ps ", formats(theDocument));
		// The import makes one request with the default profile. The next check needs the
		// configured profile to differ from it; otherwise both requests would match and the count
		// would be 2.
		assertEquals(1, requests(theId, ourProfile));

		// The transcode service sends the document to its configured profile
		((ITranscodeService) Kernel.getService("TranscodeService")).transcodePostscript(ourClient.myKey, theId);
		assertEquals(1, requests(theId, ourConfiguredProfile));
	}


	@Test
	public void compoundIngest() throws Exception
	{
		// The layout application saved a document into the share, with an image of the share placed in it; its plug-in asks FSS to ingest it
		File theFolder = cacheFolder();
		ourClient.write(FOLDER + "\\layout.indd", "Layout.\n", true);
		File theImage = new File(theFolder, "logo.jpg");
		File thePostscript = new File(theFolder, "layout.ps");
		clearMarkers();
		// The component is logo.jpg with copyToServer false, pointing at the seeded repository
		// document and at its cache file.
		initiate(compound("layout.indd", "indesign3", "Proxy", thePostscript, "<File canUpdate=\"true\" id=\"0000000000000000\" isValid=\"true\" name=\"logo.jpg\">"
			+ "<Rendition copyToServer=\"false\"><ContentLocationSpec>" + spec("Source", theImage.getPath()) + spec("TargetDocbase", "cujo" + PATH + "logo.jpg")
			+ spec("TargetNetwork", theImage.getPath()) + "</ContentLocationSpec></Rendition><AttributeList/><RenditionList/></File>"));
		// FSS hides the set's files from the share's own ingest and asks the client to ingest the set
		ICacheMonitor theMonitor = FSSFileCacheMonitor.getCacheMonitor(ourClient.myKey);
		assertTrue(theMonitor.isFileHidden(FSSPathConverter.docbaseToSMB(PATH + "layout.indd")));
		IngestDialog theDialog = (IngestDialog) waitForWindow(IngestDialog.class);
		Thread.sleep(300);
		final JTabbedPane theTabs = (JTabbedPane) WindowDriver.find(theDialog, JTabbedPane.class);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { theTabs.setSelectedIndex(1); } });
		type(field(theTabs, "Name"), "layout.indd");
		type(field(theTabs, "Title"), "Spring layout");
		AbstractButton theFinish = WindowDriver.button(theDialog, "Finish");
		assertTrue(theFinish.isEnabled());
		theFinish.doClick();

		// The transfer tells the plug-in what to print and waits for it
		waitForMarker("PrintInfoFile.xml");
		IPrintInfo theInfo = new ExtensionHelper().getPrintInfo();
		assertEquals("layout.indd", theInfo.getDocumentName());
		assertTrue(theInfo.isDoPrint());
		assertEquals("Proxy", theInfo.getPrintResolution());
		Files.write(thePostscript.toPath(), "%!PS-Adobe-3.0\nshowpage\n".getBytes());
		ExtensionHelper.setCanContinue();

		// The document becomes a virtual document with the image as its component, and the print its PostScript rendition
		IDfSysObject theDocument = waitFor(PATH + "layout.indd");
		for (int i = 0; i < 300 && thePostscript.exists(); i++)
			Thread.sleep(100);
		// The document is fetched again once the PostScript file is consumed, so its virtual
		// document and renditions are read in their final state.
		theDocument = (IDfSysObject) repository().getObjectByPath(PATH + "layout.indd");
		assertTrue(theDocument.isVirtualDocument());
		assertEquals("Layout.\n", content(theDocument));
		IDfVirtualDocument theVirtual = ((IDfDocument) theDocument).asVirtualDocument("CURRENT", false);
		// The two unique ids are the document itself and, at index 1, the seeded logo.jpg
		// document.
		assertEquals(2, theVirtual.getUniqueObjectIdCount());
		assertEquals(repository().getObjectByPath(PATH + "logo.jpg").getObjectId().getId(), theVirtual.getUniqueObjectId(1).getId());
		assertTrue(formats(theDocument).indexOf("ps ") >= 0);
		// The CanContinue marker is gone once the transfer has used it.
		assertFalse(new File(ExtensionHelper.getTempDirectoryName(), "CanContinue.fss").exists());
	}

	@Test
	public void cancelCompoundIngest() throws Exception
	{
		File theLayout = new File(cacheFolder(), "brochure.indd");
		ourClient.write(FOLDER + "\\brochure.indd", "Brochure.\n", true);
		clearMarkers();
		// A compound set with no components and its own PostScript path, which is never written.
		initiate(compound("brochure.indd", "quark", "Low", new File(cacheFolder(), "brochure.ps"), ""));
		ICacheMonitor theMonitor = FSSFileCacheMonitor.getCacheMonitor(ourClient.myKey);
		String theSmbPath = FSSPathConverter.docbaseToSMB(PATH + "brochure.indd");
		assertTrue(theMonitor.isFileHidden(theSmbPath));

		// The user cancels the ingest and confirms
		IngestDialog theDialog = (IngestDialog) waitForWindow(IngestDialog.class);
		Thread.sleep(300);
		WindowDriver.press(WindowDriver.button(theDialog, "Cancel"));
		// Polls up to thirty seconds for the showing "Cancel Import" dialog; in each round the
		// last matching window is kept.
		Window theConfirm = null;
		for (int i = 0; i < 300 && theConfirm == null; i++)
		{
			Thread.sleep(100);
			Window[] theWindows = Window.getWindows();
			for (int j = 0; j < theWindows.length; j++)
				if (theWindows[j] instanceof JDialog && theWindows[j].isShowing() && "Cancel Import".equals(((JDialog) theWindows[j]).getTitle()))
					theConfirm = theWindows[j];
		}
		WindowDriver.press(WindowDriver.button((Container) theConfirm, "Yes"));

		// The plug-in is told, FSS forgets the set's files and cleans them from the cache; nothing is imported
		boolean isCancelled = false;
		// Waits up to thirty seconds for ExtensionHelper to report the cancel on the plug-in side.
		for (int i = 0; i < 300 && !isCancelled; i++)
		{
			Thread.sleep(100);
			isCancelled = ExtensionHelper.isCancelled();
		}
		assertTrue(isCancelled);
		// Waits up to thirty seconds until the file is neither monitored nor in the cache.
		for (int i = 0; i < 300 && (theMonitor.isMonitored(theSmbPath) || theLayout.exists()); i++)
			Thread.sleep(100);
		assertFalse(theMonitor.isMonitored(theSmbPath));
		assertFalse(theLayout.exists());
		assertEquals(null, repository().getObjectByPath(PATH + "brochure.indd"));
		// No print info was written, so the plug-in was never asked to print.
		assertFalse(new File(ExtensionHelper.getTempDirectoryName(), "PrintInfoFile.xml").exists());
	}

	@Test
	public void transferOnThisSystem() throws Exception
	{
		// A compound set with an image folder and an image from the client's disk
		final File theImages = new File(cacheFolder(), "Images");
		// The image source lies under the working directory, outside the cache. The folder element
		// below has copyToServer false and its file has copyToServer true.
		File theSource = new File("transfer-source/photo.jpg");
		theSource.getParentFile().mkdirs();
		Files.write(theSource.toPath(), "JPEG\n".getBytes());
		String theFolder = "<Folder canUpdate=\"true\" id=\"0000000000000000\" isValid=\"true\" name=\"Images\"><Rendition copyToServer=\"false\">"
			+ "<ContentLocationSpec>" + spec("TargetDocbase", "cujo" + PATH + "Images") + spec("TargetNetwork", theImages.getPath()) + "</ContentLocationSpec>"
			+ "</Rendition><AttributeList/><File canUpdate=\"true\" id=\"0000000000000000\" isValid=\"true\" name=\"photo.jpg\">"
			+ "<Rendition copyToServer=\"true\"><ContentLocationSpec>" + spec("Source", theSource.getAbsolutePath())
			+ spec("TargetDocbase", "cujo" + PATH + "Images/photo.jpg") + spec("TargetNetwork", theImages.getPath() + "/photo.jpg")
			+ "</ContentLocationSpec></Rendition><AttributeList/><RenditionList/></File></Folder>";
		clearMarkers();
		ITask theTask = Kernel.createTask("TransferIngestFilesTask");
		final ITransferIngestFilesTaskContext theContext = (ITransferIngestFilesTaskContext) theTask.getContext();
		theContext.setSynchronous(true);
		// setDialogShowing(true) and setIngestCancelled(false) stand for an ingest dialog that is
		// still open and not cancelled.
		theContext.setFileSetXML(compound("poster.indd", "indesign3", "Proxy", new File(cacheFolder(), "poster.ps"), theFolder));
		theContext.setDialogShowing(true);
		theContext.setIngestCancelled(false);
		theContext.setSessionKey(ourClient.myKey);
		// The task runs on its own thread because it waits for the CanContinue marker, which this
		// thread sets after reading the print info.
		Thread theTransfer = process(theTask, theContext);

		// The plug-in reads the print info and lets the transfer go on
		waitForMarker("PrintInfoFile.xml");
		assertEquals("poster.indd", new ExtensionHelper().getPrintInfo().getDocumentName());
		ExtensionHelper.setCanContinue();
		// Gives the transfer up to ten seconds to end, and it must end with error code 0.
		theTransfer.join(10000);
		assertFalse(theTransfer.isAlive());
		assertEquals(0, theContext.getResult().getErrorCode());
		// The image is copied only by a Windows or Mac OS X client's own code
		assertFalse(new File(theImages, "photo.jpg").exists());
		assertFalse(new File(ExtensionHelper.getTempDirectoryName(), "CanContinue.fss").exists());
		// Removes the Images folder from the cache. File.delete removes a directory only when it
		// is empty.
		theImages.delete();
	}

	@Test
	public void checkinRefusedReachesTheClient() throws Exception
	{
		// testuser1 changed a document dmadmin owns, and may not check it in
		IDfSysObject theDocument = (IDfSysObject) repository().getObjectByPath(PATH + "policy.txt");
		File theFile = new File(cacheFolder(), "policy.txt");
		Files.write(theFile.toPath(), "Policy, changed.\n".getBytes());
		// The set carries the existing document's id with a minor checkin, so the import tries to
		// check in a new version of policy.txt.
		importFileSet("<FileSet><File canUpdate=\"true\" checkinVersion=\"MINOR\" id=\"" + theDocument.getObjectId().getId() + "\" isValid=\"true\" name=\"policy.txt\">"
			+ "<ObjectType name=\"dm_document\" id=\"0000000000000000\"/>" + rendition(theFile, "crtext", "policy.txt") + "<AttributeList/><RenditionList/></File></FileSet>");

		MessageDialog theMessage = (MessageDialog) waitForWindow(MessageDialog.class);
		String theText = text(theMessage);
		WindowDriver.button(theMessage, "OK").doClick();
		assertTrue(theText, theText.indexOf("could not be checked in") >= 0 && theText.indexOf("policy.txt") >= 0);
		// The refused checkin leaves the document at version 1.0.
		assertEquals("1.0", ((IDfSysObject) repository().getObjectByPath(PATH + "policy.txt")).getRepeatingString("r_version_label", 0));
	}

	@Test
	public void resourceFork() throws Exception
	{
		// A Mac OS X client's file with its AppleDouble resource fork "._poster.txt"
		File theFile = new File(cacheFolder(), "poster.txt");
		Files.write(theFile.toPath(), "Poster.\n".getBytes());
		File theFork = new File(cacheFolder(), "._poster.txt");
		// The fork file is built with a DataOutputStream, which writes every int and short
		// big-endian.
		DataOutputStream theOut = new DataOutputStream(new FileOutputStream(theFork));
		theOut.writeInt(0x00051607);
		theOut.writeInt(0x00020000);
		theOut.write(new byte[16]);
		theOut.writeShort(2);
		int[][] theEntries = { { 9, 50, 32 }, { 2, 82, 4 } };
		for (int i = 0; i < theEntries.length; i++)
			for (int j = 0; j < 3; j++)
				theOut.writeInt(theEntries[i][j]);
		theOut.write("TEXTttxt".getBytes());
		theOut.write(new byte[24]);
		theOut.write("RSRC".getBytes());
		theOut.close();
		String thePrimary = rendition(theFile, "crtext", "poster.txt");
		// The primary rendition's closing "</Rendition>" (12 characters) is cut off, so the
		// ResourceFork element goes inside that rendition before the tag is closed again.
		importFileSet("<FileSet><File canUpdate=\"true\" id=\"0000000000000000\" isValid=\"true\" name=\"poster.txt\">"
			+ "<ObjectType name=\"dm_document\" id=\"0000000000000000\"/>"
			+ thePrimary.substring(0, thePrimary.length() - "</Rendition>".length())
			+ "<ResourceFork os=\"Mac OS X\"><ContentLocationSpec>" + spec("TargetDocbase", "cujo" + PATH + "._poster.txt") + spec("Cache", theFork.getAbsolutePath())
			+ "</ContentLocationSpec></ResourceFork></Rendition><AttributeList/><RenditionList/></File></FileSet>");

		// The fork, and its conversion for Mac OS 9 clients, are stored as renditions of the document
		IDfSysObject theDocument = waitFor(PATH + "poster.txt");
		assertEquals("Poster.\n", content(theDocument));
		// formats lists the primary format and the two fork formats, each followed by a space.
		assertEquals("crtext rsrc10 rsrc9 ", formats(theDocument));
	}

	/** The client's cache of the share's folder */
	private static File cacheFolder()
	{
		File theFolder = new File(FSSSessionManager.getSession(ourClient.myKey).getCacheRoot(), "testuser1/testfolder1");
		// Creates the folder when it is missing, so tests can write into it before the share has
		// made it.
		theFolder.mkdirs();
		return theFolder;
	}

	private static String spec(String theDescription, String thePath)
	{
		// Builds one FileSpec element. thePath goes into the fullpath attribute as given, with "/"
		// declared as the separator.
		return "<FileSpec description=\"" + theDescription + "\" fullpath=\"" + thePath + "\" separator=\"/\"/>";
	}

	/** A compound file set as the plug-ins' manifest creator makes it: the document, its PostScript print and its components */
	private static String compound(String theName, String theFormat, String theResolution, File thePostscript, String theComponents)
	{
		// The document's rendition is marked deleteAfterImport, and one Format attribute offers
		// theFormat as its single valid value. The PostScript file is the set's rendition, with
		// its cache path as TargetNetwork. theComponents, which may be empty, is appended as the
		// compound's children after the rendition list.
		return "<FileSet><CompoundFile canUpdate=\"true\" id=\"0000000000000000\" isValid=\"true\" name=\"" + theName
			+ "\" postscriptResolution=\"" + theResolution + "\" printPostscript=\"true\"><Rendition copyToServer=\"false\" deleteAfterImport=\"true\">"
			+ "<ContentLocationSpec>" + spec("TargetDocbase", "cujo" + PATH + theName) + "</ContentLocationSpec></Rendition>"
			+ "<AttributeList><Attribute repeating=\"false\" type=\"2\"><AttributeName actual=\"Format\" displayname=\"Format\"/>"
			+ "<ValidValueList fixed=\"false\"><ValidValue actual=\"" + theFormat + "\" displayname=\"" + theFormat + "\"/></ValidValueList></Attribute></AttributeList>"
			+ "<RenditionList><Rendition copyToServer=\"false\"><ContentLocationSpec>" + spec("TargetDocbase", "cujo" + PATH + thePostscript.getName())
			+ spec("TargetNetwork", thePostscript.getPath()) + "</ContentLocationSpec></Rendition></RenditionList>" + theComponents + "</CompoundFile></FileSet>";
	}

	/** Starts a compound ingest as a plug-in does through ExtensionHelper.ingestDocument */
	private static void initiate(String theManifestXml) throws Exception
	{
		ITask theTask = Kernel.createTask("InitiateCompoundIngestTask");
		IInitiateCompoundIngestTaskContext theContext = (IInitiateCompoundIngestTaskContext) theTask.getContext();
		theContext.setSynchronous(true);
		theContext.setRemote(true);
		// The remote address is the client address from the session key, so the task is processed
		// as for that client. The resolutions offered are 72, 300 and 600.
		theContext.setRemoteAddress(ourClient.myKey.getClientIpAddress());
		theContext.setManifestXml(theManifestXml);
		theContext.setSessionKey(ourClient.myKey);
		theContext.setPostscriptResolutionList(new String[] { "72", "300", "600" });
		theTask.process(theContext);
	}

	private static Thread process(final ITask theTask, final ITaskContext theContext)
	{
		// Runs the task on a new thread and returns that thread already started. An exception is
		// only printed, so the caller judges the outcome by joining the thread and reading the
		// context's result.
		Thread theThread = new Thread()
		{
			public void run()
			{
				try
				{
					theTask.process(theContext);
				}
				catch (Exception theError)
				{
					theError.printStackTrace();
				}
			}
		};
		theThread.start();
		return theThread;
	}

	private static void importFileSet(String theFileSetXml) throws Exception
	{
		// A synchronous import of the given file set on the shared client's session. Callers look
		// for its outcome in the repository or in a message window.
		ITask theTask = Kernel.createTask("ImportToDocbaseTask");
		IImportToDocbaseTaskContext theContext = (IImportToDocbaseTaskContext) theTask.getContext();
		theContext.setSynchronous(true);
		theContext.setSessionKey(ourClient.myKey);
		theContext.setFileSetXML(theFileSetXml);
		theTask.process(theContext);
	}

	/** Removes marker files an earlier, interrupted handshake may have left */
	private static void clearMarkers()
	{
		String[] theNames = { "PrintInfoFile.xml", "CanContinue.fss", "CancelIngestFile.fss" };
		for (int i = 0; i < theNames.length; i++)
			new File(ExtensionHelper.getTempDirectoryName(), theNames[i]).delete();
	}

	private static void waitForMarker(String theName) throws Exception
	{
		// Polls up to 100 times at 100 ms, about ten seconds. The failure message is the marker's
		// path.
		File theFile = new File(ExtensionHelper.getTempDirectoryName(), theName);
		for (int i = 0; i < 100 && !theFile.exists(); i++)
			Thread.sleep(100);
		assertTrue(theFile.getPath(), theFile.exists());
	}

	private static String formats(IDfSysObject theDocument) throws Exception
	{
		// Collects each rendition's full_format in the collection's order, each followed by a
		// space, for example "crtext ps ".
		IDfCollection theRenditions = theDocument.getRenditions("full_format");
		StringBuffer theFormats = new StringBuffer();
		while (theRenditions.next())
			theFormats.append(theRenditions.getString("full_format")).append(' ');
		return theFormats.toString();
	}

	private static String rendition(File theFile, String theFormat)
	{
		// Uses flyer.txt as the TargetDocbase name, which is the file postscriptRendition imports.
		return rendition(theFile, theFormat, "flyer.txt");
	}

	private static String rendition(File theFile, String theFormat, String theName)
	{
		// A rendition with two locations: the repository target under theName in the test folder,
		// and the cache file's absolute path.
		return "<Rendition><ContentLocationSpec>"
			+ "<FileSpec description=\"TargetDocbase\" fullpath=\"cujo/testuser1/testfolder1/" + theName + "\" separator=\"/\"/>"
			+ "<FileSpec description=\"Cache\" fullpath=\"" + theFile.getAbsolutePath() + "\" separator=\"/\"/>"
			+ "</ContentLocationSpec><Format name=\"" + theFormat + "\"/></Rendition>";
	}

	/** How many transformation requests of the document name the profile */
	private static int requests(String theDocument, String theProfile) throws Exception
	{
		// Reads every dm_apply_request row. It counts the rows whose object_id equals the document
		// id and whose third arg_value (index 2) contains -profile_id="<profile id>". Two rows for
		// one document, one per profile, give 1 for each profile.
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
		/**
		 * The share's disk driver, the server session and the tree connection serve every request,
		 * while myKey names the FSS session by client address, share and user.
		 */
		final DiskInterface myDriver;
		final SMBSrvSession mySession;
		final TreeConnection myTree;
		final FSSSessionKey myKey;

		Client(String theUser, String theDocbaseUser, String thePassword) throws Exception
		{
			this(theUser, theDocbaseUser, thePassword, System.getProperty("os.name"));
		}

		Client(String theUser, String theDocbaseUser, String thePassword, String theOs) throws Exception
		{
			// Finds the running SMB server by the name the SMB service reports, then its share
			// named cujo.
			SMBServer theServer = SMBServer.findServer(((ISMBService) Kernel.getService("SMBService")).getServerName());
			DiskSharedDevice theShare = (DiskSharedDevice) theServer.getConfiguration().getShares().findShare("cujo", SharedDevice.UNKNOWN, true);
			myDriver = theShare.getDiskInterface();
			ClientInfo theClient = new ClientInfo(theUser, thePassword.getBytes());
			theClient.setClientAddress(InetAddress.getLocalHost().getHostAddress());
			theClient.setOperatingSystem(theOs);
			// The docbase credentials go into the registry under the client address, share and
			// user, for example "<address>.cujo.testuser1.username". They are added before the
			// session is opened and the share connect is authenticated.
			String thePrefix = theClient.getClientAddress() + ".cujo." + theUser + ".";
			RegistryService.addEntry(thePrefix + "username", theDocbaseUser);
			RegistryService.addEntry(thePrefix + "password", thePassword);
			mySession = theServer.openSession(theClient);
			// The authenticator's result must be 2; the value is checked as given.
			assertEquals(2, theServer.getConfiguration().getAuthenticator().authenticateShareConnect(theClient, theShare, null, mySession));
			// Built from the same address, share and user as the registry entries. Tests and
			// helpers look up this client's FSS session by it.
			myKey = new FSSSessionKey(theClient.getClientAddress(), "cujo", theUser);
			myTree = new TreeConnection(theShare);
			// Opening the tree tells the driver that a client is connected to the share.
			myDriver.treeOpened(mySession, myTree);
		}

		void close() throws Exception
		{
			// Waits for FSS's pending preloads, then closes the tree and the session and logs the
			// FSS session out, in that order.
			FSSTestSupport.awaitPreloads();
			myDriver.treeClosed(mySession, myTree);
			mySession.closeSession();
			FSSSessionManager.logoutSession(myKey);
		}

		String list(String thePath) throws Exception
		{
			StringBuffer theNames = new StringBuffer();
			// Searches for the path pattern. Each entry's name is appended with a backslash if it
			// is a directory and then a space, and the final space is trimmed, giving for example
			// "System\ testuser1\ drafts\".
			SearchContext theSearch = myDriver.startSearch(mySession, myTree, thePath, 0x3F);
			FileInfo theInfo = new FileInfo();
			while (theSearch.nextFileInfo(theInfo))
				theNames.append(theInfo.getFileName()).append(theInfo.isDirectory() ? "\\" : "").append(' ');
			return theNames.toString().trim();
		}

		String read(String thePath) throws Exception
		{
			// A single read of at most 4096 bytes from offset 0. A longer file is cut at that
			// size, and a negative count gives an empty string.
			NetworkFile theFile = myDriver.openFile(mySession, myTree, new FileOpenParams(thePath, 1, FileOpenParams.READONLY, 0));
			byte[] theBuffer = new byte[4096];
			int theCount = myDriver.readFile(mySession, myTree, theFile, theBuffer, 0, theBuffer.length, 0L);
			myDriver.closeFile(mySession, myTree, theFile);
			return new String(theBuffer, 0, Math.max(theCount, 0));
		}

		void write(String thePath, String theText, boolean isNew) throws Exception
		{
			// New files are created and existing ones opened. Either way the file is truncated to
			// zero and the text is written from offset 0, so the file then holds exactly the text.
			FileOpenParams theParams = new FileOpenParams(thePath, isNew ? 2 : 1, READ_WRITE, FileOpenParams.SHARED_READ, 0);
			NetworkFile theFile = isNew ? myDriver.createFile(mySession, myTree, theParams) : myDriver.openFile(mySession, myTree, theParams);
			myDriver.truncateFile(mySession, myTree, theFile, 0L);
			myDriver.writeFile(mySession, myTree, theFile, theText.getBytes(), 0, theText.length(), 0L);
			myDriver.closeFile(mySession, myTree, theFile);
		}

		int exists(String thePath) throws Exception
		{
			// Returns the driver's value unchanged. The tests expect 1 for a file on the share and
			// 0 for one that is gone.
			return myDriver.fileExists(mySession, myTree, thePath);
		}

		void delete(String thePath) throws Exception
		{
			myDriver.deleteFile(mySession, myTree, thePath);
		}

		/** The client's editor locks a document for editing, as FSS's plug-ins do */
		void lock(String thePath) throws Exception
		{
			// Locks through the ToggleLockTask with setLocking(true). thePath is a repository path
			// in PATH's form, not a share path.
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
		// On the event thread, sets the text and then calls focusLost on every focus listener, as
		// leaving the field would. This makes listeners that act on focus loss run.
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
		// Runs the ValidateTask synchronously on the shared client's session and returns its
		// result.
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
		// Searches the component configuration first, and the service configuration when there is
		// none. The first property with the key is changed in place and its old value returned; a
		// missing key fails the test.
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
		// Opens a new dmadmin session on cujo for every call, so each check reads the repository
		// afresh.
		DfLoginInfo theLogin = new DfLoginInfo();
		theLogin.setUser("dmadmin");
		theLogin.setPassword("dmadmin");
		return DfClient.getLocalClient().newSession("cujo", theLogin);
	}

	private static void create(IDfSession theRepository, String theName, String theOwner) throws Exception
	{
		// Creates a dm_document with no content, the given owner and the default ACL, links it
		// into the test folder and saves it.
		IDfSysObject theObject = (IDfSysObject) theRepository.newObject("dm_document");
		theObject.setObjectName(theName);
		theObject.setString("owner_name", theOwner);
		theObject.setString("acl_name", "default");
		theObject.link(theRepository.getObjectByPath("/testuser1/testfolder1").getObjectId().getId());
		theObject.save();
	}

	private static IDfSysObject waitFor(String thePath) throws Exception
	{
		// Up to 300 tries at 100 ms, about thirty seconds, each with a new session. Throws an
		// AssertionError naming the path when nothing appears.
		for (int i = 0; i < 300; i++)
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
		// The content is exported to a temporary file, read back as a string in the platform
		// charset, and the file is deleted.
		File theFile = File.createTempFile("content", ".txt");
		theObject.getFileEx(theFile.getPath(), "", 0, false);
		String theText = new String(Files.readAllBytes(theFile.toPath()));
		theFile.delete();
		return theText;
	}

	private static Window waitForWindow(Class theClass) throws Exception
	{
		// Up to 150 rounds at 100 ms, about fifteen seconds, looking for the first showing window
		// of the class; the test fails otherwise.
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

	/** The text field in the form row whose label holds that text */
	private static JTextComponent field(Container theParent, String theLabel)
	{
		// Depth-first over the children: a showing label whose text contains theLabel is matched.
		// The field is the label's next sibling, or the first text component inside that sibling,
		// so a matching label must not be the last child.
		Component[] theChildren = theParent.getComponents();
		for (int i = 0; i < theChildren.length; i++)
		{
			if (theChildren[i] instanceof JLabel && ((JLabel) theChildren[i]).getText().indexOf(theLabel) >= 0 && theChildren[i].isShowing())
				return (JTextComponent) (theChildren[i + 1] instanceof JTextComponent ? theChildren[i + 1]
					: WindowDriver.find((Container) theChildren[i + 1], JTextComponent.class));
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
		// Depth-first: each label's or text component's text is appended on its own line before
		// that child's own children are visited.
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
