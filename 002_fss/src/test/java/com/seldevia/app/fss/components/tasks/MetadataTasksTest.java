/*
 * Starts the server once, logs a fixed client address and user into the ghost docbase, and then
 * checks the metadata that each task returns for that session. Every test builds its task through
 * task(), which makes the context a remote, synchronous call to localhost that carries the shared
 * ourKey, so the login made in logIn must succeed before any test runs. Tests read the result
 * either as XML, checking substrings that depend on attribute order and layout, or as parsed
 * business objects. The docbase service round trip, the XML application lookup and the preference
 * reads use the same key. logOut ends the session after the last test.
 */
package com.seldevia.app.fss.components.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.fss.FSSTestSupport;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.AttributeImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeNameImpl;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.components.services.docbase.IDocbaseService;
import com.seldevia.app.fss.components.services.preferences.impl.FSSPreferencesService;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.xml.IXMLService;
import com.seldevia.app.fss.components.tasks.attributedefn.IAttributeDefinitionTaskContext;
import com.seldevia.app.fss.components.tasks.attributedefn.IAttributeDefinitionTaskResult;
import com.seldevia.app.fss.components.tasks.attributenamefilter.IAttributeNameFilterTaskContext;
import com.seldevia.app.fss.components.tasks.attributenamefilter.IAttributeNameFilterTaskResult;
import com.seldevia.app.fss.components.tasks.authentication.logout.ILogoutTaskContext;
import com.seldevia.app.fss.components.tasks.datadictionary.conditionalattr.IConditionalAttributeTaskContext;
import com.seldevia.app.fss.components.tasks.datadictionary.conditionalattr.IConditionalAttributeTaskResult;
import com.seldevia.app.fss.components.tasks.datadictionary.validate.IValidateAttributeTaskContext;
import com.seldevia.app.fss.components.tasks.datadictionary.validate.IValidateAttributeTaskResult;
import com.seldevia.app.fss.components.tasks.format.IFormatTaskResult;
import com.seldevia.app.fss.components.tasks.lifecycle.ILifecycleTaskContext;
import com.seldevia.app.fss.components.tasks.lifecycle.ILifecycleTaskResult;
import com.seldevia.app.fss.components.tasks.objecttype.IObjectTypeTaskContext;
import com.seldevia.app.fss.components.tasks.objecttype.IObjectTypeTaskResult;
import com.seldevia.app.fss.components.tasks.template.ITemplateTaskResult;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The metadata the server reads from the seeded ghost docbase for the ingest dialog, asked for
 * as the docbase configuration asks: each task remote, at this machine, with the session key.
 */
public class MetadataTasksTest
{
    /**
     * A loopback address used only as this client's identity; the login, the session key and the
     * logout key all use it, so they name the same session.
     */
    private static final String CLIENT_IP = "127.0.0.111";
    /**
     * Shared by every task and service call; its docbase and user must match the authenticate call
     * in logIn, or the tasks would find no session.
     */
    private static FSSSessionKey ourKey = new FSSSessionKey(CLIENT_IP, "ghost", "testuser");

    /**
     * Runs once before any test: the server must be up before credentials can be fetched, and the
     * authentication creates the session that ourKey then names.
     */
    @BeforeClass
    public static void logIn() throws Exception
    {
        FSSTestSupport.startFSS();
        FSSSessionManager.getCredentials(CLIENT_IP, "testuser").authenticate("testuser", "PASSWORD", null, "ghost", "en_US");
    }

    /**
     * Runs once after all tests, so the session lives through every test whatever order JUnit
     * picks.
     */
    @AfterClass
    public static void logOut() throws Exception
    {
        // The logout key puts "*" where ourKey has the docbase name; otherwise it is built from
        // the same address and user.
        ITask theTask = Kernel.createTask("LogoutTask");
        ((ILogoutTaskContext) theTask.getContext()).setSessionKey(new FSSSessionKey(CLIENT_IP, "*", "testuser"));
        theTask.process(theTask.getContext());
    }

    /**
     * Builds a task the way a remote caller sends it; synchronous means process returns with the
     * result already set on the context, which each test then reads. Every id passed must have a
     * context that is an IFSSTaskContext, or the cast throws ClassCastException.
     */
    private static ITask task(String theId)
    {
        ITask theTask = Kernel.createTask(theId);
        IFSSTaskContext theContext = (IFSSTaskContext) theTask.getContext();
        theContext.setRemote(true);
        theContext.setRemoteAddress("localhost");
        theContext.setSessionKey(ourKey);
        theContext.setSynchronous(true);
        return theTask;
    }

