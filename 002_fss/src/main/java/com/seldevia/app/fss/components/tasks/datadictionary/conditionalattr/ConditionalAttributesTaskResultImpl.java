/*
 * Task result that stores the valid-value list as XML under VALID_VALUES and parses it back on
 * read with an XMLHandler created per instance.
 */
package com.seldevia.app.fss.components.tasks.datadictionary.conditionalattr;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.common.xmlhandler.XMLHandlingException;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class ConditionalAttributesTaskResultImpl extends BaseTaskResultImpl implements IConditionalAttributeTaskResult
{
    //XML Handler
    private XMLHandler myXmlHandler;

    public ConditionalAttributesTaskResultImpl()
    {
        super();

        myXmlHandler = new XMLHandler();
    }

    public void setValidValues(ValidValueList theValidValues)
    {
        // The list is serialized at once, so a null argument throws NullPointerException.
        setParameter(VALID_VALUES, theValidValues.toXmlString());
    }

    public ValidValueList getValidValues()
    {
        String theValidValuesXml = getParameter(VALID_VALUES);
        ValidValueList theValidValuesList = null;
        try
        {
            theValidValuesList = (ValidValueList)myXmlHandler.parse(theValidValuesXml);
        }
        catch (XMLHandlingException theError)
        {
            Log.logError(this, theError);
            // On a parse failure, an empty list is returned rather than null, so callers can
            // always iterate the result.
            theValidValuesList = new ValidValueList();
        }
        return theValidValuesList;
    }
}
