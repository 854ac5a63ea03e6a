package com.seldevia.app.dbtask;

import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.operations.IDfXMLDocType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the XML applications (dm_xml_application objects) that fit an XML file.
 */
public class XmlApplicationTask extends SysObjectTask
{
    /** The name that stands for "no XML application". */
    public static final String IGNORE = "Ignore";

    /** The sysobject attribute holding the name of the object's XML application. */
    static final String XML_APPLICATION_ATTR = "a_category";

    /** Only the prolog is read; it must lie within this many bytes. */
    private static final int PROLOG_LIMIT = 65536;

    private static final Pattern NAME = Pattern.compile("[^\\s\\[>/]+");
    private static final Pattern QUOTED = Pattern.compile("\\s*(\"[^\"]*\"|'[^']*')");
    private static final Pattern XML_APP = Pattern.compile("\\bxml_app\\s*=\\s*(\"[^\"]*\"|'[^']*')");
    private static final Pattern XMLNS = Pattern.compile("\\sxmlns\\s*=\\s*(\"[^\"]*\"|'[^']*')");

    public XmlApplicationTask(IDfSession session)
    {
        super(session);
    }

    /**
     * Reads the prolog of an XML file: the DOCTYPE's system id, the root element's
     * namespace, and the XML application named by an xml_app pseudo-attribute of a processing
     * instruction before the root element. A file that is not XML gives no values.
     */
    public static IDfXMLDocType getXMLDoctypeFromFile(File file) throws DfException
    {
        String text;
        try {
            text = readProlog(file);
        } catch (IOException ioe) {
            DfException dfe = newDfException("Cannot read " + file.getAbsolutePath() + ": " + ioe);
            dfe.initCause(ioe);
            throw dfe;
        }
        XmlDocType docType = new XmlDocType();
        int pos = 0;
        while (true) {
            pos = skipSpace(text, pos);
            if (text.startsWith("<?", pos)) {
                int end = text.indexOf("?>", pos);
                if (end < 0) {
                    break;
                }
                docType.findApplication(text.substring(pos, end));
                pos = end + 2;
            } else if (text.startsWith("<!--", pos)) {
                int end = text.indexOf("-->", pos);
                if (end < 0) {
                    break;
                }
                pos = end + 3;
            } else if (text.startsWith("<!DOCTYPE", pos)) {
                pos = docType.parseDoctype(text, pos + 9);
                if (pos < 0) {
                    break;
                }
            } else {
                if (text.startsWith("<", pos)) {
                    int end = text.indexOf('>', pos);
                    Matcher xmlns = XMLNS.matcher(end < 0 ? text.substring(pos) : text.substring(pos, end));
                    if (xmlns.find()) {
                        docType.namespace = unquote(xmlns.group(1));
                    }
                }
                break;
            }
        }
        return docType;
    }

    /**
     * @return the id of the XML application with the given name, or null when there is none.
     */
    public String getApplicationId(String name) throws DfException
    {
        Map idNames = query("object_name = " + DfUtil.toQuotedString(name));
        return idNames.isEmpty() ? null : (String)idNames.keySet().iterator().next();
    }

    /**
     * @return the XML applications whose DTD system id is the file's DOCTYPE system id, or whose
     * namespace is the namespace of the file's root element: ids mapped to names, in name order.
     */
    public Map getApplicationIdNames(File file) throws DfException
    {
        XmlDocType docType = (XmlDocType)getXMLDoctypeFromFile(file);
        StringBuffer where = new StringBuffer();
        if (docType.systemId != null) {
            where.append("dtd_system_id = ").append(DfUtil.toQuotedString(docType.systemId));
        }
        if (docType.namespace != null) {
            if (where.length() > 0) {
                where.append(" or ");
            }
            where.append("namespace = ").append(DfUtil.toQuotedString(docType.namespace));
        }
        if (where.length() == 0) {
            return new LinkedHashMap();
        }
        return query(where.toString());
    }

    private Map query(String where) throws DfException
    {
        IDfQuery query = new DfQuery();
        query.setDQL("select r_object_id, object_name from dm_xml_application where " + where
            + " order by object_name");
        Map idNames = new LinkedHashMap();
        IDfCollection collection = query.execute(session, IDfQuery.DF_READ_QUERY);
        try {
            while (collection.next()) {
                idNames.put(collection.getString("r_object_id"), collection.getString("object_name"));
            }
        } finally {
            collection.close();
        }
        return idNames;
    }

    private static String readProlog(File file) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[PROLOG_LIMIT];
            int length = 0;
            int read;
            while (length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) > 0) {
                length += read;
            }
            // Markup is ASCII in the encodings XML files use; any other byte just stays unmatched.
            return new String(buffer, 0, length, "ISO-8859-1");
        } finally {
            in.close();
        }
    }

    private static int skipSpace(String text, int pos)
    {
        while (pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == '\u00ef'
            || text.charAt(pos) == '\u00bb' || text.charAt(pos) == '\u00bf')) {
            pos++;
        }
        return pos;
    }

    private static String unquote(String quoted)
    {
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * What the prolog of a file tells about its XML application.
     */
    private static class XmlDocType implements IDfXMLDocType
    {
        String systemId;
        String namespace;
        String applicationName;

        public String getXMLApplication()
        {
            return applicationName;
        }

        void findApplication(String instruction)
        {
            Matcher matcher = XML_APP.matcher(instruction);
            if (matcher.find()) {
                applicationName = unquote(matcher.group(1));
            }
        }

        /**
         * @return the position after the declaration, or -1 when it does not end
         */
        int parseDoctype(String text, int pos)
        {
            pos = skipSpace(text, pos);
            Matcher name = NAME.matcher(text);
            if (name.find(pos) && name.start() == pos) {
                pos = skipSpace(text, name.end());
            }
            if (text.startsWith("PUBLIC", pos)) {
                Matcher quoted = QUOTED.matcher(text);
                if (quoted.find(pos + 6) && quoted.start() == pos + 6) {
                    pos = quoted.end();
                }
                if (quoted.find(pos) && quoted.start() == pos) {
                    systemId = unquote(quoted.group(1));
                    pos = quoted.end();
                }
            } else if (text.startsWith("SYSTEM", pos)) {
                Matcher quoted = QUOTED.matcher(text);
                if (quoted.find(pos + 6) && quoted.start() == pos + 6) {
                    systemId = unquote(quoted.group(1));
                    pos = quoted.end();
                }
            }
            pos = skipSpace(text, pos);
            if (text.startsWith("[", pos)) {
                int end = text.indexOf("]", pos);
                if (end < 0) {
                    return -1;
                }
                String subset = text.substring(pos, end);
                int pi = subset.indexOf("<?");
                while (pi >= 0) {
                    int piEnd = subset.indexOf("?>", pi);
                    if (piEnd < 0) {
                        break;
                    }
                    findApplication(subset.substring(pi, piEnd));
                    pi = subset.indexOf("<?", piEnd);
                }
                pos = end + 1;
            }
            int close = text.indexOf('>', pos);
            return close < 0 ? -1 : close + 1;
        }
    }
}
