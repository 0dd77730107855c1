package com.beldevik.model;

/**
 * Holds ceremony data: for whom, the husband/wife-if-not-alive answer, and two string arrays of
 * names and relationships. The arrays are stored and returned by reference, so writing into a
 * returned array changes this object.
 */
public class Ceremony {
    private String Ceremoniesforwhom;
    private String HusbandWifeifnotalive;
    /**
     * Nothing here keeps Names and Relationships the same length; code that reads them pairwise
     * must check both lengths first.
     */
    private String[] Names;
    private String[] Relationships;

    public String[] getNames() {
        return Names;
    }

    public void setNames(String[] names) {
        Names = names;
    }

    public String[] getRelationships() {
        return Relationships;
    }

    public void setRelationships(String[] relationships) {
        Relationships = relationships;
    }

    public String getCeremoniesforwhom() {
        return Ceremoniesforwhom;
    }

    public void setCeremoniesforwhom(String ceremoniesforwhom) {
        Ceremoniesforwhom = ceremoniesforwhom;
    }

    public String getHusbandWifeifnotalive() {
        return HusbandWifeifnotalive;
    }

    public void setHusbandWifeifnotalive(String husbandWifeifnotalive) {
        HusbandWifeifnotalive = husbandWifeifnotalive;
    }
}
