/*
 * Keeps the latest properties and attributes validation results in separate slots and merges them
 * on request.
 */
package com.seldevia.app.fss.dialog.ingest.model;

import com.jgoodies.validation.ValidationResult;

public class IngestValidationResultHolder {
    private ValidationResult myPropertiesResult;
    private ValidationResult myAttriubtesResult;
    
    public void setPropertiesResult(ValidationResult thePropertiesResult) {
        myPropertiesResult = thePropertiesResult;
    }	
    
    public void setAttriubtesResult(ValidationResult theAttriubtesResult) {
        myAttriubtesResult = theAttriubtesResult;
    }
    
    public void clear() {
    	myPropertiesResult = null;
    	myAttriubtesResult = null;
    }
    
    /**
     * Builds a fresh result on every call: properties messages first, then attributes, skipping
     * null slots. After clear it is empty; one properties error plus two attributes warnings gives
     * three messages.
     */
    public ValidationResult getResult() {
        ValidationResult theResult = new ValidationResult();
        
        if(myPropertiesResult != null) {
        	theResult.addAllFrom(myPropertiesResult);
        }
        
        if(myAttriubtesResult != null) {
        	theResult.addAllFrom(myAttriubtesResult);
        }
        
        return theResult;
    }
}
