package com.beldevik.model;

/**
 * Describes one beneficiary with name, date of birth, zodiac, star, relationship and nakshatra,
 * all as plain strings. The date of birth is text, so its format is whatever the caller stores.
 * This class has both star and nakshatra fields, unlike HomamPujaBene; no code here converts
 * between the two.
 */
public class HomamPujaBen {
    private String name;
    private String dateofbirth;
    private String zodiac;
    private String star;
    private String relationship;
    private String nakshatra;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateofbirth() {
        return dateofbirth;
    }

    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getNakshatra() {
        return nakshatra;
    }

    public void setNakshatra(String nakshatra) {
        this.nakshatra = nakshatra;
    }
}
