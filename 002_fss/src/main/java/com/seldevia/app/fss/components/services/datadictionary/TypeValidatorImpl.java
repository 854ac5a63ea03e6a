/*
 * Holds the data dictionary rules of one object type as one AttrRules per attribute. load fills
 * them from the rows of a configured query, and the validity, value assistance, constraint and
 * default value methods then read them. Each public method looks the attribute up by its actual
 * name string and gets an empty AttrRules when the name is unknown, so an unknown attribute simply
 * has no rules. Value assistance lists are paired by index: the data, display and, for conditional
 * lists, the when entry at the same position describe one choice.
 */
package com.seldevia.app.fss.components.services.datadictionary;

import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeConstraint;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.AttributeNameList;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.AttributeConstraintImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeNameImpl;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data dictionary rules of one object type, read by {@link #load}. An attribute the
 * dictionary does not describe has no rules: every value is valid.
 */
public class TypeValidatorImpl implements ITypeValidator
{
    private final String myTypeName;
    /** attribute name to AttrRules */
    private final Map myRules = new HashMap();

    /** The rules of one attribute. */
    private static class AttrRules
    {
        boolean isRequired;
        /**
         * A value of zero or less turns the length check in isValid off.
         */
        int myLength;
        List myData = new ArrayList();
        List myDisplay = new ArrayList();
        List myDefaults = new ArrayList();
        String myConstraint;
        String myConstraintMsg;
        /**
         * The order of these names is the order in which their current values are joined into a
         * condition.
         */
        List myDependencies = new ArrayList();
        /**
         * Each entry pairs by index with the entries of myCondData and myCondDisplay at the same
         * position.
         */
        List myCondWhen = new ArrayList();
        List myCondData = new ArrayList();
        List myCondDisplay = new ArrayList();
    }

    public TypeValidatorImpl(String theTypeName)
    {
        myTypeName = theTypeName;
    }

    void load(IDfSession theSession, String theQuery) throws DfException
    {
        IDfCollection theRows = execute(theSession, theQuery);
        try
        {
            while (theRows.next())
            {
                // Each row describes one attribute. A repeated attr_name reuses its AttrRules, so
                // the later row's scalar fields replace the earlier ones while its list values are
                // appended.
                AttrRules theRules = getRules(theRows.getString("attr_name"), true);
                // An attribute counts as required when either column is true.
                theRules.isRequired = theRows.getBoolean("is_required") || theRows.getBoolean("not_null");
                theRules.myLength = theRows.getInt("domain_length");
                readList(theRows, "map_data_string", theRules.myData);
                readList(theRows, "map_display_string", theRules.myDisplay);
                readList(theRows, "default_value", theRules.myDefaults);
                theRules.myConstraint = theRows.getString("val_constraint");
                theRules.myConstraintMsg = theRows.getString("val_constraint_msg");
                readList(theRows, "val_assist_dep", theRules.myDependencies);
                readList(theRows, "cond_va_when", theRules.myCondWhen);
                readList(theRows, "cond_va_data", theRules.myCondData);
                readList(theRows, "cond_va_display", theRules.myCondDisplay);
            }
        }
        finally
        {
            theRows.close();
        }
    }

    private IDfCollection execute(IDfSession theSession, String theQuery) throws DfException
    {
        // The type name is a DQL string literal, so its quotes are doubled.
        String theTypeLiteral = myTypeName == null ? "" : myTypeName.replaceAll("'", "''");
        IDfQuery theDfQuery = new DfQuery();
        // MessageFormat puts the escaped type name in place of {0}; for a type named o'x the
        // literal becomes o''x.
        theDfQuery.setDQL(MessageFormat.format(theQuery, new Object[] {theTypeLiteral}));
        return theDfQuery.execute(theSession, IDfQuery.DF_EXECREAD_QUERY);
    }

    private static void readList(IDfCollection theRows, String theColumn, List theList) throws DfException
    {
        // getValueCount gives the number of repeating values in the column; they are appended in
        // index order, which keeps the paired lists aligned.
        int theCount = theRows.getValueCount(theColumn);
        for (int i = 0; i < theCount; i++)
        {
            theList.add(theRows.getRepeatingString(theColumn, i));
        }
    }

    /**
     * With isCreate false this returns null for an unknown attribute; with true it creates and
     * stores an empty AttrRules.
     */
    private AttrRules getRules(String theAttrName, boolean isCreate)
    {
        AttrRules theRules = (AttrRules) myRules.get(theAttrName);
        if (theRules == null && isCreate)
        {
            theRules = new AttrRules();
            myRules.put(theAttrName, theRules);
        }
        return theRules;
    }

    private AttrRules getRules(IAttributeName theAttrName)
    {
        AttrRules theRules = getRules(theAttrName.getActualString(), false);
        // The substitute for an unknown attribute is not stored, so lookups never add entries
        // after load.
        return theRules == null ? new AttrRules() : theRules;
    }

    /**
     * Invalid when a required attribute has no value, or a value is longer than the domain
     * length, is not in a value assistance list, or does not match the constraint.
     */
    public boolean isValid(IAttribute theAttribute) throws Exception
    {
        AttrRules theRules = getRules(theAttribute.getName());
        // Only non-empty strings are collected, so an attribute whose values are all null or empty
        // counts as having no value for the required check.
        List theValues = new ArrayList();
        if (theAttribute.isRepeating())
        {
            ValidValueList theList = theAttribute.getValues();
            for (int i = 0; theList != null && i < theList.getSize(); i++)
            {
                addValue(theValues, theList.get(i));
            }
        }
        else
        {
            addValue(theValues, theAttribute.getValue());
        }
        if (theRules.isRequired && theValues.isEmpty())
        {
            return false;
        }
        for (int i = 0; i < theValues.size(); i++)
        {
            String theValue = (String) theValues.get(i);
            // Example: with domain_length 10, an 11-character value fails.
            if (theRules.myLength > 0 && theValue.length() > theRules.myLength)
            {
                return false;
            }
            // Only the plain value assistance list is checked here; conditional lists do not
            // restrict validity.
            if (!theRules.myData.isEmpty() && !theRules.myData.contains(theValue))
            {
                return false;
            }
            // String.matches needs the whole value to match the expression, and a malformed
            // expression throws PatternSyntaxException out of isValid.
            if (theRules.myConstraint != null && theRules.myConstraint.length() > 0
                && !theValue.matches(theRules.myConstraint))
            {
                return false;
            }
        }
        return true;
    }

    private static void addValue(List theValues, IValidValue theValue)
    {
        if (theValue != null && theValue.getActualString() != null && theValue.getActualString().length() > 0)
        {
            theValues.add(theValue.getActualString());
        }
    }

    public boolean isValueAssisted(IAttributeName theAttrName)
    {
        AttrRules theRules = getRules(theAttrName);
        // Either a plain or a conditional list counts as value assistance.
        return !theRules.myData.isEmpty() || !theRules.myCondData.isEmpty();
    }

    public ValidValueList getValidValues(IAttributeName theAttrName)
    {
        AttrRules theRules = getRules(theAttrName);
        return toValidValues(theRules.myData, theRules.myDisplay, null, null);
    }

    /**
     * The conditional values whose condition is the current values of the dependencies, joined
     * by ","; the plain value assistance list when none match.
     */
    public ValidValueList getValidValues(IAttributeName theAttrName, AttributeList theCurrentValues)
    {
        AttrRules theRules = getRules(theAttrName);
        if (theRules.myDependencies.isEmpty())
        {
            return getValidValues(theAttrName);
        }
        // Example: dependencies country and region with current values FR and none give the
        // condition "FR,". The comma is kept, so positions still line up with cond_va_when.
        StringBuffer theWhen = new StringBuffer();
        for (int i = 0; i < theRules.myDependencies.size(); i++)
        {
            if (i > 0)
            {
                theWhen.append(',');
            }
            // Only getValue of the dependency is read, not its repeating values.
            IValidValue theValue = findValue(theCurrentValues, (String) theRules.myDependencies.get(i));
            if (theValue != null && theValue.getActualString() != null)
            {
                theWhen.append(theValue.getActualString());
            }
        }
        ValidValueList theList = toValidValues(theRules.myCondData, theRules.myCondDisplay,
            theRules.myCondWhen, theWhen.toString());
        return theList.getSize() > 0 ? theList : getValidValues(theAttrName);
    }

    private static IValidValue findValue(AttributeList theAttributes, String theName)
    {
        for (int i = 0; theAttributes != null && i < theAttributes.getSize(); i++)
        {
            IAttribute theAttr = theAttributes.get(i);
            // The first attribute with exactly this name wins; a null list yields null.
            if (theAttr.getName().getActualString().equals(theName))
            {
                return theAttr.getValue();
            }
        }
        return null;
    }

    /** The list is complete: values outside it are not valid. */
    private static ValidValueList toValidValues(List theData, List theDisplay, List theWhen, String theCondition)
    {
        ValidValueList theList = new ValidValueList();
        for (int i = 0; i < theData.size(); i++)
        {
            // With a when list, an entry is kept only when its when value exists and equals the
            // condition exactly, case included. A when list shorter than the data drops the
            // trailing entries. Callers pass a non-null condition whenever theWhen is non-null.
            if (theWhen != null && (i >= theWhen.size() || !theCondition.equals(theWhen.get(i))))
            {
                continue;
            }
            // A missing display string falls back to the data value.
            String theDisplayString = i < theDisplay.size() ? (String) theDisplay.get(i) : (String) theData.get(i);
            theList.add(new ValidValueImpl(theDisplayString, theData.get(i)));
        }
        // An empty list is not marked complete, so it restricts nothing.
        theList.setListComplete(theList.getSize() > 0);
        return theList;
    }

    public boolean hasConditional(IAttributeName theAttrName)
    {
        // Decided by the dependencies alone, not by whether any conditional values were read.
        return !getRules(theAttrName).myDependencies.isEmpty();
    }

    public AttributeNameList getConditionalAttributes(IAttributeName theAttrName)
    {
        List theDependencies = getRules(theAttrName).myDependencies;
        AttributeNameList theList = new AttributeNameList("parent");
        for (int i = 0; i < theDependencies.size(); i++)
        {
            // Names keep the order of val_assist_dep.
            theList.add(new AttributeNameImpl((String) theDependencies.get(i)));
        }
        return theList;
    }

    public IAttributeConstraint getAttributeConstraint(IAttributeName theAttrName)
    {
        AttrRules theRules = getRules(theAttrName);
        if (theRules.myConstraint == null || theRules.myConstraint.length() == 0)
        {
            return null;
        }
        // A new constraint object is built on each call.
        AttributeConstraintImpl theConstraint = new AttributeConstraintImpl();
        theConstraint.setExpression(theRules.myConstraint);
        theConstraint.setViolationMessage(theRules.myConstraintMsg);
        return theConstraint;
    }

    public StringList getDefaultValues(IAttributeName theAttrName)
    {
        List theDefaults = getRules(theAttrName).myDefaults;
        // An unknown attribute yields an empty list.
        return new StringList("defaultValuesList", (String[]) theDefaults.toArray(new String[theDefaults.size()]));
    }
}
