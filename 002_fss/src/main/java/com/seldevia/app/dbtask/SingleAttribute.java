package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfValue;

import java.util.Date;

/**
 * A single-valued attribute. Values are given as text; a time is given in epoch milliseconds.
 */
public class SingleAttribute implements IAttribute
{
    private final String name;
    private final DataType dataType;
    private final String value;

    /**
     * @param value the value as text, or null to clear the attribute
     */
    public SingleAttribute(String name, DataType dataType, String value)
    {
        this.name = name;
        this.dataType = dataType;
        this.value = value;
    }

    public void applyTo(IDfSysObject sysObject) throws DfException
    {
        if (value == null) {
            // Cleared the way an attribute is removed: a time to the null date, any other to "".
            if (dataType == DataType.DF_TIME) {
                sysObject.setTime(name, DfTime.DF_NULLDATE);
            } else {
                sysObject.setString(name, "");
            }
        } else {
            sysObject.setValue(name, toValue(dataType, value));
        }
    }

    /**
     * @return the repository value of text in the given type. A time that is not a number of
     * milliseconds gives the null date.
     */
    static IDfValue toValue(DataType dataType, String text)
    {
        if (dataType == DataType.DF_TIME) {
            try {
                return new DfValue(new DfTime(new Date(Long.parseLong(text.trim()))));
            } catch (NumberFormatException nfe) {
                return new DfValue(DfTime.DF_NULLDATE);
            }
        }
        return new DfValue(text, dataType.getCode());
    }
}
