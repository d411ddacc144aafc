/*
 * Plain mutable bean of four strings describing one form field, filled by setters and read back by
 * getters with no checks.
 */
package com.cyvavex.dynamicfeedback.model;

/**
 * One field of the feedback form, as FeedbackJsonParser reads it from the server.
 */
public class FeedBackDetails {
    /**
     * All four start null, and postion is spelled the same way in its accessors.
     */
    String field, label, values, postion;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }
}
