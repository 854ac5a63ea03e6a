/*
 * Result contract for the conditional-attribute task, exposing the computed valid-value list and
 * its key name.
 */
package com.seldevia.app.fss.components.tasks.datadictionary.conditionalattr;

import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.uc.framework.components.task.ITaskResult;

public interface IConditionalAttributeTaskResult extends ITaskResult
{
    public static final String VALID_VALUES = "ValidValues";

    public void setValidValues(ValidValueList theValidValues);
    public ValidValueList getValidValues();
}
