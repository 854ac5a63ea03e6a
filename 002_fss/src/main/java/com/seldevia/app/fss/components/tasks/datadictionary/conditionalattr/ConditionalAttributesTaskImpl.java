/*
 * Finds the valid values of one attribute for an object type, given the other attribute values
 * already chosen. It reads the attribute name, object type, session key and attribute list from
 * the context. It then asks the data dictionary service for this session's dictionary and gets the
 * validator for the object type. The validator's valid-value list is stored in the task result.
 */
package com.seldevia.app.fss.components.tasks.datadictionary.conditionalattr;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.components.services.datadictionary.IDataDictionary;
import com.seldevia.app.fss.components.services.datadictionary.IDataDictionaryService;
import com.seldevia.app.fss.components.services.datadictionary.ITypeValidator;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.services.kernel.Kernel;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

public class ConditionalAttributesTaskImpl extends BaseTaskImpl implements ITask
{
    /**
     * The context must implement IConditionalAttributeTaskContext. Nothing is null-checked, so a
     * null attribute name or list, which the context getters return when their XML fails to parse,
     * goes straight to the validator.
     */
    public void processImpl(ITaskContext theContext)
    {
        Log.logInform(this, "processImpl()");
            IConditionalAttributeTaskContext theCondAttrCtxt = (IConditionalAttributeTaskContext)theContext;

        // gather the context parameters
        IAttributeName theAttrName = theCondAttrCtxt.getAttributeName();
        String theObjectType = theCondAttrCtxt.getObjectType();
        FSSSessionKey theKey = theCondAttrCtxt.getSessionKey();
        AttributeList theAttrList = theCondAttrCtxt.getAttributeList();
        // get hold of the data dictionary service and validator
        IDataDictionaryService theDataDictService = (IDataDictionaryService)Kernel.getService("DataDictionaryService");
        IDataDictionary theDataDictionary = theDataDictService.getDataDictionary(theKey);
        // The validator is chosen per object type, so the same attribute name can yield different
        // valid values for different types.
        ITypeValidator theValidator = theDataDictionary.getValidator(theObjectType);
        // find the valid values
        ValidValueList theValidValues = theValidator.getValidValues(theAttrName, theAttrList);
        // store the result
        IConditionalAttributeTaskResult theResult = (IConditionalAttributeTaskResult)getContext().getResult();
        // setValidValues serializes the list immediately, so a null list from the validator would
        // throw here.
        theResult.setValidValues(theValidValues);
        Log.logInform(this, "Done processImpl()");
    }
}
