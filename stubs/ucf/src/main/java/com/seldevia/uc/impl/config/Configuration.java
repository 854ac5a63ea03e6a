// Stand-in for the maker's framework: reads the framework configuration file.
package com.seldevia.uc.impl.config;

import com.seldevia.app.common.busobjects.TypedProperty;
import com.seldevia.app.common.util.logging.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The configuration of this process, read once from the file named by the system property
 * "UCF.Config", else from the class path resource "ucf-config.xml". The format is described in
 * {@link com.seldevia.uc.impl.UCF}.
 */
public class Configuration
{
  public static final String CONFIG_PROPERTY = "UCF.Config";
  public static final String CONFIG_RESOURCE = "ucf-config.xml";

  private static Configuration ourInstance;

  private Hashtable mySettings = new Hashtable();
  private LinkedHashMap myServices = new LinkedHashMap();
  private Hashtable myComponents = new Hashtable();
  private Hashtable myTasks = new Hashtable();
  /** String[] {event id, handler class}, in file order. */
  private Vector myHandlers = new Vector();

  public static synchronized Configuration getInstance()
  {
    if (ourInstance == null)
    {
      Configuration theConfig = new Configuration();
      theConfig.load();
      ourInstance = theConfig;
    }
    return ourInstance;
  }

  private Configuration()
  {
    // Framework built-ins, replaced by entries of the same id in the file.
    myTasks.put("PingTask", new ComponentConfigImpl("PingTask",
        "com.seldevia.uc.impl.components.tasks.PingTaskImpl", null, null, new Hashtable()));
    myServices.put("ConfigurationService", new ComponentConfigImpl("ConfigurationService",
        "com.seldevia.uc.impl.components.services.config.ConfigServiceImpl", null, null, new Hashtable()));
  }

  private void load()
  {
    String theFile = System.getProperty(CONFIG_PROPERTY);
    InputStream theStream = null;
    try
    {
      if (theFile != null)
      {
        theStream = new FileInputStream(theFile);
      }
      else
      {
        theFile = CONFIG_RESOURCE;
        theStream = Configuration.class.getClassLoader().getResourceAsStream(CONFIG_RESOURCE);
        if (theStream == null)
        {
          Log.logWarning(this, "No " + CONFIG_RESOURCE + " on the class path and no -D"
              + CONFIG_PROPERTY + "; only the framework built-ins are configured");
          return;
        }
      }
      Element theRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(theStream).getDocumentElement();
      NodeList theNodes = theRoot.getChildNodes();
      for (int i = 0; i < theNodes.getLength(); i++)
      {
        if (theNodes.item(i).getNodeType() != Node.ELEMENT_NODE)
        {
          continue;
        }
        Element theElement = (Element) theNodes.item(i);
        String theTag = theElement.getTagName();
        String theId = theElement.getAttribute("Id");
        if (theTag.equals("Settings"))
        {
          mySettings.putAll(readProperties(theElement));
        }
        else if (theTag.equals("Service"))
        {
          myServices.put(theId, new ComponentConfigImpl(theId, attribute(theElement, "Class"),
              null, null, readProperties(theElement)));
        }
        else if (theTag.equals("Component"))
        {
          myComponents.put(theId, new ComponentConfigImpl(theId, null, null, null,
              readProperties(theElement)));
        }
        else if (theTag.equals("Task"))
        {
          myTasks.put(theId, new ComponentConfigImpl(theId, attribute(theElement, "Class"),
              attribute(theElement, "Context"), attribute(theElement, "Result"),
              readProperties(theElement)));
        }
        else if (theTag.equals("Handler"))
        {
          myHandlers.addElement(new String[] {attribute(theElement, "Event"),
              attribute(theElement, "Class")});
        }
        else
        {
          Log.logWarning(this, "Unknown element <" + theTag + "> in " + theFile + " ignored");
        }
      }
      Log.logInform(this, "Read " + theFile + ": " + myServices.size() + " services, "
          + myComponents.size() + " components, " + myTasks.size() + " tasks, "
          + myHandlers.size() + " handlers");
    }
    catch (Exception theError)
    {
      throw new IllegalStateException("Unable to read the framework configuration " + theFile
          + ": " + theError);
    }
    finally
    {
      try
      {
        if (theStream != null)
        {
          theStream.close();
        }
      }
      catch (java.io.IOException theIgnored)
      {
      }
    }
  }

