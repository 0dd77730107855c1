package com.beldevik.model;

/**
 * Pairs a success value with personal details and a customer details entity. success is a string,
 * not a boolean, so callers compare its text; either nested object stays null until set.
 */
public class PersonalAddress {
    private String success;
    private PersonalDetails personaldetails;
    private GetCustomerDetails entity;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public PersonalDetails getPersonaldetails() {
        return personaldetails;
    }

    public void setPersonaldetails(PersonalDetails personaldetails) {
        this.personaldetails = personaldetails;
    }

    public GetCustomerDetails getEntity() {
        return entity;
    }

    public void setEntity(GetCustomerDetails entity) {
        this.entity = entity;
    }
}
