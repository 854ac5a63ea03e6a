/*
 * Keeps one shared table of image icons keyed by name; each icon is registered by its class-path
 * location and read only when first looked up.
 */
package com.seldevia.app.common.ui.graphical.managers;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;

public class IconManager
{

	private UIDefaults m_table = null;

	private static IconManager m_mgr = null;

	private IconManager()
	{
		m_table = new UIDefaults();
	}

	public static IconManager getInstance()
	{
		if (m_mgr == null) m_mgr = new IconManager();
		return m_mgr;
	}

	public void addIcon(String sKey, String sPath)
	{
		// A key already present keeps its first icon; a second add with the same key is ignored.
		if (!m_table.containsKey(sKey)) {
			m_table.put(sKey, makeImageIcon(sPath));
		}
	}

	public void addIcon(String sPath) {
		addIcon(sPath, sPath);
	}

	public void removeIcon(String sKey)
	{
		m_table.remove(sKey);
	}

	public ImageIcon getIcon(String sKey)
	{
		return (ImageIcon) m_table.getIcon(sKey);
	}

	// Loads the icon from the class path only when it is first requested
	private static Object makeImageIcon(String gifFile) {
		// UIDefaults calls createValue on the first lookup of the key and stores its result in
		// place of this lazy value.
		return new UIDefaults.LazyValue() {
			public Object createValue(UIDefaults table) {
				byte buffer[] = null;

				try
				{
					InputStream resource = ClassLoader.getSystemResourceAsStream(gifFile);
					if (resource == null)
						return null;
					BufferedInputStream in = new BufferedInputStream(resource);
					ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
					buffer = new byte[1024];
					int n;
					while ((n = in.read(buffer)) > 0)
						out.write(buffer, 0, n);
					in.close();
					out.flush();
					buffer = out.toByteArray();

					// A missing, unreadable or empty resource yields null, so getIcon then returns
					// null for the key.
					if (buffer.length == 0)
						return null;
				}
				catch (IOException ioe)
				{
					return null;
				}
				return new ImageIcon(buffer);
			}
		};
	}


}