  /** An empty attribute counts as absent. */
  private static String attribute(Element theElement, String theName)
  {
    String theValue = theElement.getAttribute(theName);
    return (theValue.length() == 0 ? null : theValue);
  }

  /**
   * The Property children of an element, Key to TypedProperty; a later key wins. Values of
   * Type="Path" get their $NAME$ tokens replaced by system properties.
   */
  private static Hashtable readProperties(Element theElement)
  {
    Hashtable theProperties = new Hashtable();
    NodeList theNodes = theElement.getElementsByTagName("Property");
    for (int i = 0; i < theNodes.getLength(); i++)
    {
      Element theNode = (Element) theNodes.item(i);
      TypedProperty theProperty = new TypedProperty();
      theProperty.setKey(theNode.getAttribute("Key"));
      theProperty.setType(attribute(theNode, "Type"));
      theProperty.setShortDescription(attribute(theNode, "ShortDesc"));
      theProperty.setDescription(attribute(theNode, "Description"));
      String theValue = theNode.getAttribute("Value");
      if (TypedProperty.PATH_TYPE.equalsIgnoreCase(theProperty.getType()))
      {
        theValue = substituteTokens(theValue);
      }
      theProperty.setValue(theValue);
      theProperties.put(theProperty.getKey(), theProperty);
    }
    return theProperties;
  }

  /**
   * Replaces each $NAME$ by the system property NAME; an unset or empty one leaves "$NAME$".
   */
  static String substituteTokens(String theValue)
  {
    StringBuffer theResult = new StringBuffer();
    int thePos = 0;
    int theStart;
    int theEnd;
    while ((theStart = theValue.indexOf('$', thePos)) >= 0
           && (theEnd = theValue.indexOf('$', theStart + 1)) >= 0)
    {
      theResult.append(theValue.substring(thePos, theStart));
      String theName = theValue.substring(theStart + 1, theEnd);
      String theProperty = (theName.length() == 0 ? null : System.getProperty(theName));
      if (theProperty != null && theProperty.length() > 0)
      {
        theResult.append(theProperty);
      }
      else
      {
        theResult.append(theValue.substring(theStart, theEnd + 1));
      }
      thePos = theEnd + 1;
    }
    theResult.append(theValue.substring(thePos));
    return theResult.toString();
  }

  /**
   * A framework setting: the system property "UCF.&lt;key&gt;", else the Settings property of
   * the file, else the default.
   */
  public String getSetting(String theKey, String theDefault)
  {
    String theValue = System.getProperty("UCF." + theKey);
    if (theValue == null)
    {
      TypedProperty theProperty = (TypedProperty) mySettings.get(theKey);
      theValue = (theProperty == null ? null : theProperty.getValue());
    }
    return (theValue == null || theValue.length() == 0 ? theDefault : theValue);
  }

  public ComponentConfigImpl getServiceConfig(String theId)
  {
    return (ComponentConfigImpl) myServices.get(theId);
  }

  /** The service ids in file order (built-ins first). */
  public Vector getServiceIds()
  {
    return new Vector(myServices.keySet());
  }

  public ComponentConfigImpl getComponentConfig(String theId)
  {
    return (theId == null ? null : (ComponentConfigImpl) myComponents.get(theId));
  }

  public ComponentConfigImpl getTaskConfig(String theId)
  {
    return (ComponentConfigImpl) myTasks.get(theId);
  }

  /** String[] {event id, handler class} for each configured handler. */
  public Vector getHandlers()
  {
    return myHandlers;
  }
}