    @Test
    public void formatTaskListsTheDocbaseFormats() throws Exception
    {
        ITask theTask = task("FormatTask");
        theTask.process(theTask.getContext());
        String theXml = ((IFormatTaskResult) theTask.getContext().getResult()).getFormatListXML();
        // Each expected substring spans adjacent attributes, so it only matches while the
        // serializer writes them in this order, for example mac_type, then mime_type, then name
        // for msw8.
        assertTrue(theXml, theXml.indexOf("dos_extension=\"doc\" id=") != -1);
        assertTrue(theXml, theXml.indexOf("mac_type=\"W8BN\" mime_type=\"application/msword\" name=\"msw8\"") != -1);
        assertTrue(theXml, theXml.indexOf("name=\"unknown\"") != -1);
    }

    @Test
    public void objectTypeTaskListsTheSubtypesOfEachBaseWithTheirDefaultLifecycle() throws Exception
    {
        // One object type list per base type; each call is its own task with its own result.
        String theCabinets = objectTypes("dm_cabinet");
        String theFolders = objectTypes("dm_folder");
        String theDocuments = objectTypes("dm_document");
        assertTrue(theCabinets, theCabinets.indexOf("name=\"dm_cabinet\"") != -1);
        assertTrue(theFolders, theFolders.indexOf("name=\"dm_xml_application\"") != -1);
        // The folder list must not mention dm_cabinet at all, so listing the subtypes of dm_folder
        // leaves the cabinet type out.
        assertEquals(theFolders, -1, theFolders.indexOf("dm_cabinet"));
        assertTrue(theDocuments, theDocuments.indexOf("description=\"Sample Document\" id=") != -1);
        // Checks that the sample_doc3 element has a Lifecycle child straight after its opening
        // tag; the newline and eight spaces tie this check to the serializer's indentation.
        assertTrue(theDocuments, theDocuments.indexOf("name=\"sample_doc3\">\n        <Lifecycle") != -1);
        assertTrue(theDocuments, theDocuments.indexOf("name=\"Sample Lifecycle\"") != -1);
        assertTrue(theDocuments, theDocuments.indexOf("name=\"Document Lifecycle\"") != -1);
    }

    /**
     * Runs ObjectTypeTask for one base type and returns its list as XML text.
     */
    private static String objectTypes(String theBase) throws Exception
    {
        ITask theTask = task("ObjectTypeTask");
        ((IObjectTypeTaskContext) theTask.getContext()).setBaseObjectType(theBase);
        theTask.process(theTask.getContext());
        return ((IObjectTypeTaskResult) theTask.getContext().getResult()).getObjectTypeListXML();
    }

    /** A policy serves its type, and its subtypes when it says so. */
    @Test
    public void lifecycleTaskListsThePoliciesOfTheTypeAndItsSupertypes() throws Exception
    {
        // sample_doc3 gets both its own policy and the dm_document one, while dm_document does not
        // get the sample_doc3 policy.
        String theSample = lifecycles("sample_doc3");
        assertTrue(theSample, theSample.indexOf("Document Lifecycle") != -1);
        assertTrue(theSample, theSample.indexOf("Sample Lifecycle") != -1);
        assertEquals(-1, lifecycles("dm_document").indexOf("Sample Lifecycle"));
        // No Lifecycle element appears at all for folders; the trailing space keeps the search off
        // the closing tags or other element names.
        assertEquals(-1, lifecycles("dm_folder").indexOf("<Lifecycle "));
    }

    /**
     * Runs LifecycleTask for one object type and returns the policy list as XML text.
     */
    private static String lifecycles(String theType) throws Exception
    {
        ITask theTask = task("LifecycleTask");
        ((ILifecycleTaskContext) theTask.getContext()).setObjectType(theType);
        theTask.process(theTask.getContext());
        return ((ILifecycleTaskResult) theTask.getContext().getResult()).getLifecycleListXML();
    }

