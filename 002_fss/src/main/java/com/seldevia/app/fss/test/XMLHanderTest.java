/*
 * Manually drives XMLHandler.parse on sample XML, from an in-memory string or from files at
 * absolute Windows paths. Each method then casts the returned object to the type it expects for
 * that document and prints it. Every method builds its own handler, and all exceptions, including
 * parse errors, missing files and a ClassCastException when the parsed object has another type,
 * are caught and only printed as stack traces, so nothing is reported as failed. It is not a JUnit
 * class, and main calls just one of the methods.
 */
package com.seldevia.app.fss.test;

import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.uc.framework.config.IComponentConfig;
import com.seldevia.uc.framework.config.IServiceConfig;
import com.seldevia.uc.framework.config.ITaskConfig;

import java.io.File;
import java.util.Vector;

public class XMLHanderTest
{
  public static void test1() {
    StringBuffer theXml = new StringBuffer();
    // The document is a DocbaseList root holding two Docbase elements, which the handler is
    // expected to return as a Vector.
    theXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    theXml.append("<DocbaseList>\n");
    theXml.append("    <Docbase name=\"matrix\" description=\"Matrix Docbase\" id=\"1\" version=\"5.2\" connected=\"true\"/>\n");
    theXml.append("    <Docbase name=\"cyclops\" description=\"Cyclops Docbase\" id=\"2\" version=\"5.2\" connected=\"false\"/>\n");
    theXml.append("</DocbaseList>\n");

    XMLHandler theXmlHandler = new XMLHandler();

    try
    {
      // trim drops the trailing newline; the string already begins with the XML declaration, which
      // must come first in a document.
      Vector v = (Vector) theXmlHandler.parse(theXml.toString().trim());
      // Vector.toString prints each element's toString inside square brackets.
      System.out.println("v = " + v);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public static void test2() {
    // The file must exist at this absolute path on the running machine; otherwise the exception is
    // caught and printed.
    File theFile = new File("R:\\Quantum\\ucf\\config\\components\\LogfileClassnameFilter.xml");

    XMLHandler theXmlHandler = new XMLHandler();
    try
    {
      // The cast states what the handler should build from this component configuration file.
      IComponentConfig cfg = (IComponentConfig) theXmlHandler.parse(theFile);
      System.out.println("cfg = " + cfg);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public static void test3() {
    File theFile = new File("R:\\Quantum\\ucf\\config\\services\\Logging.xml");

    XMLHandler theXmlHandler = new XMLHandler();
    try
    {
      // A service configuration file is expected to parse to an IServiceConfig.
      IServiceConfig cfg = (IServiceConfig) theXmlHandler.parse(theFile);
      System.out.println("cfg = " + cfg);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public static void test4() {
    File theFile = new File("R:\\Quantum\\fss\\config\\tasks\\GetLifecycle.xml");

    XMLHandler theXmlHandler = new XMLHandler();
    try
    {
      // A task configuration file is expected to parse to an ITaskConfig.
      ITaskConfig cfg = (ITaskConfig) theXmlHandler.parse(theFile);
      System.out.println("cfg = " + cfg);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public static void test5() {
    File theFile = new File("R:\\Quantum\\formats.xml");

    XMLHandler theXmlHandler = new XMLHandler();
    try
    {
      // Like test6 to test8, this expects the parsed list document to come back as a Vector.
      Vector formats = (Vector) theXmlHandler.parse(theFile);
      System.out.println("formats = " + formats);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public static void test6() {
    File theFile = new File("R:\\Quantum\\doctypes.xml");

    XMLHandler theXmlHandler = new XMLHandler();
    try
    {
      Vector doctypes = (Vector) theXmlHandler.parse(theFile);
      System.out.println("doctypes = " + doctypes);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public static void test7() {
    File theFile = new File("R:\\Quantum\\lifecycles.xml");

    XMLHandler theXmlHandler = new XMLHandler();
    try
    {
      Vector lifecycles = (Vector) theXmlHandler.parse(theFile);
      System.out.println("lifecycles = " + lifecycles);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public static void test8() {
    File theFile = new File("R:\\Quantum\\attribinfos.xml");

    XMLHandler theXmlHandler = new XMLHandler();
    try
    {
      Vector attribInfos = (Vector) theXmlHandler.parse(theFile);
      System.out.println("attribInfos = " + attribInfos);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  public static void test9() {
    File theFile = new File("R:\\Quantum\\Dialog2.xml"); //$NON-NLS-1$

    XMLHandler theXmlHandler = new XMLHandler();
    try
    {
      // The tree node is only printed; its children are not walked here.
      ImportObjectTreeNode theNode = (ImportObjectTreeNode) theXmlHandler.parse(theFile);
      System.out.println("theNode = " + theNode);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   * Only test2 runs from here; to try another document, call that method instead.
   */
  public static void main(String[] args) {
    test2();
  }
}
