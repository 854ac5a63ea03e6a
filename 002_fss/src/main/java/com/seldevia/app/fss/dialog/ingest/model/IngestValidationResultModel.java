/*
 * Validation result model adding a final hasWarnings that asks the model's current result whether
 * it holds warnings.
 */
package com.seldevia.app.fss.dialog.ingest.model;

import com.jgoodies.validation.util.DefaultValidationResultModel;

public class IngestValidationResultModel  extends DefaultValidationResultModel {
    public final boolean hasWarnings() {
        return (getResult().hasWarnings());
    }
}