    /** Labels and flags from the data dictionary, rules and value assistance from the validator. */
    @Test
    public void attributeDefinitionTaskJoinsTheDataDictionary() throws Exception
    {
        ITask theTask = task("AttributeDefinitionTask");
        ((IAttributeDefinitionTaskContext) theTask.getContext()).setObjectType("sample_doc3");
        theTask.process(theTask.getContext());
        String theXml = ((IAttributeDefinitionTaskResult) theTask.getContext().getResult()).getAttributeDefinitionXML();
        // Parses the XML back through XMLHandler; the cast holds only while the root element maps
        // to an AttributeDefinitionList.
        AttributeDefinitionList theList = (AttributeDefinitionList) new XMLHandler().parse(theXml);
        assertEquals("dm_document", theList.getSuperObjectType());

        // Lookups go by AttributeNameImpl, so an unknown name leaves theName null and the next
        // line throws rather than failing an assertion.
        IAttributeDefinition theName = theList.getByName(new AttributeNameImpl("object_name"));
        assertEquals("Name", theName.getName().getDisplayString());
        assertTrue(theName.isRequired());

        IAttributeDefinition theRegion = theList.getByName(new AttributeNameImpl("sd_region"));
        assertTrue(theRegion.isRepeating());
        // A complete list with four entries, the first displayed as "Eastern region".
        assertTrue(theRegion.getValidValues().isListComplete());
        assertEquals(4, theRegion.getValidValues().getSize());
        assertEquals("Eastern region", theRegion.getValidValues().get(0).getDisplayString());
        assertEquals("sd_status", theRegion.getConditionalChildrenAttributes().get(0).getActualString());

        IAttributeDefinition theYear = theList.getByName(new AttributeNameImpl("sd_year"));
        // The year's rule is a four-digit pattern; the validation test relies on it when it
        // rejects "06".
        assertEquals("[0-9]{4}", theYear.getAttributeConstraint().getExpression());
        assertEquals("The year has four digits", theYear.getAttributeConstraint().getViolationMessage());
        assertEquals("2006", theYear.getDefaultValues().get(0));

        IAttributeDefinition theStatus = theList.getByName(new AttributeNameImpl("sd_status"));
        // The length 16 is what makes "seventeen letters", which has 9 + 1 + 7 = 17 characters,
        // invalid in the validation test.
        assertEquals(16, theStatus.getLength());
        assertEquals("sd_region", theStatus.getConditionalParentAttributes().get(0).getActualString());
        assertEquals("open", theStatus.getDefaultValues().get(0));
        // sd_status has no pattern constraint, only a length and a default.
        assertNull(theStatus.getAttributeConstraint());
    }

    /** The preference of the type, else of the nearest supertype that has one. */
    @Test
    public void attributeNameFilterTaskReadsThePreferences() throws Exception
    {
        // Order matters: the names must come back exactly as listed, five for sample_doc3 and two
        // for dm_folder.
        assertEquals(Arrays.asList(new String[] {"object_name", "title", "subject", "keywords", "authors"}),
            Arrays.asList(attributeNames("sample_doc3")));
        assertEquals(Arrays.asList(new String[] {"object_name", "title"}), Arrays.asList(attributeNames("dm_folder")));
    }

    private static String[] attributeNames(String theType) throws Exception
    {
        ITask theTask = task("AttributeNameFilterTask");
        ((IAttributeNameFilterTaskContext) theTask.getContext()).setObjectType(theType);
        theTask.process(theTask.getContext());
        return ((IAttributeNameFilterTaskResult) theTask.getContext().getResult()).getAttributeNames();
    }

    @Test
    public void templateTaskGroupsTheTemplatesByType() throws Exception
    {
        ITask theTask = task("TemplateTask");
        theTask.process(theTask.getContext());
        // Keyed by object type name, with each value being the XML of that type's templates.
        Hashtable theTable = ((ITemplateTaskResult) theTask.getContext().getResult()).getTemplatesTable();
        String theDocument = (String) theTable.get("dm_document");
        String theSample = (String) theTable.get("sample_doc3");
        assertTrue(theDocument, theDocument.indexOf("name=\"Document template\"") != -1);
        assertTrue(theDocument, theDocument.indexOf("actual=\"Untitled document\"") != -1);
        // The dm_document entry must not contain the sample template, so templates are grouped
        // under their own type and not repeated under its supertype.
        assertEquals(theDocument, -1, theDocument.indexOf("Sample template"));
        // The sample_doc3 templates carry a preset value of "North".
        assertTrue(theSample, theSample.indexOf("actual=\"North\"") != -1);
    }

