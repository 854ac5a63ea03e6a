package com.seldevia.app.common.util.config;

/**
 * A name/value pair. Neither part is ever null, because both setters reject null.
 */
public class ConfigItem {
    private String myName;
    private String myValue;

    /**
     * Creates a new ConfigItem with empty name and value
     */
    public ConfigItem() {
        setName("");
        setValue("");
    }

    /**
     * Creates a new ConfigItem by separating the specified string at the given
     * delimiter
     *
     * @param theString the text to be turned into a configuration item.
     *        E.g. <code>-xyz-: abc123</code>
     * @param theSeparator the character that will be used as the
     * string separator. E.g. <code>:</code>
     */
    public ConfigItem(String theString, String theSeparator) {
        // Splits at the first separator, so the value may hold more separators: "-xyz-: abc:123"
        // gives name "-xyz-" and value "abc:123". Only one character after the separator is
        // skipped, so the separator should be a single character.
        int theDelimiterIndex = theString.indexOf(theSeparator);
        String theName = null;
        String theValue = null;

        // A string with no separator, or one starting with it (empty name), is rejected.
        if (theDelimiterIndex > 0) {
            theName = theString.substring(0, theDelimiterIndex);
            theValue = theString.substring(theDelimiterIndex + 1);

            // Both parts are trimmed, so "a : b" gives "a" and "b", and "a:" gives an empty value
            // for which hasValue is false.
            setName((theName).trim());
            setValue((theValue).trim());
        } else {
            throw new IllegalArgumentException("Name-Value pair string doesn't " +
                "contain separator : " + theSeparator);
        }
    }

    /**
     * Sets the name of the ConfigItem
     *
     * @param theName the name of this configuration item.
     */
    public void setName(String theName) {
        if (theName == null) {
            throw new IllegalArgumentException("Null name");
        }

        myName = theName;
    }

    /**
     * Sets the value for this ConfigItem
     *
     * @param theValue the string to be accessed by the value
     * identifier.
     */
    public void setValue(String theValue) {
        if (theValue == null) {
            throw new IllegalArgumentException("Null value");
        }

        myValue = theValue;
    }

    /**
     * Gets the configuration setting's name
     *
     * @return the configuration item's name as a String.
     */
    public String getName() {
        return myName;
    }

    /**
     * Returns the this config item's value part
     *
     * @return the configuration item's value as a String.
     */
    public String getValue() {
        return myValue;
    }

    /**
     * Returns true if this ConfigItem contains a non-empty value.
     * I.e., it is of the form <i>name:</i>value
     *
     * @return true if this config item's value is neither null nor of
     * length 0.
     */
    public boolean hasValue() {
        return ((myValue != null) && (myValue.length() > 0));
    }

    /**
     * Debugging aid
     */
    public String toString() {
        return "[" + getName() + ", " + getValue() + "]";
    }

    /**
     * Checks to see if the name and value of the given ConfigItem
     * are the same as this one's
     *
     * @param theItem the ConfigItem to check for equality.
     *
     * @return true if this config item matches theItem with respect to name and
     * value.
     */
    public boolean equals(ConfigItem theItem) {
        if (this == theItem) {
            return true;
        }

        boolean isEqual = true;

        String thisValue = getName() + getValue();
        String theOtherValue = theItem.getName() + theItem.getValue();

        if ((thisValue == null) && (theOtherValue != null)) {
            isEqual = false;
        } else if ((thisValue != null) && (theOtherValue == null)) {
            isEqual = false;
        } else {
            isEqual = getName().equals(theItem.getName()) && getValue().equals(theItem.getValue());
        }

        return isEqual;
    }

    public boolean equals(Object theObject) {
        boolean isEqual = true;

        // A null or non-ConfigItem argument is never equal.
        if (theObject instanceof ConfigItem) {
            isEqual = this.equals((ConfigItem) theObject);
        } else {
            isEqual = false;
        }

        return isEqual;
    }

    /**
     * Gets the hash code for this ConfigItem
     *
     * @return an integer that represents this config item.
     */
    public int hashCode() {
        int theHashCode = -1;

        // Built from the name-plus-value string, so items with equal name and value hash
        // alike.
        String theHashString = getName() + getValue();
        if (theHashString != null) {
            theHashCode = theHashString.hashCode();
        } else {
            theHashCode = super.hashCode();
        }

        return theHashCode;
    }
}
