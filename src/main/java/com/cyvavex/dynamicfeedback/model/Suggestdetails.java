/*
 * Plain mutable bean of name, contact and suggestion strings; CustomSuggestionActivity reads all
 * three into one list row.
 */
package com.cyvavex.dynamicfeedback.model;

/**
 * One feedback that carries a suggestion.
 */
public class Suggestdetails {
    /**
     * All three start null until set.
     */
    String name, contact, suggestion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
