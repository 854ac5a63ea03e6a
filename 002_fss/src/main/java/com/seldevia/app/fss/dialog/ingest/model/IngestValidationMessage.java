/*
 * Plain ValidationMessage holding fixed text, a severity and an optional association key.
 * formattedText returns the text unchanged, and toString prefixes it with the class name, e.g.
 * "…IngestValidationMessage: Name is required".
 */
package com.seldevia.app.fss.dialog.ingest.model;

import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationMessage;

import java.io.Serializable;

public class IngestValidationMessage implements ValidationMessage, Serializable {
    private final Severity severity;
    private final String text;
    /**
     * Not final, so subclasses can rebind it through the protected setKey; the two-argument
     * constructor leaves it null.
     */
    private Object key;

    public IngestValidationMessage(String text, Severity severity) {
        this(text, severity, null);
    }

    public IngestValidationMessage(String text, Severity severity, Object key) {
        this.text = text;
        this.severity = severity;
        setKey(key);
    }

    public Severity severity() {
        return severity;
    }

    public String formattedText() {
        return text();
    }

    protected String text() {
        return text;
    }

    public Object key() {
        return key;
    }

    protected void setKey(Object associationKey) {
        this.key = associationKey;
    }

    public String toString() {
        return new StringBuffer().append(getClass().getName()).append(": ").append(formattedText()).toString();
    }
}
