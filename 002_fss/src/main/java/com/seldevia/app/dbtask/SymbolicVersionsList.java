package com.seldevia.app.dbtask;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Symbolic version labels (e.g. "CURRENT,approved") given to a checked in version. Numeric
 * labels come from the CheckinVersion and cannot be given here.
 */
public class SymbolicVersionsList
{
    private final List labels = new ArrayList();

    /**
     * @param commaSeparated labels separated by commas; null or blank means none
     * @throws IllegalArgumentException when a label contains white space or starts with a digit
     * or a dot
     */
    public SymbolicVersionsList(String commaSeparated)
    {
        if (commaSeparated == null) {
            return;
        }
        StringTokenizer tokens = new StringTokenizer(commaSeparated, ",");
        while (tokens.hasMoreTokens()) {
            String label = tokens.nextToken().trim();
            if (label.length() == 0) {
                continue;
            }
            char first = label.charAt(0);
            if (Character.isDigit(first) || first == '.') {
                throw new IllegalArgumentException("Version label '" + label + "' is not symbolic.");
            }
            for (int i = 0; i < label.length(); i++) {
                if (Character.isWhitespace(label.charAt(i))) {
                    throw new IllegalArgumentException("Version label '" + label + "' contains white space.");
                }
            }
            labels.add(label);
        }
    }

    /**
     * @return the labels joined with commas, "" when there are none.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < labels.size(); i++) {
            if (i > 0) {
                buffer.append(",");
            }
            buffer.append(labels.get(i));
        }
        return buffer.toString();
    }
}
