/*
 * Parses a small PropertyList document with XMLHandler into a Hashtable of TypedProperty keyed by
 * the Key attribute. It checks how $name$ tokens in values are replaced from system properties. It
 * also checks that an element name in the wrong case and an unclosed document each end in
 * XMLHandlingException.
 */
package com.seldevia.app.common.xmlhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

import com.seldevia.app.common.busobjects.TypedProperty;

/** XML parsed into objects by the handlers registered for its elements. */
public class XMLHandlerTest {

    @Test
    public void parsesAPropertyListWithTokenSubstitution() throws Exception {
        // This system property is the one the $fss.test.root$ tokens below refer to.
        System.setProperty("fss.test.root", "/opt/fss");
        String theXml = "<PropertyList>"
            + "<Property Key='bin' Type='Path' ShortDesc='Binaries' Value='$fss.test.root$/bin'/>"
            + "<Property Key='cost' Type='path' Value='$$5 $fss.unset$ $fss.test.root$'/>"
            + "<Property Key='name' Type='String' Value='$fss.test.root$'/>"
            + "</PropertyList>";

        Hashtable theList = (Hashtable) new XMLHandler().parse(theXml);

        assertEquals(3, theList.size());
        TypedProperty theBin = (TypedProperty) theList.get("bin");
        assertEquals("/opt/fss/bin", theBin.getValue());
        assertEquals("Binaries", theBin.getShortDescription());
        assertEquals("Path", theBin.getType());
        // In a Path-typed value only tokens naming a set property are replaced; "$$" and the unset
        // $fss.unset$ stay as written. The lower-case type "path" is still substituted, so the
        // type match ignores case.
        assertEquals("$$5 $fss.unset$ /opt/fss", ((TypedProperty) theList.get("cost")).getValue());
        // A String-typed value keeps its token as written.
        assertEquals("$fss.test.root$", ((TypedProperty) theList.get("name")).getValue());
        // With no Description attribute the description stays null; ShortDesc fills only the short
        // description.
        assertNull(theBin.getDescription());
    }

    @Test
    public void reportsUnknownElementsAndBadXml() {
        try {
            new XMLHandler().parse("<propertylist/>");
            fail("element names are case-sensitive");
        } catch (XMLHandlingException e) {
            // expected
        }
        try {
            new XMLHandler().parse("<PropertyList>");
            fail("malformed XML");
        } catch (XMLHandlingException e) {
            // expected
        }
    }
}
