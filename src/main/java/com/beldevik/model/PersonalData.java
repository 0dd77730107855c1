package com.beldevik.model;

/**
 * Holds a person's entered data as six strings: name, ancestral, rasi, purpose, Skype id and
 * international. Each getter returns exactly what its setter stored, null until set. international
 * is text rather than a boolean, so any check on it depends on the exact string callers store.
 */
public class PersonalData {

    private String name;
    private String ancestral;
    private String rasi;
    private String purpose;
    private String skypeId;
    private String international;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAncestral() {
        return ancestral;
    }

    public void setAncestral(String ancestral) {
        this.ancestral = ancestral;
    }

    public String getRasi() {
        return rasi;
    }

    public void setRasi(String rasi) {
        this.rasi = rasi;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getSkypeId() {
        return skypeId;
    }

    public void setSkypeId(String skypeId) {
        this.skypeId = skypeId;
    }

    public String getInternational() {
        return international;
    }

    public void setInternational(String international) {
        this.international = international;
    }
}
