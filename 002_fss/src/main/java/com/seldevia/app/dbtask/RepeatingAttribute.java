/*
 * Collects text values for one repeating attribute and, when applied, writes each one at its
 * index, converted by the rules SingleAttribute uses.
 */
package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.List;

/**
 * A repeating attribute. Applying it replaces all existing values with the added ones, in order.
 */
public class RepeatingAttribute implements IAttribute
{
    private final String name;
    private final DataType dataType;
    private final List values = new ArrayList();

    public RepeatingAttribute(String name, DataType dataType)
    {
        this.name = name;
        this.dataType = dataType;
    }

    public void addValue(String value)
    {
        values.add(value);
    }

    public int getValueCount()
    {
        return values.size();
    }

    public void applyTo(IDfSysObject sysObject) throws DfException
    {
        // Clearing first leaves exactly the added values: with two old values and one added, index
        // 1 would otherwise keep its old value. With no values added, the attribute ends empty.
        sysObject.removeAll(name);
        for (int i = 0; i < values.size(); i++) {
            sysObject.setRepeatingValue(name, i, SingleAttribute.toValue(dataType, (String)values.get(i)));
        }
    }
}
