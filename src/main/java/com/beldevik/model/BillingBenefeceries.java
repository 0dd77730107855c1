/*
 * Holds the beneficiaries part of an order request. Setters fill the customer's own name, date of
 * birth, zodiac, star and relationship, and benefecieriesList carries any extra people as
 * HomamPujaBen rows. There are no getters, so the object is filled in for sending rather than read
 * back in code.
 */
package com.beldevik.model;

import java.util.List;

/**
 * Beneficiaries section of an order request: the customer's own details plus any extra people.
 */
public class BillingBenefeceries {
    private String name;
    private String dateofbirth;
    private String zodiac;
    private String star;
    private String relationship;
    private List<HomamPujaBen> benefecieriesList;

    public void setName(String name) {
        this.name = name;
    }

    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setBenefecieriesList(List<HomamPujaBen> benefecieriesList) {
        this.benefecieriesList = benefecieriesList;
    }
}
