// Stand-in repository: the docbases, built from a seed file when first used; content files under a home directory.
package com.seldevia.fc.stub;

import com.seldevia.fc.common.DfException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings (system properties): fc.stub.home, the directory for content files (default
 * ${java.io.tmpdir}/fc-stub-home); fc.stub.seed, a seed file path (default: the resource fc-stub/seed.txt).
 * Seed lines before the first "docbase" line are applied to every docbase, later lines to the docbase above them.
 */
public class Repository
{
	public static final String HOME_PROPERTY = "fc.stub.home";
	public static final String SEED_PROPERTY = "fc.stub.seed";

	private static Map ourDocbases;

	public static synchronized List docbases()
		throws DfException
	{
		if (ourDocbases == null)
		{
			ourDocbases = load();
		}
		return new ArrayList(ourDocbases.values());
	}

	public static Docbase docbase(String theName)
		throws DfException
	{
		docbases();
		Docbase d = theName == null ? null : (Docbase)ourDocbases.get(theName);
		if (d == null)
		{
			throw new DfException("Unknown docbase " + theName);
		}
		return d;
	}

	private static Map load()
		throws DfException
	{
		File theHome = new File(System.getProperty(HOME_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "fc-stub-home").getPath()));
		String theSeed = System.getProperty(SEED_PROPERTY);
		List theCommon = new ArrayList();
		List theLines = theCommon;
		Map theSections = new LinkedHashMap();
		try
		{
			InputStream theIn = theSeed != null ? new FileInputStream(theSeed) : Repository.class.getClassLoader().getResourceAsStream("fc-stub/seed.txt");
			if (theIn == null)
			{
				throw new IOException("resource fc-stub/seed.txt not found");
			}
			BufferedReader theReader = new BufferedReader(new InputStreamReader(theIn, "UTF-8"));
			for (String s = theReader.readLine(); s != null; s = theReader.readLine())
			{
				List t = split(s.trim());
				if (t.isEmpty() || ((String)t.get(0)).startsWith("#"))
				{
					continue;
				}
				if (t.get(0).equals("docbase"))
				{
					theLines = new ArrayList();
					theSections.put(t, theLines);
				}
				else
				{
					theLines.add(t);
				}
			}
			theReader.close();
		}
		catch (IOException theError)
		{
			throw new DfException("Unable to read the seed " + (theSeed == null ? "fc-stub/seed.txt" : theSeed), theError);
		}
		Map theResult = new LinkedHashMap();
		for (java.util.Iterator it = theSections.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			Map a = attrs((List)e.getKey(), 2);
			String theName = (String)((List)e.getKey()).get(1);
			Docbase d = new Docbase(theName, (String)a.get("id"), (String)a.get("description"), (String)a.get("version"), theHome);
			File[] theOld = d.myContentDir.listFiles();
			for (int i = 0; theOld != null && i < theOld.length; i++)
			{
				theOld[i].delete();
			}
			List theAll = new ArrayList(theCommon);
			theAll.addAll((List)e.getValue());
			Map theKeys = new HashMap();
			for (int i = 0; i < theAll.size(); i++)
			{
				apply(d, (List)theAll.get(i), theKeys);
			}
			d.syncTypeRows();
			theResult.put(theName, d);
		}
		return theResult;
	}

	/**
	 * type NAME SUPER|- attr:datatype[:length][:r] ...
	 * object TYPE [@key] [folder=/path] [content="text"] [password=p] attr=value attr=v1|v2 ...  (@key as a value: that object's id)
	 * dd TYPE[.ATTR] column=value ...  (data-dictionary values for a type or attribute row)
	 */
	private static void apply(Docbase d, List t, Map theKeys)
		throws DfException
	{
		String theKind = (String)t.get(0);
		if (theKind.equals("type"))
		{
			List theAttrs = new ArrayList();
			for (int i = 3; i < t.size(); i++)
			{
				String[] p = (((String)t.get(i)) + ":0:").split(":");
				theAttrs.add(new String[] {p[0], p[1], p[2].length() == 0 ? "0" : p[2], String.valueOf(((String)t.get(i)).endsWith(":r"))});
			}
			d.defineType((String)t.get(1), t.get(2).equals("-") ? null : (String)t.get(2), theAttrs);
			return;
		}
		boolean hasKey = t.size() > 2 && ((String)t.get(2)).startsWith("@");
		Map a = attrs(t, hasKey ? 3 : 2);
		for (java.util.Iterator it = a.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			String v = (String)e.getValue();
			if (v.startsWith("@"))
			{
				e.setValue(theKeys.get(v));
			}
		}
		if (theKind.equals("dd"))
		{
			d.myDdOverrides.put(((String)t.get(1)).toLowerCase(), values(a));
			return;
		}
		if (!theKind.equals("object"))
		{
			throw new DfException("Unknown seed line " + t);
		}
		Rec r = d.create((String)t.get(1));
		String theFolders = (String)a.remove("folder");
		String theContent = (String)a.remove("content");
		String thePassword = (String)a.remove("password");
		for (java.util.Iterator it = values(a).entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			if (!r.has((String)e.getKey()))
			{
				throw new DfException("Unknown attribute " + e.getKey() + " in seed line " + t);
			}
			r.set((String)e.getKey(), e.getValue());
		}
		String[] theParents = theFolders == null ? new String[0] : theFolders.split("\\|");
		List theIds = new ArrayList();
		for (int i = 0; i < theParents.length; i++)
		{
			Rec f = d.byPath(theParents[i]);
			if (f == null)
			{
				throw new DfException("Unknown folder " + theParents[i] + " in seed line " + t);
			}
			theIds.add(f.id);
		}
		if (!theIds.isEmpty())
		{
			r.set("i_folder_id", theIds);
		}
		if (r.type.isA("dm_sysobject") && r.str("acl_name").length() == 0)
		{
			r.set("acl_name", "default");
		}
		if (thePassword != null)
		{
			d.myPasswords.put(r.str("user_name"), thePassword);
		}
		d.store(r, r.has("owner_name") && r.str("owner_name").length() > 0 ? r.str("owner_name") : "dmadmin", false);
		if (theContent != null)
		{
			d.addContent(d.get(r.id), r.str("a_content_type"), 0, theContent.getBytes());
		}
		if (hasKey)
		{
			theKeys.put(t.get(2), r.id);
		}
	}

	/** Values with "|" become lists. */
	private static Map values(Map a)
	{
		Map theResult = new LinkedHashMap();
		for (java.util.Iterator it = a.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			String v = (String)e.getValue();
			theResult.put(e.getKey(), v.indexOf('|') >= 0 ? (Object)java.util.Arrays.asList(v.split("\\|", -1)) : v);
		}
		return theResult;
	}

	private static Map attrs(List t, int theStart)
	{
		Map a = new LinkedHashMap();
		for (int i = theStart; i < t.size(); i++)
		{
			String s = (String)t.get(i);
			int eq = s.indexOf('=');
			a.put(s.substring(0, eq), s.substring(eq + 1));
		}
		return a;
	}

	/** Splits on blanks; "double quotes" group (with \n and \" inside). */
	private static List split(String s)
	{
		List t = new ArrayList();
		StringBuffer b = null;
		boolean isQuoted = false;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (!isQuoted && Character.isWhitespace(c))
			{
				if (b != null)
				{
					t.add(b.toString());
				}
				b = null;
				continue;
			}
			b = b == null ? new StringBuffer() : b;
			if (c == '"')
			{
				isQuoted = !isQuoted;
			}
			else if (c == '\\' && isQuoted && i + 1 < s.length())
			{
				char n = s.charAt(++i);
				b.append(n == 'n' ? '\n' : n);
			}
			else
			{
				b.append(c);
			}
		}
		if (b != null)
		{
			t.add(b.toString());
		}
		return t;
	}
}
