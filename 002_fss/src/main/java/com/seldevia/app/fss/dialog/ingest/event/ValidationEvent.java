/*
 * Event carrying a ValidationResult along with an int tag that says which kind of result it is,
 * either PROPERTIES_RESULT or ATTRIBUTES_RESULT.
 */
package com.seldevia.app.fss.dialog.ingest.event;

import com.jgoodies.validation.ValidationResult;

import java.util.EventObject;

public class ValidationEvent extends EventObject {

    public static final int PROPERTIES_RESULT = 0;
    public static final int ATTRIBUTES_RESULT = 1;
    
    /**
     * Not range-checked: any int given to the constructor is kept and returned as is.
     */
    private int myResultType;
    private ValidationResult myValidationResult;
    
    public ValidationEvent(Object theSoure, int theResultType, ValidationResult theValidationResult) {
        super(theSoure);
        
        myResultType = theResultType;
        myValidationResult = theValidationResult;
    }

    public int getResultType() {
        return myResultType;
    }
    
    public ValidationResult getValidationResult() {
        return myValidationResult;
    }
}
