// Stand-in for the embedded SMB server library's configuration read from an XML file (format: see loadConfiguration).
package com.starla.app;

import com.starla.debug.DebugInterface;
import com.starla.server.auth.SrvAuthenticator;
import com.starla.server.config.InvalidConfigurationException;
import com.starla.server.config.ServerConfiguration;
import com.starla.server.core.ShareMapper;
import com.starla.util.NameValue;
import com.starla.util.NameValueList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLServerConfiguration extends ServerConfiguration
{
	public XMLServerConfiguration()
	{
	}

	/**
	 * Read the configuration from the named file (or, if there is no such file, the class path
	 * resource of that name):
	 * <pre>
	 * &lt;smbserver&gt;
	 *   &lt;server name="FSSSRV01" smb="true" netBIOSSMB="false" win32NetBIOS="false"/&gt;
	 *   &lt;shareMapper class="..."&gt;
	 *     &lt;param name="driver" value="..."/&gt;
	 *     &lt;param name="LocalPath" value="..."/&gt;
	 *   &lt;/shareMapper&gt;
	 *   &lt;authenticator class="..."/&gt;
	 *   &lt;debug class="..."&gt;&lt;param name="..." value="..."/&gt;&lt;/debug&gt;
	 * &lt;/smbserver&gt;
	 * </pre>
	 * The server element is required; a flag is on only when its attribute is "true". The other
	 * elements are optional. The debug class is created and initialized first, then the
	 * authenticator, then the share mapper, whose initializeMapper adds the shares.
	 */
	public void loadConfiguration(String fileName) throws Exception
	{
		if (fileName == null)
			throw new InvalidConfigurationException("No configuration file name given");

		Document doc;
		File file = new File(fileName);
		if (file.isFile())
		{
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		}
		else
		{
			InputStream in = getClass().getClassLoader().getResourceAsStream(fileName);
			if (in == null)
				throw new FileNotFoundException(fileName);
			try
			{
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			}
			finally
			{
				in.close();
			}
		}
		Element root = doc.getDocumentElement();

		// Server name and the servers that are on
		Element server = getChild(root, "server");
		if (server == null || server.getAttribute("name").length() == 0)
			throw new InvalidConfigurationException("No server name in " + fileName);
		m_serverName = server.getAttribute("name");
		m_smbEnabled = "true".equalsIgnoreCase(server.getAttribute("smb"));
		m_netBIOSSMB = "true".equalsIgnoreCase(server.getAttribute("netBIOSSMB"));
		m_win32NetBIOS = "true".equalsIgnoreCase(server.getAttribute("win32NetBIOS"));

		// Debug output
		Element debug = getChild(root, "debug");
		if (debug != null)
		{
			DebugInterface dbg = (DebugInterface) createObject(debug, DebugInterface.class);
			dbg.initialize(getParams(debug));
			m_debug = dbg;
		}

		// Authenticator
		Element auth = getChild(root, "authenticator");
		if (auth != null)
			m_authenticator = (SrvAuthenticator) createObject(auth, SrvAuthenticator.class);

		// Share mapper, which adds the shares
		Element mapper = getChild(root, "shareMapper");
		if (mapper != null)
		{
			ShareMapper shareMapper = (ShareMapper) createObject(mapper, ShareMapper.class);
			shareMapper.initializeMapper(this, getParams(mapper));
		}
	}

	private static Element getChild(Element parent, String name)
	{
		NodeList nodes = parent.getElementsByTagName(name);
		return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
	}

	/**
	 * Create the object of the class named by the element's class attribute.
	 */
	private static Object createObject(Element elem, Class type) throws InvalidConfigurationException
	{
		String className = elem.getAttribute("class");
		Object obj;
		try
		{
			obj = Class.forName(className).newInstance();
		}
		catch (Exception ex)
		{
			throw new InvalidConfigurationException("Cannot create " + elem.getTagName() + " class '" + className + "'", ex);
		}
		if (!type.isInstance(obj))
			throw new InvalidConfigurationException(elem.getTagName() + " class " + className + " is not a " + type.getName());
		return obj;
	}

	/**
	 * Collect the element's param children as name/value pairs, in file order.
	 */
	private static NameValueList getParams(Element elem)
	{
		NameValueList params = new NameValueList();
		NodeList nodes = elem.getElementsByTagName("param");
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Element param = (Element) nodes.item(i);
			params.addItem(new NameValue(param.getAttribute("name"), param.getAttribute("value")));
		}
		return params;
	}
}