    /** sd_status's values depend on the (first) region; a region without its own gets none. */
    @Test
    public void conditionalValidValuesFollowTheAttributesTheyDependOn() throws Exception
    {
        // East yields two values, open and Closed, West's second value is pending, and North,
        // which has no values of its own, yields an empty list.
        ValidValueList theEast = conditionalValues("East");
        assertEquals(2, theEast.getSize());
        assertEquals("open", theEast.get(0).getActualString());
        assertEquals("Closed", theEast.get(1).getDisplayString());
        assertEquals("pending", conditionalValues("West").get(1).getActualString());
        assertEquals(0, conditionalValues("North").getSize());
    }

    /**
     * Asks for the valid values of sd_status given the current form state, which here holds only
     * sd_region as a repeating attribute with one value.
     */
    private static ValidValueList conditionalValues(String theRegion) throws Exception
    {
        ITask theTask = task("GetConditionalValidValuesTask");
        IConditionalAttributeTaskContext theContext = (IConditionalAttributeTaskContext) theTask.getContext();
        theContext.setObjectType("sample_doc3");
        theContext.setAttributeName(new AttributeNameImpl("sd_status"));
        AttributeList theCurrent = new AttributeList();
        theCurrent.add(attribute("sd_region", true, theRegion));
        theContext.setAttributeList(theCurrent);
        theTask.process(theContext);
        return ((IConditionalAttributeTaskResult) theContext.getResult()).getValidValues();
    }

    @Test
    public void validDateAttributeTaskChecksTheDataDictionaryRules() throws Exception
    {
        // The first case passes and the next four each break one rule: "06" fails the four-digit
        // pattern, a missing value fails the required check, 17 characters exceed length 16, and
        // "Nowhere" is not in the complete region list.
        assertTrue(isValid(attribute("sd_year", false, "2006")));
        assertFalse("constraint", isValid(attribute("sd_year", false, "06")));
        // attribute() sets no value when given null, so this attribute reaches the validator
        // empty.
        assertFalse("required", isValid(attribute("sd_status", false, null)));
        assertFalse("length", isValid(attribute("sd_status", false, "seventeen letters")));
        assertFalse("value assistance", isValid(attribute("sd_region", true, "Nowhere")));
        assertTrue(isValid(attribute("sd_region", true, "West")));
    }

    /**
     * Validates one attribute against the sample_doc3 rules and returns only the flag.
     */
    private static boolean isValid(IAttribute theAttribute) throws Exception
    {
        ITask theTask = task("ValidDateAttributeTask");
        IValidateAttributeTaskContext theContext = (IValidateAttributeTaskContext) theTask.getContext();
        theContext.setObjectTypeName("sample_doc3");
        theContext.setAttribute(theAttribute);
        theTask.process(theContext);
        return ((IValidateAttributeTaskResult) theContext.getResult()).isValid();
    }

    /**
     * Repeating attributes carry their value in a one-entry ValidValueList, and single ones carry
     * it through setValue. With a null value neither branch runs, so the attribute has a name but
     * no value. The value is used as both the actual and the display string.
     */
    private static IAttribute attribute(String theName, boolean isRepeating, String theValue)
    {
        AttributeImpl theAttribute = new AttributeImpl();
        theAttribute.setName(new AttributeNameImpl(theName));
        theAttribute.setRepeating(isRepeating);
        if (theValue != null && isRepeating)
        {
            ValidValueList theValues = new ValidValueList();
            theValues.add(new ValidValueImpl(theValue, theValue));
            theAttribute.setValues(theValues);
        }
        else if (theValue != null)
        {
            theAttribute.setValue(new ValidValueImpl(theValue, theValue));
        }
        return theAttribute;
    }

