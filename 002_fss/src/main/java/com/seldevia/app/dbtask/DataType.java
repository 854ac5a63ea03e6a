package com.seldevia.app.dbtask;

import com.seldevia.fc.common.IDfAttr;

/**
 * The data type of an attribute value, one per repository attribute type code.
 */
public final class DataType
{
    public static final DataType DF_BOOLEAN = new DataType(IDfAttr.DM_BOOLEAN);
    public static final DataType DF_INTEGER = new DataType(IDfAttr.DM_INTEGER);
    public static final DataType DF_STRING = new DataType(IDfAttr.DM_STRING);
    public static final DataType DF_ID = new DataType(IDfAttr.DM_ID);
    public static final DataType DF_TIME = new DataType(IDfAttr.DM_TIME);
    public static final DataType DF_DOUBLE = new DataType(IDfAttr.DM_DOUBLE);
    /** An attribute read without values carries no type; its text values take the attribute's own type. */
    public static final DataType DF_UNDEFINED = new DataType(6);

    private static final DataType[] ALL = {
        DF_BOOLEAN, DF_INTEGER, DF_STRING, DF_ID, DF_TIME, DF_DOUBLE, DF_UNDEFINED
    };

    private final int code;

    private DataType(int code)
    {
        this.code = code;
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
}
