package com.beldevik.model;

/**
 * Holds one beneficiary with Name, DOB, Zodiac, Nakshathra and Relationship strings;
 * CompletedEventDetail keeps a list of these. Most setters assign the capitalized field without
 * this, but setDOB needs this.DOB because its parameter has the field's exact name.
 */
public class HomamPujaBene {
    private String Name;
    private String DOB;
    private String Zodiac;
    private String Nakshathra;
    private String Relationship;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getZodiac() {
        return Zodiac;
    }

    public void setZodiac(String zodiac) {
        Zodiac = zodiac;
    }

    public String getNakshathra() {
        return Nakshathra;
    }

    public void setNakshathra(String nakshathra) {
        Nakshathra = nakshathra;
    }

    public String getRelationship() {
        return Relationship;
    }

    public void setRelationship(String relationship) {
        Relationship = relationship;
    }
}
