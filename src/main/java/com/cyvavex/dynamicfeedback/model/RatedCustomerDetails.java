/*
 * Plain mutable bean of three strings, the customer's name, phone and email, set and read without
 * checks.
 */
package com.cyvavex.dynamicfeedback.model;

/**
 * A customer who gave one option of a rated field.
 */
public class RatedCustomerDetails {
    /**
     * The fields start null, and their capitalized names carry over unchanged into the getter and
     * setter names.
     */
    String Customer_Name, Customer_Phone, Customer_Email;

    public String getCustomer_Name() {
        return Customer_Name;
    }

    public void setCustomer_Name(String Customer_Name) {
        this.Customer_Name = Customer_Name;
    }

    public String getCustomer_Phone() {
        return Customer_Phone;
    }

    public void setCustomer_Phone(String Customer_Phone) {
        this.Customer_Phone = Customer_Phone;
    }

    public String getCustomer_Email() {
        return Customer_Email;
    }

    public void setCustomer_Email(String Customer_Email) {
        this.Customer_Email = Customer_Email;
    }
}