    /** What the share login gathers for the ingest dialog, and what the dialog parses back. */
    @Test
    public void docbaseConfigurationGathersTheMetadataAndParsesBack() throws Exception
    {
        IDocbaseService theService = (IDocbaseService) Kernel.getService("DocbaseService");
        // The server address is this machine's own address, since the server runs in the same
        // process.
        String theServerIp = InetAddress.getLocalHost().getHostAddress();
        // Serialized straight away, so the round trip below compares XML text rather than objects.
        String theXml = theService.getDefaultDocbaseConfig(ourKey, theServerIp).toXmlString();
        IDocbaseConfig theParsed = theService.createDocbaseConfig(theXml);
        // Parsing and then serializing again must give the same text, so nothing gathered is lost
        // or reordered by the parse.
        assertEquals(theXml, theParsed.toXmlString());
        assertEquals("dm_cabinet", theParsed.getDefaultCabinetObjectType());
        assertEquals("dm_folder", theParsed.getDefaultFolderObjectType());
        assertEquals("dm_document", theParsed.getDefaultDocumentObjectType());
        // Nine formats and two filtered document types are expected.
        assertEquals(9, theParsed.getFormats().getSize());
        assertEquals(2, theParsed.getFilteredDocumentObjectTypes().getSize());
        assertEquals("Document Lifecycle", theParsed.getLifecycles("dm_document").get(0).getName());
        assertEquals(5, theParsed.getAttributeNameFilter("dm_document").getAttributeNames().getSize());
        assertEquals(1, theParsed.getMetadataTemplates("dm_document").getSize());
    }

    /** By the DOCTYPE's system id (a choice), or named in the file (the default); else none. */
    @Test
    public void xmlApplicationsOfAnXmlFile() throws Exception
    {
        IXMLService theService = (IXMLService) Kernel.getService("XMLService");
        // A file whose DOCTYPE names article.dtd as its system id.
        String theByDtd = theService.getValidXMLApplications(ourKey,
            xmlFile("bydtd.xml", "<!DOCTYPE article SYSTEM \"article.dtd\">\n<article/>")).toXmlString();
        // A file that names its application in an fss processing instruction.
        String theNamed = theService.getValidXMLApplications(ourKey,
            xmlFile("named.xml", "<?fss xml_app=\"article\"?>\n<article/>")).toXmlString();
        String theNone = theService.getValidXMLApplications(ourKey, xmlFile("none.xml", "<memo/>")).toXmlString();
        // Only the leading characters of the id are matched, so the rest of the id may vary
        // between docbases. Found by DTD, the application is not the default.
        assertTrue(theByDtd, theByDtd.indexOf("<XMLApp default=\"false\" id=\"0b") != -1);
        assertTrue(theByDtd, theByDtd.indexOf("name=\"article\"") != -1);
        // Named in the file, the application is marked as the default.
        assertTrue(theNamed, theNamed.indexOf("<XMLApp default=\"true\" id=\"0b") != -1);
        // With neither a DOCTYPE nor a processing instruction, the list has no XMLApp element.
        assertEquals(-1, theNone.indexOf("<XMLApp "));
    }

    private static File xmlFile(String theName, String theBody) throws Exception
    {
        // A fixed name under the temp directory, so each run overwrites the same three files;
        // deleteOnExit removes them when the JVM ends.
        File theFile = new File(System.getProperty("java.io.tmpdir"), "MetadataTasksTest-" + theName);
        theFile.deleteOnExit();
        FileWriter theWriter = new FileWriter(theFile);
        // FileWriter uses the platform's default encoding, which is harmless here because every
        // body is ASCII.
        theWriter.write("<?xml version=\"1.0\"?>\n" + theBody + "\n");
        theWriter.close();
        return theFile;
    }

    @Test
    public void preferencesComeFromTheShippedFileOrTheDefault()
    {
        // Each expected value differs from the default passed in (MINOR against SAME, TRUE against
        // FALSE, FALSE against TRUE), so these only pass when the value is read from the shipped
        // file.
        assertEquals("MINOR", FSSPreferencesService.getString(ourKey, "ingest", "default checkin version", "SAME"));
        assertEquals(Boolean.TRUE, FSSPreferencesService.getBoolean(ourKey, "ingest", "optimistic locking", Boolean.FALSE));
        // This one is read with capitalised section and key names.
        assertEquals(Boolean.FALSE, FSSPreferencesService.getBoolean(ourKey, "Ingest", "Silent Ingest", Boolean.TRUE));
        assertEquals(Arrays.asList(new String[] {"object_name", "title"}),
            Arrays.asList(FSSPreferencesService.getStrings(ourKey, "attribute filters", "cabinet default", null)));
        // Here the expected value equals the default passed in, as it does for the empty preload
        // list below.
        assertEquals("none", FSSPreferencesService.getString(ourKey, "ingest", "default version label", "none"));
        assertEquals(0, FSSPreferencesService.getStrings(ourKey, "preload", "ghost", new String[0]).length);
    }
}
