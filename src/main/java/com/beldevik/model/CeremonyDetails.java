package com.beldevik.model;

/**
 * One person named for a ceremony, sent in BillingCeremoney and shown in the ceremonies list.
 */
public class CeremonyDetails {
    private String name;
    private String relationship;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
