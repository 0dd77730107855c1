package com.beldevik.model;

/**
 * One extra person added on the billing screen. Each row is later copied into a HomamPujaBen, where
 * dob becomes dateofbirth and rasi becomes zodiac.
 */
public class AddedUserDetails {
    private String name;
    private String dob;
    private String rasi;
    private String nakshatra;
    private String relationship;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getRasi() {
        return rasi;
    }

    public void setRasi(String rasi) {
        this.rasi = rasi;
    }

    public String getNakshatra() {
        return nakshatra;
    }

    public void setNakshatra(String nakshatra) {
        this.nakshatra = nakshatra;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
