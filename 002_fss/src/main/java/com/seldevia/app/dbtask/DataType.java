package com.seldevia.app.dbtask;

import com.seldevia.fc.common.IDfAttr;

/**
 * The data type of an attribute value, one per repository attribute type code.
 */
public final class DataType
{
    public static final DataType DF_BOOLEAN = new DataType(IDfAttr.DM_BOOLEAN, "boolean");
    public static final DataType DF_INTEGER = new DataType(IDfAttr.DM_INTEGER, "integer");
    public static final DataType DF_STRING = new DataType(IDfAttr.DM_STRING, "string");
    public static final DataType DF_ID = new DataType(IDfAttr.DM_ID, "id");
    public static final DataType DF_TIME = new DataType(IDfAttr.DM_TIME, "time");
    public static final DataType DF_DOUBLE = new DataType(IDfAttr.DM_DOUBLE, "double");
    /** An attribute read without values carries no type; its text values take the attribute's own type. */
    public static final DataType DF_UNDEFINED = new DataType(6, "undefined");

    private static final DataType[] ALL = {
        DF_BOOLEAN, DF_INTEGER, DF_STRING, DF_ID, DF_TIME, DF_DOUBLE, DF_UNDEFINED
    };

    private final int code;
    private final String name;

    private DataType(int code, String name)
    {
        this.code = code;
        this.name = name;
    }

    /**
     * @param dfType a repository attribute type code (IDfAttr.DM_*)
     * @throws IllegalArgumentException for an unknown code
     */
    public static DataType convert(int dfType)
    {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == dfType) {
                return ALL[i];
            }
        }
        throw new IllegalArgumentException("Unknown attribute data type " + dfType);
    }

    /**
     * @return the repository attribute type code.
     */
    public int getCode()
    {
        return code;
    }

    public String toString()
    {
        return name;
    }
}
