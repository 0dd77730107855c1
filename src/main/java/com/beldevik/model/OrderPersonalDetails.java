package com.beldevik.model;

/**
 * Personal details as stored with an order. The reply may carry either zodiacsign and starsign or
 * zodiac and star; the screens fall back from the first pair to the second.
 */
public class OrderPersonalDetails {
    private String name;
    private String birthdate;
    private String birthplace;
    private String gender;
    private String zodiacsign;
    private String starsign;
    private String zodiac;
    private String star;
    private String marital;
    private String marriage_date;

    public String getName() {
        return name;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public String getGender() {
        return gender;
    }

    public String getZodiacsign() {
        return zodiacsign;
    }

    public String getStarsign() {
        return starsign;
    }

    public String getZodiac() {
        return zodiac;
    }

    public String getStar() {
        return star;
    }

    public String getMarital() {
        return marital;
    }

    public String getMarriage_date() {
        return marriage_date;
    }
}
