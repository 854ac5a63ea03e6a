package com.seldevia.app.common.busobjects;

/**
 * Wraps a String Id to create a Type Safe Id number
 */
public class StringId {
    private String myId;
    public static final String NULLID_STR = "0000000000000000";
    public static final StringId NULLID = new StringId(NULLID_STR);

    /**
     *  Empty constructor
     */
    public StringId() {
        myId = NULLID_STR;
    }

    /**
     *  Build this instance of StringId
     */
    public StringId(String theId) {
        // A null argument becomes NULLID_STR, so myId is never null and isNull, equals and
        // hashCode can call it directly.
        myId = (theId == null ? NULLID_STR : theId);
    }

    /**
     *  Get the id value of this StringId instance
     * @return String
     */
    public String getId() {
        return (myId);
    }

    /**
     *  Determine if this is a NULLID or valid StringId
     * @return boolean TRUE IF NULLID_STR FALSE IF NOT
     */
    public boolean isNull() {
        return (myId.equals(NULLID_STR));
    }

    /**
     *  Override the comparison operator to compare like StringId instances
     * @return boolean
     */
    public boolean equals(Object that) {
        // Only another StringId with the same id string is equal, matching hashCode, which also
        // uses myId.
        if (that instanceof StringId) {
            return (myId.equals(((StringId) that).myId));
        }
        return (false);
    }

    /**
     *  Override toString
     * @return String
     */
    public final String toString() {
        return (myId);
    }


    /**
     *  Compare 2 string ids using SYMMETRICAL compareTo
     * @return int
     */
    public int compareTo(StringId id) {
        int retval = 0;

        // A null argument ranks like NULLID: any non-null id sorts after it, and two null ids
        // compare as 0. The result is always -1, 0 or 1.
        if (id == null || id.isNull()) {
            if (!this.isNull()) {
                retval = 1;
            }
        } else if (this.isNull()) {
            retval = -1;
        } else {
            int temp = myId.compareTo(id.getId());
            if (temp < 0) {
                retval = -1;
            } else if (temp > 0) {
                retval = 1;
            }
        }
        return retval;
    }

    /**
     * Override Hash code
     */
    public final int hashCode() {
        return myId.hashCode();
    }
}
